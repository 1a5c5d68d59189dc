/*
 * Drives the updater on the Updater page and checks the context each event handler records. The
 * link request is sent with a JSON value under td:jn, a JSON array under td:rt, or no parameter.
 * The form the updater submits is also checked.
 */
package net.sourceforge.bravatia;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.apache.tapestry5.dom.Document;
import org.apache.tapestry5.services.URLEncoder;
import org.junit.Test;

/**
 * TUpdater on the Updater page: the event raised through its link, and the form it submits.
 */
public class UpdaterTest extends ExampleTestCase
{
	@Test
	public void linkRaisesTheEventWithTheSentValues()
	{
		Document page = tester.renderPage("Updater");
		// Under td:jn the value arrives as one entry still in JSON, quotes kept; under td:rt each
		// array element becomes its own decoded entry.
		assertEquals("[link, \"x y\"]", update(page, "linkUpdater", "td:jn", "\"x y\"").getElementById("linkContext").getChildMarkup());
		assertEquals("[link, a b, c$d]", update(page, "linkUpdater", "td:rt", "[\"a b\",\"c$d\"]").getElementById("linkContext").getChildMarkup());
		// With no parameter, only the link's own context value is left.
		assertEquals("[link]", update(page, "linkUpdater", null, null).getElementById("linkContext").getChildMarkup());
	}

	@Test
	public void formUpdateRaisesSelected()
	{
		Document page = tester.renderPage("Updater");
		// The array is sent URL-encoded in the updater's field and reaches the handler as separate
		// entries after "form".
		Document after = tester.submitForm(page.getElementById("form"), Collections.singletonMap("formUpdater_field", tester.getService(
				URLEncoder.class).encode("[\"p\",\"q r\"]")));
		assertEquals("[form, p, q r]", after.getElementById("formContext").getChildMarkup());
	}
}
