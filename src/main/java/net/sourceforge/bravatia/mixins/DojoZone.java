package net.sourceforge.bravatia.mixins;

import net.sourceforge.bravatia.BravaTiaConstants;

import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.RenderSupport;
import org.apache.tapestry5.annotations.Environmental;
import org.apache.tapestry5.annotations.InjectContainer;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.corelib.components.Zone;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.services.Heartbeat;
import org.apache.tapestry5.services.Request;

public class DojoZone {

	@Parameter(value = "true", defaultPrefix = "prop")
	private boolean heartbeat;

	@InjectContainer
	private Zone zone;

	@Inject
	private Request request;

	@Environmental
	private Heartbeat env_heartbeat;

	@Environmental
	private RenderSupport renderSupport;

	/**
	 * The heartbeat wraps the zone body so that deferred commands, such as those from
	 * ScriptListerner, run before the zone finishes.
	 */
	void beginRender(MarkupWriter writer) {
		if (heartbeat) {
			env_heartbeat.begin();
		}
	}

	void afterRender(MarkupWriter writer) {
		if (heartbeat) {
			env_heartbeat.end();
		}

		// On an XHR zone refresh, newly delivered markup is parsed only if some bravatia widget
		// rendered. Parse errors are logged to the console so they do not break the remaining
		// scripts.
		if (request.isXHR() && request.getAttribute(BravaTiaConstants.DOJO_COMPONENT_RENDERED) != null) {
			StringBuilder builder = new StringBuilder();
			builder.append("try{dojo.parser.parse(dojo.byId('").append(zone.getClientId()).append("'));}");
			builder.append("catch(e){console.log(e);};");
			renderSupport.addScript(builder.toString());
		}
	}
}
