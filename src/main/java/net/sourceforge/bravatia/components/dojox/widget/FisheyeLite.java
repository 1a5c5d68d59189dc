/*
 * Renders a Dojo element typed dojox.widget.FisheyeLite whose src attribute points at a required
 * image asset, and it pulls in the base Dojo stylesheet.
 */
package net.sourceforge.bravatia.components.dojox.widget;

import net.sourceforge.bravatia.base.Dojo;

import org.apache.tapestry5.Asset;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.SupportsInformalParameters;
import org.apache.tapestry5.dom.Element;

/**
 * component of &lt;dojox.widget.FisheyeLite&gt;<br>
 * use native control &lt;img dojoType="dojox.widget.FisheyeLite"&gt;<br>
 * 
 * @see net.sourceforge.bravatia.mixins.DojoInclude
 */
@SupportsInformalParameters
@Deprecated
public class FisheyeLite extends Dojo {

	/**
	 * The asset prefix is the default binding, so a plain path in the template resolves to an
	 * asset.
	 */
	@Parameter(required = true, allowNull = false, defaultPrefix = "asset")
	private Asset image;

	@Override
	protected void renderAdditional(MarkupWriter writer) {
		addCssRequire("dojo/resources/dojo.css");

		Element element = getDojoElement();
		// The client URL of the asset is set on the element returned by getDojoElement().
		element.attribute("src", image.toClientURL());
	}

	@Override
	public String getRecommondDojoType() {
		return "dojox.widget.FisheyeLite";
	}
}
