package net.sourceforge.bravatia.components;

import net.sourceforge.bravatia.BravaTiaConstants;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.RenderSupport;
import org.apache.tapestry5.annotations.Environmental;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.services.Request;

/**
 * on Ajax request, tapestry will render the zone and it's innner element, however the dojo css and js library
 * <b>will not</b> loaded , and the page needs a re-parse ,so we add javascript code to re-parse it. This component need
 * the container zone attribute <i>id</i> parameter. Mandatory, must be place in dojo zone.
 */
public class ParseDojoOnXhr {
	/**
	 * attribute <i>id</i> id of the container zone. You may set ignoreXhrId to false to <b>disable</b> it.
	 * 
	 */
	@Parameter(required = true, allowNull = false, defaultPrefix = BindingConstants.LITERAL)
	private String zone;

	/**
	 * If set true, we ignore the postfix of xhr id generated from client, which means we assume you are sending zone
	 * id, and we will generate the dojo id by ignore the trailing part which is split by character '-'. We assume xhr
	 * id is in pattern like: zone-id. If your id or zone does not follow the pattern, you can specify the dojo id via
	 * zone attribute, and set ignoreXhrId to false.
	 * <p>
	 * if you do not place the generate prameter, <i>true</i> is set as default, for it is easy to use.
	 */
	@Parameter(value = "true", defaultPrefix = BindingConstants.PROP)
	private boolean ignoreXhrId;

	@Inject
	private Request request;

	@Environmental
	private RenderSupport renderSupport;
	
	void afterRender(MarkupWriter writer) {
		// Runs only on XHR, and only when the request attribute DOJO_COMPONENT_RENDERED has
		// been set, so that the parse is added only when some component asked for it.
		if (request.isXHR() && request.getAttribute(BravaTiaConstants.DOJO_COMPONENT_RENDERED) != null) {
			StringBuilder builder = new StringBuilder();
			String valideZone = zone;
			if (ignoreXhrId) {
				// Cuts off everything from the first '-', e.g. "zone-3" gives "zone". An id that
				// starts with '-', or has no '-', is left unchanged.
				int index = zone.indexOf("-");
				if (index > 0) {
					valideZone = zone.substring(0, index);
				}
			}
			builder.append("try{dojo.parser.parse(dojo.byId('");
			// A parse error is logged and then rethrown, so that the client still sees the
			// failure.
			builder.append(valideZone).append("'));}catch(e){console.log(\"dojo parse error!\");console.log(e);throw e;}");
			renderSupport.addScript(builder.toString());
		}
	}
}
