package net.sourceforge.bravatia.components;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.annotations.Environmental;
import org.apache.tapestry5.annotations.Parameter;

/**
 * Similar to Tapestry core component with the same name; it begins and ends the environmental Heartbeat
 * around its body.
 */
public class Heartbeat {
	/**
	 * If this is true, the heartbeat is enabled. Set to false to
	 * temporarily disable the Heartbeat. Defaults to true.
	 */
	@Parameter(defaultPrefix = BindingConstants.PROP, value="true")
	private boolean beat;
	
	/**
	 * Begins and ends the shared heartbeat, so commands deferred inside the body run when this
	 * body ends.
	 */
	@Environmental
	private org.apache.tapestry5.services.Heartbeat env_heartbeat;
	
	/**
	 * When beat is false, neither begin nor end runs, which keeps the two calls balanced.
	 */
	void beginRender(MarkupWriter writer) {
		if(beat) {
			env_heartbeat.begin();
		}
	}
	
	void afterRender(MarkupWriter writer) {
		if(beat) {
			env_heartbeat.end();
		}
	}
}
