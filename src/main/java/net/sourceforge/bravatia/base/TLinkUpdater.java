/*
 * Base for components that render a link to an internal event and, when that link is requested,
 * fire the component's configured event (default "action") on its container. beginRender requires
 * dojo JSON support and hands the event link, built from the context parameter, to the subclass's
 * write. In the handler, a "td:jn" request parameter is URL-decoded and appended to the context as
 * a single value. Failing that, "td:rt" is decoded, parsed as a JSON array and appended. Failing
 * both, the original context is used. Handler results go to the environmental result processor.
 */
package net.sourceforge.bravatia.base;

import java.io.IOException;

import net.sourceforge.bravatia.mixins.BaseDojo;
import net.sourceforge.bravatia.util.TClientEventUtil;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.EventConstants;
import org.apache.tapestry5.EventContext;
import org.apache.tapestry5.Link;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.annotations.Environmental;
import org.apache.tapestry5.annotations.IncludeJavaScriptLibrary;
import org.apache.tapestry5.annotations.Mixin;
import org.apache.tapestry5.annotations.OnEvent;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.internal.services.ComponentResultProcessorWrapper;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.json.JSONArray;
import org.apache.tapestry5.services.ComponentEventResultProcessor;
import org.apache.tapestry5.services.Request;
import org.apache.tapestry5.services.URLEncoder;

/**
 * Extends from this class to implement the update feature when using the Link
 * base update.
 * 
 */
@IncludeJavaScriptLibrary("BravaTiaEncoder.js")
public abstract class TLinkUpdater extends ClientScript
{

	/**
	 * Used only in links created here and matched by onInternalAction, so it never reaches the
	 * container under this name.
	 */
	private static final String	INTERNAL_EVENT					   = "TLUInternal";

	@Parameter
	private Object[]			context;

	/**
	 * The event to fire on the containing page when the event is generated.
	 * Default is the "action" event.
	 */
	@Parameter(allowNull = false, defaultPrefix = BindingConstants.LITERAL)
	private String				event;

	@Inject
	private ComponentResources	resources;

	@Inject
	private URLEncoder			urlEncoder;
	
	@Inject
	private Request				request;
	
	@Mixin
	private BaseDojo			baseDojo;

	@Environmental
	private ComponentEventResultProcessor	componentEventResultProcessor;
	
	public String defaultEvent()
	{
		return EventConstants.ACTION;
	}

	void beginRender(MarkupWriter writer)
	{
		//Default include the support
		baseDojo.addDojoRequire("dojo._base.json");
		// The context parameter becomes the link's context; subclasses can override createLink to
		// change it.
		write(createLink(context));
	}

	protected Link createLink(Object[] context)
	{
		return resources.createEventLink(INTERNAL_EVENT, context);
	}

	protected abstract void write(Link link);

	@OnEvent(INTERNAL_EVENT)
	Object onInternalAction(EventContext context) throws IOException
	{
		String json = request.getParameter("td:jn");
		// The wrapper passes each handler's return value to the environmental result processor.
		// Returning true afterwards stops this internal event from bubbling further.
		ComponentResultProcessorWrapper callback = new ComponentResultProcessorWrapper(componentEventResultProcessor);
		if (json != null && json.length() > 0)
		{
			// "td:jn" takes precedence, so "td:rt" is read only when "td:jn" is absent or empty.
			Object[] newContext = TClientEventUtil.appendNewContext(context, urlEncoder.decode(json));
			resources.triggerEvent(getEvent(), newContext, callback);
			return true;
		}

		String rest = request.getParameter("td:rt");
		if (rest != null && rest.length() > 0)
		{
			JSONArray array = new JSONArray(urlEncoder.decode(rest));
			Object[] newContext = TClientEventUtil.appendNewContextWithJsonArray(context, array);
			resources.triggerEvent(getEvent(), newContext, callback);
			return true;
		}
		resources.triggerContextEvent(getEvent(), context, callback);
		return true;
	}

	public String getEvent()
	{
		return event;
	}

	protected Object[] getContext()
	{
		return context;
	}
}
