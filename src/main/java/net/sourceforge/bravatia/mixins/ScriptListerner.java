/*
 * Puts a listener component's client id into the container's informal attributes. At begin render
 * it collects each informal parameter of the container whose string value contains the
 * placeholder, which is $listener by default. A command deferred to the end of the current
 * heartbeat then replaces every occurrence with the listener's client id and forces the result
 * onto the container's Dojo element. For example, onClick="show('$listener')" with listener id
 * panel becomes onClick="show('panel')".
 */
package net.sourceforge.bravatia.mixins;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.bravatia.base.DojoMixed;

import org.apache.tapestry5.ClientElement;
import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.annotations.Environmental;
import org.apache.tapestry5.annotations.InjectContainer;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.dom.Element;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.runtime.Component;
import org.apache.tapestry5.services.Heartbeat;

public class ScriptListerner {

	@Parameter(defaultPrefix = "component")
	private ClientElement listener;

	@Parameter(value = "$listener", defaultPrefix = "literal")
	private String placeholder;

	@Environmental
	private Heartbeat heartbeat;

	private Map<String, String> actoinBinings;

	@Inject
	private ComponentResources resources;

	@InjectContainer
	private DojoMixed holder;

	String defaultElement() {
		return resources.getElementName("div");
	}

	void beginRender(MarkupWriter writer) {
		// Without a bound listener, no map is built and nothing is deferred.
		if (!resources.isBound("listener")) {
			return;
		}

		ComponentResources holderResources = ((Component) holder).getComponentResources();

		List<String> informalParameters = holderResources.getInformalParameterNames();

		actoinBinings = new HashMap<String, String>();

		for (String name : informalParameters) {
			try {
				String value = holderResources.getInformalParameter(name, String.class);
				if (value.indexOf(placeholder) >= 0) {
					actoinBinings.put(name, value);
				}
			} catch (Exception e) {
				// A value that cannot be read as a string, or a null value whose indexOf call
				// throws, is skipped.
				; // skip unknow exception
			}
		}

		if (actoinBinings.size() > 0) {
			Runnable command = new Runnable() {
				public void run() {
					String observedId = listener.getClientId();
					if (actoinBinings != null) {
						Element element = holder.getDojoElement();
						for (Map.Entry<String, String> entry : actoinBinings.entrySet()) {
							String value = entry.getValue();

							value = value.replace(placeholder, observedId);

							element.forceAttributes(entry.getKey(), value);
						}
					}
				}
			};
			// The command runs when the enclosing heartbeat ends, not now.
			heartbeat.defer(command);
		}
	}
}
