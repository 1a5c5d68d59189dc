package net.sourceforge.bravatia.components.dijit.tree;

import java.util.Collections;
import java.util.Map;

import net.sourceforge.bravatia.base.ScriptSourceDojo;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.ClientElement;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.SupportsInformalParameters;

/**
 * component of &lt;dijit.tree.TreeStoreModel&gt;<br>
 * Its client id is a JavaScript name (the model is referred to by it), so it is a ScriptSourceDojo.<br>
 * use native control &lt;div dojoType="dijit.tree.TreeStoreModel"&gt;<br>
 */
@SupportsInformalParameters
public class TreeStoreModel extends ScriptSourceDojo {

	/**
	 * The store component; rendered as its client id.
	 */
	@Parameter(defaultPrefix = BindingConstants.COMPONENT)
	private ClientElement store;

	/**
	 * The query that picks the root item, such as {id:'1'}.
	 */
	@Parameter(defaultPrefix = BindingConstants.LITERAL)
	private String query;

	@Override
	protected void renderAdditional(MarkupWriter writer) {
		// Written as given, e.g. {id:'1'}; an unset query adds no attribute.
		writer.attributes("query", query);
	}

	@Override
	public Map<String, ClientElement> getConnectedComponents() {
		// Rendered as the store attribute, holding the store's client id, which is a JavaScript
		// name.
		return Collections.singletonMap("store", store);
	}

	@Override
	public String getRecommondDojoType() {
		return "dijit.tree.TreeStoreModel";
	}
}
