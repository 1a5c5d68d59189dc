package net.sourceforge.bravatia.components;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.ClientElement;
import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.annotations.Environmental;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.dom.Element;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.services.Request;

/**
 * A dojo.method as a component.
 */
public class Method {

	/**
	 * The dojo event to bind,the event may be defined in dojo library or user's code.
	 */
	@Parameter(allowNull = false, defaultPrefix = BindingConstants.LITERAL)
	private String event;

	/**
	 * The args that pass to the dojo event .
	 */
	@Parameter(allowNull = false, defaultPrefix = BindingConstants.LITERAL)
	private String args;

	/**
	 * The object that is belongs to the call-back method.
	 */
	@Parameter(defaultPrefix = BindingConstants.COMPONENT)
	private ClientElement listener;

	/**
	 * The tree object the args may use. The tree is use like dijit.byId...
	 * 
	 */
	@Parameter(defaultPrefix = BindingConstants.COMPONENT)
	private ClientElement tree;

	/**
	 * The placeholder that represent the object parameter.
	 */
	@Parameter(value = "$listener", defaultPrefix = BindingConstants.LITERAL)
	private String placeholder;

	@Parameter(allowNull = false, defaultPrefix = BindingConstants.LITERAL)
	private String methodBody;
	
	private Element element;

	@Environmental
	private org.apache.tapestry5.services.Heartbeat heartbeat;

	
	@Inject
	private ComponentResources resources;
	
	@Inject
	private Request request;

	/**
	 * Full renders produce a declarative dojo/method script block. XHR renders instead produce
	 * code that connects the handler to the tree widget.
	 */
	void beginRender(MarkupWriter writer) {
		if (request.isXHR()) {
			writeXhr(writer);
		} else {
			writeNormal(writer);
		}
	}

	void writeNormal(MarkupWriter writer) {
		element = writer.element("script", "type", getType());
		if(resources.isBound("event")) {
			element.attribute("event", event);
		}
		if(resources.isBound("args")) {
			element.attribute("args", args);
		}
		// The body is written later, through the heartbeat, so the listener already has its client
		// id by the time the placeholder is replaced.
		if(resources.isBound("methodBody")) {
			Runnable command = new Runnable() {

				public void run() {
					element.raw(resources.isBound("listener") ? getMethodBody(): methodBody);
				}
			};
			heartbeat.defer(command);
		}
	}
	
	protected String getType() {
		return "dojo/method";
	}
	
	void writeXhr(MarkupWriter writer) {
		// The XHR path needs tree because the handler is connected through dijit.byId on the
		// tree's client id.
		if(tree == null) {
			throw new IllegalArgumentException("Tree component should be given in parameters for xhr request");
		}
		element = writer.element("script", "type", "text/javascript");
		Runnable command = new Runnable() {

			public void run() {
				StringBuilder builder = new StringBuilder();
				// need to bind an event for XHR request
				builder.append("dojo.connect(dijit.byId('");
				builder.append(tree.getClientId()).append("'),'").append(event).append("',");
				// A null args value gives a function with no parameters, e.g. event "onClick"
				// gives "function(){...}".
				builder.append("function(").append(args == null ? "":args).append("){");
				builder.append(resources.isBound("listener") ? getMethodBody(): methodBody).append(";});");
				element.raw(builder.toString());
			}
		};
		heartbeat.defer(command);
		
	}
	
	/**
	 * Replaces every occurrence of the placeholder (by default "$listener") with the listener's
	 * client id.
	 */
	private String getMethodBody() {
		return methodBody.replace(placeholder, listener.getClientId());
	}

	void afterRender(MarkupWriter writer) {
		writer.end();
	}
}
