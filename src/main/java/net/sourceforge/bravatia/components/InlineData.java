/*
 * Emits a JavaScript assignment that stores data in a variable named by the client id from
 * ClientScript. Data comes from strData or objData; on XHR requests the statement goes to
 * RenderSupport, otherwise it is written inline as a script element.
 */
package net.sourceforge.bravatia.components;

import net.sourceforge.bravatia.base.ClientScript;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.RenderSupport;
import org.apache.tapestry5.annotations.BeginRender;
import org.apache.tapestry5.annotations.Environmental;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.json.JSONObject;
import org.apache.tapestry5.services.Request;

/**
 * generate a javascript variable named by clientId, with JSON data inside.
 */
public class InlineData extends ClientScript {
	@Inject
	private ComponentResources resources;

	@Inject
	private Request request;

	@Environmental
	private RenderSupport renderSupport;

	@Parameter(defaultPrefix = BindingConstants.PROP)
	private String strData;

	@Parameter
	private JSONObject objData;

	@BeginRender
	void inLineDataBeginRender(MarkupWriter writer) {
		String script = null;
		// strData wins when both are bound and is inserted verbatim, so it must already be a valid
		// expression; e.g. client id "d1" and strData "{a:1}" give "d1={a:1};".
		if (resources.isBound("strData")) {
			script = getClientId() + "=" + strData + ";";
		} else if (resources.isBound("objData")) {
			// The JSON object is serialized with its own toString.
			script = getClientId() + "=" + objData.toString() + ";";
		}
		// A partial XHR response is not a full page, so the statement is queued through
		// RenderSupport instead of being written as markup.
		if (request.isXHR()) {
			renderSupport.addScript(script);
		} else {
			writer.element("script", "type", "text/javascript");
			writer.write(script);
			writer.end();
		}
	}
}
