/*
 * Renders a Dojo element typed dojox.layout.ExpandoPane, and while rendering it requires the
 * dojo.fx.easing module and the pane's stylesheet.
 */
package net.sourceforge.bravatia.components.dojox.layout;

import net.sourceforge.bravatia.base.Dojo;

import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.annotations.SupportsInformalParameters;

/**
 * component of &lt;dojox.layout.ExpandoPane&gt;<br>
 * use native control &lt;div dojoType="dojox.layout.ExpandoPane"&gt;<br>
 */
@SupportsInformalParameters
@Deprecated
public class ExpandoPane extends Dojo {

	@Override
	protected void renderAdditional(MarkupWriter writer) {
		// The easing module is required in addition to the widget type returned below.
		addDojoRequire("dojo.fx.easing");
		addCssRequire("dojox/layout/resources/ExpandoPane.css");
	}

	@Override
	public String getRecommondDojoType() {
		return "dojox.layout.ExpandoPane";
	}
}
