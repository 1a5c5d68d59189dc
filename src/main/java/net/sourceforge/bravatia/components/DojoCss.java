/*
 * When rendering begins, splits the required css parameter on commas and passes each resulting
 * entry, in order, to the base component's addCssRequire.
 */
package net.sourceforge.bravatia.components;

import net.sourceforge.bravatia.base.BaseBravaTiaComponent;
import net.sourceforge.bravatia.util.CommonUtil;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.annotations.BeginRender;
import org.apache.tapestry5.annotations.Parameter;

public class DojoCss extends BaseBravaTiaComponent {
	
	/**
	 * the css list indicated , split by ','
	 */
	@Parameter(required=true, defaultPrefix=BindingConstants.LITERAL)
	private String css;
	
	@BeginRender
	void doBeginRender() {
		// The whole parameter is one literal string, so the comma list is the only way to register
		// several stylesheets.
		String[] csses = CommonUtil.splitString(css, ",");
		for (String cs : csses) {
			addCssRequire(cs);
		}
	}

}
