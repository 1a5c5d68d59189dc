/*
 * A form field for a Date that renders a single text input holding the date as yyyy-MM-dd and
 * parses the submitted text back with the same pattern. An empty or blank submission clears the
 * value. Unparsable text is recorded in the validation tracker with an error and leaves the value
 * as it was. The rendered element is kept so that getDojoElement can hand it on after render.
 */
package net.sourceforge.bravatia.components._native;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.sourceforge.bravatia.base.DojoMixed;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.ValidationTracker;
import org.apache.tapestry5.annotations.Environmental;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.SupportsInformalParameters;
import org.apache.tapestry5.corelib.base.AbstractField;
import org.apache.tapestry5.dom.Element;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.services.Request;

/**
 * A text field for a Date, rendered as one &lt;input type="text"&gt; whose value is the date in
 * ISO form (yyyy-MM-dd), which dijit date boxes read and submit.
 */
@SupportsInformalParameters
public class NativeDateTextBox extends AbstractField implements DojoMixed {
	private static final String ISO_PATTERN = "yyyy-MM-dd";

	@Parameter(required = true, principal = true, autoconnect = true)
	private Date value;

	@Parameter(defaultPrefix = BindingConstants.LITERAL)
	private String constraints;

	/**
	 * The pattern the date is shown in on the client.
	 */
	@Parameter(value = ISO_PATTERN, defaultPrefix = BindingConstants.LITERAL)
	private String datePattern;

	@Environmental
	private ValidationTracker tracker;

	@Inject
	private Request request;

	@Inject
	private ComponentResources resources;

	private Element dojoElement;

	void beginRender(MarkupWriter writer) {
		// The value is written in the fixed ISO pattern regardless of datePattern, which only
		// reaches the client through getDatePattern.
		dojoElement = writer.element("input", "type", "text", "name", getControlName(), "id", getClientId(), "value",
				value == null ? null : new SimpleDateFormat(ISO_PATTERN).format(value));
		// constraints is written only when bound, so an unbound parameter adds no empty attribute.
		if (resources.isBound("constraints")) {
			writer.attributes("constraints", constraints);
		}
		resources.renderInformalParameters(writer);
		writer.end();
	}

	@Override
	protected void processSubmission(String elementName) {
		String text = request.getParameter(elementName);
		if (text == null || text.trim().length() == 0) {
			value = null;
			return;
		}
		try {
			value = new SimpleDateFormat(ISO_PATTERN).parse(text.trim());
		} catch (ParseException e) {
			// The raw text is recorded alongside the error, so the tracker holds exactly what was
			// typed.
			tracker.recordInput(this, text);
			tracker.recordError(this, "'" + text + "' is not a date (" + ISO_PATTERN + ") for " + getLabel() + ".");
		}
	}

	public String getDatePattern() {
		return datePattern;
	}

	public Element getDojoElement() {
		return dojoElement;
	}
}
