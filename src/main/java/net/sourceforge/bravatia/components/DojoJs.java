/*
 * When rendering begins, writes one script element per comma-separated entry of the required js
 * parameter, each with a src pointing at an asset resolved from the configured path base plus that
 * entry.
 */
package net.sourceforge.bravatia.components;

import net.sourceforge.bravatia.base.BaseBravaTiaComponent;
import net.sourceforge.bravatia.services.ITDojoConfiguration;
import net.sourceforge.bravatia.util.CommonUtil;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.annotations.BeginRender;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.services.AssetSource;

public class DojoJs extends BaseBravaTiaComponent {
	
	/**
	 * the js list indicated , split by ','
	 */
	@Parameter(required=true, defaultPrefix=BindingConstants.LITERAL)
	private String js;
	
	@Inject
	private AssetSource assetSource;
	
	@Inject
	private ITDojoConfiguration configuration;
	
	@BeginRender
	void doBeginRender(MarkupWriter writer) {
		String[] jses = CommonUtil.splitString(js, ",");
		// The loop variable shadows the js field, so inside the loop js is the current entry, not
		// the whole list.
		for (String js : jses) {
			// write script elements
			writer.element("script", "type", "text/javascript");
			// The path is a plain concatenation, e.g. base "dojo/" and entry "dojo.js" give
			// "dojo/dojo.js"; the asset is looked up with no base resource and no locale.
			writer.attributes("src", assetSource.getAsset(null, configuration.getPathBase() + js, null));
			// Each script is closed at once, so the elements are siblings.
			writer.end();
		}
	}

}
