package net.sourceforge.bravatia.components.dojo.data;

import net.sourceforge.bravatia.base.ScriptSourceDojo;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.SupportsInformalParameters;

/**
 * component of &lt;dojo.data.ItemFileReadStore&gt;<br>
 * Its client id is a JavaScript name (the store is referred to by it), so it is a ScriptSourceDojo.<br>
 * use native control &lt;div dojoType="dojo.data.ItemFileReadStore"&gt;<br>
 */
@SupportsInformalParameters
public class ItemFileReadStore extends ScriptSourceDojo {

	/**
	 * The name of the JavaScript variable holding the store's data.
	 */
	@Parameter(defaultPrefix = BindingConstants.LITERAL)
	private String data;

	@Override
	protected void renderAdditional(MarkupWriter writer) {
		// The variable's name, not the data itself; an unset data adds no attribute.
		writer.attributes("data", data);
	}

	@Override
	public String getRecommondDojoType() {
		// The type the rendered element carries for the Dojo parser.
		return "dojo.data.ItemFileReadStore";
	}
}
