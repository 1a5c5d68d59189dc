package net.sourceforge.bravatia.components.dijit;

import java.util.Collections;
import java.util.Map;

import net.sourceforge.bravatia.base.Dojo;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.ClientElement;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.SupportsInformalParameters;

/**
 * component of &lt;dijit.Tree&gt;<br>
 * use native control &lt;div dojoType="dijit.Tree"&gt;<br>
 */
@SupportsInformalParameters
public class Tree extends Dojo {

	/**
	 * The tree model component; rendered as its client id.
	 */
	@Parameter(defaultPrefix = BindingConstants.COMPONENT)
	private ClientElement model;

	@Override
	public Map<String, ClientElement> getConnectedComponents() {
		// Rendered as the model attribute, holding the model's client id; a null model still gives
		// a one-entry map.
		return Collections.singletonMap("model", model);
	}

	@Override
	public String getRecommondDojoType() {
		return "dijit.Tree";
	}
}
