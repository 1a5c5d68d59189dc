package net.sourceforge.bravatia.components;

import net.sourceforge.bravatia.base.TLinkUpdater;
import net.sourceforge.bravatia.comodel.UpdateMethod;
import net.sourceforge.bravatia.util.TClientEventUtil;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.ComponentAction;
import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.EventConstants;
import org.apache.tapestry5.Link;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.RenderSupport;
import org.apache.tapestry5.annotations.BeginRender;
import org.apache.tapestry5.annotations.Environmental;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.internal.services.ArrayEventContext;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.ioc.services.TypeCoercer;
import org.apache.tapestry5.json.JSONArray;
import org.apache.tapestry5.services.FormSupport;
import org.apache.tapestry5.services.PageRenderLinkSource;
import org.apache.tapestry5.services.Request;
import org.apache.tapestry5.services.URLEncoder;

/**
 * A JavaScript object, named by the client id, whose update(...) raises the event on the server
 * with its arguments added to the context: by following the link, by refreshing a zone, or by
 * submitting the enclosing form (then as the "selected" event).
 */
public class TUpdater extends TLinkUpdater {

	/**
	 * How the update is sent. If not set: ZONE when a zone is given, else FORM inside a form, else
	 * LINK.
	 */
	@Parameter(defaultPrefix = BindingConstants.LITERAL)
	private UpdateMethod method;

	/**
	 * The client id of the zone to refresh.
	 */
	@Parameter(defaultPrefix = BindingConstants.LITERAL)
	private String zone;

	/**
	 * A page to go to, with the context as its activation context, instead of raising an event.
	 */
	@Parameter(defaultPrefix = BindingConstants.LITERAL)
	private String page;

	/**
	 * The id of a component in the same container, on which the event is raised.
	 */
	@Parameter(defaultPrefix = BindingConstants.LITERAL)
	private String target;

	/**
	 * If true (the default), the "selected" event of a form update is deferred to the end of the
	 * submission, as core Submit does.
	 */
	@Parameter(value = "true")
	private boolean defer;

	@Inject
	private ComponentResources resources;

	@Inject
	private PageRenderLinkSource linkSource;

	@Inject
	private Request request;

	@Inject
	private URLEncoder urlEncoder;

	@Inject
	private TypeCoercer typeCoercer;

	@Environmental
	private RenderSupport renderSupport;

	@Environmental(false)
	private FormSupport formSupport;

	private String fieldId;

	private String controlName;

	/**
	 * Stored in the form while it renders, so submitting that form calls processSubmission with
	 * the same control name.
	 */
	static class ProcessSubmission implements ComponentAction<TUpdater> {
		private static final long serialVersionUID = 1L;

		private final String controlName;

		public ProcessSubmission(String controlName) {
			this.controlName = controlName;
		}

		public void execute(TUpdater component) {
			component.processSubmission(controlName);
		}
	}

	@Override
	protected Link createLink(Object[] context) {
		// page wins over target; with a page no event is raised, and the context becomes the
		// page's activation context.
		if (page != null) {
			return context == null ? linkSource.createPageRenderLink(page) : linkSource.createPageRenderLinkWithContext(page, context);
		}
		if (target != null) {
			// target names a component in this one's container, which raises the event.
			return resources.getContainerResources().getEmbeddedComponent(target).getComponentResources().createEventLink(getEvent(), context);
		}
		return super.createLink(context);
	}

	@Override
	protected void write(Link link) {
		// Precedence: the method given, then ZONE if a zone is given, then FORM inside a form,
		// else LINK.
		UpdateMethod updateMethod = method != null ? method : zone != null ? UpdateMethod.ZONE
				: formSupport != null ? UpdateMethod.FORM : UpdateMethod.LINK;
		// Reset on every render, so a field is written only when this render chose FORM.
		fieldId = null;
		if (updateMethod == UpdateMethod.FORM) {
			// The field id comes from the client id, e.g. upd gives upd_field, made unique if
			// already taken.
			fieldId = renderSupport.allocateClientId(getClientId() + "_field");
			controlName = formSupport.allocateControlName(fieldId);
			// Queues the action that reads this field back on submit.
			formSupport.store(this, new ProcessSubmission(controlName));
		}
		// A null zone or fieldId is formatted as the text "null".
		renderSupport.addScript("window.%s = new BravaTiaUpdater(\"%s\", \"%s\", \"%s\", \"%s\");", getClientId(),
				link.toURI(), updateMethod, zone, fieldId);
	}

	@BeginRender
	void writeField(MarkupWriter writer) {
		// No input is written unless this render chose FORM.
		if (fieldId != null) {
			writer.element("input", "type", "hidden", "id", fieldId, "name", controlName);
			writer.end();
		}
	}

	private void processSubmission(String controlName) {
		String values = request.getParameter(controlName);
		// An absent or empty value raises no event.
		if (values == null || values.length() == 0) {
			return;
		}
		// A null context counts as empty, so the client's values become the whole context.
		Object[] context = getContext() == null ? new Object[0] : getContext();
		// The value is URL-decoded and read as a JSON array whose items are appended after the
		// component's own context.
		final Object[] newContext = TClientEventUtil.appendNewContextWithJsonArray(new ArrayEventContext(typeCoercer,
				context), new JSONArray(urlEncoder.decode(values)));
		Runnable notification = new Runnable() {
			public void run() {
				resources.triggerEvent(EventConstants.SELECTED, newContext, null);
			}
		};
		// Deferred, the event fires after the whole form is processed, so the other fields are
		// already updated.
		if (defer) {
			formSupport.defer(notification);
		} else {
			notification.run();
		}
	}
}
