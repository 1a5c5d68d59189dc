/*
 * After rendering, sets up the DojoInclude mixin so the element renders as a
 * dojox.form.DateTextBox. Unless the template binds constraints, a datePattern constraint is built
 * from the inherited pattern. It also registers the Dojo type, two stylesheets and a one-space
 * displayMessage attribute, which DojoInclude writes onto the element.
 */
package net.sourceforge.bravatia.components.dojox.form;

import net.sourceforge.bravatia.components._native.NativeDateTextBox;
import net.sourceforge.bravatia.mixins.DojoInclude;

import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.annotations.Mixin;
import org.apache.tapestry5.ioc.annotations.Inject;

/**
 * component of &lt;dojox.form.DateTextBox&gt;<br>
 * use native control &lt;input dojoType="dojox.form.DateTextBox"&gt;<br>
 */
@Deprecated
public class DateTextBox extends NativeDateTextBox {

	@Mixin
	private DojoInclude dojoIncludeMixin;

	@Inject
	private ComponentResources resources;

	void afterRender(MarkupWriter writer) {
		// For example, if getDatePattern() returns yyyy-MM-dd, constraints becomes
		// {datePattern:"yyyy-MM-dd"}.
		if (!resources.isBound("constraints")) {
			dojoIncludeMixin.addAdditionalAttribute("constraints", new StringBuilder("{datePattern:\"")
					.append(getDatePattern()).append("\"}").toString());
		}

		dojoIncludeMixin.setRecommondDojoType("dojox.form.DateTextBox");
		dojoIncludeMixin.addCssRequire("dojo/resources/dojo.css");
		dojoIncludeMixin.addCssRequire("dojox/widget/Calendar/Calendar.css");
		dojoIncludeMixin.addAdditionalAttribute("displayMessage", " ");
	}

}
