package net.sourceforge.bravatia.components;

import net.sourceforge.bravatia.base.BaseBravaTiaComponent;
import net.sourceforge.bravatia.util.CommonUtil;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.annotations.BeginRender;
import org.apache.tapestry5.annotations.Parameter;

/**
 * this component adds each listed type as a dojo require on render time.
 * like: dojo.require("xxx...");
 */
public class DojoRequire extends BaseBravaTiaComponent {
	
	/**
	 * the require list indicated , split by ','
	 */
	@Parameter(required=true, defaultPrefix=BindingConstants.LITERAL)
	private String requires;
	
	/**
	 * Adds one dojo require per comma-separated type at begin render, keeping the order in which
	 * the types are listed.
	 */
	@BeginRender
	void doBeginRender() {
		// This local array shadows the parameter field, so the field itself is read through
		// this.requires.
		String[] requires = CommonUtil.splitString(this.requires, ",");
		for (String type : requires) {
			addDojoRequire(type);
		}
	}

}
