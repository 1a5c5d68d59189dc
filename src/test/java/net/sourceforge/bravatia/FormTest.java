/*
 * Renders and submits the DateForm page. It checks the dijit form markup, the label, and the date
 * box with its client event script. A date survives a round trip, while free text does not. The
 * submit helper renders a fresh page on each call before submitting its form. The last test runs
 * the transaction-persistence filter by hand: a value posted during a redirecting request is still
 * there afterwards, while a later request without a redirect clears the page's changes.
 */
package net.sourceforge.bravatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.sourceforge.bravatia.persist.TransactionPersistentCleanFilter;
import net.sourceforge.bravatia.persist.TransactionPersistentFieldStrategy;

import org.apache.tapestry5.Link;
import org.apache.tapestry5.dom.Document;
import org.apache.tapestry5.dom.Element;
import org.apache.tapestry5.internal.test.TestableRequest;
import org.apache.tapestry5.internal.test.TestableResponse;
import org.apache.tapestry5.services.Request;
import org.apache.tapestry5.services.RequestGlobals;
import org.apache.tapestry5.services.RequestHandler;
import org.apache.tapestry5.services.Response;
import org.junit.Test;

/**
 * dojo/form with its transaction-persisted tracker, dojo/label and dojo/dojox/form/datetextbox on
 * the DateForm page.
 */
public class FormTest extends ExampleTestCase
{
	/**
	 * Renders the page afresh on each call and submits its element with id form, passing only the
	 * name and birthday parameters.
	 */
	private Document submit(String page, String name, String birthday)
	{
		Map<String, String> values = new HashMap<String, String>();
		values.put("name", name);
		values.put("birthday", birthday);
		return tester.submitForm(tester.renderPage(page).getElementById("form"), values);
	}

	@Test
	public void formIsADijitFormWithLabelledFields()
	{
		Document page = tester.renderPage("DateForm");
		assertEquals("dijit.form.Form", page.getElementById("form").getAttribute("dojoType"));
		Element label = page.getElementById("name-label");
		assertEquals("name", label.getAttribute("for"));
		assertEquals("Name", label.getChildMarkup());
		Element date = page.getElementById("birthday");
		assertEquals("dojox.form.DateTextBox", date.getAttribute("dojoType"));
		// The display pattern is day/month/year, yet the value submitted and rendered back is
		// year-month-day, as dateRoundTrip shows.
		assertEquals("{datePattern:\"dd/MM/yyyy\"}", date.getAttribute("constraints"));
		assertEquals("BravaTiaEventFirer.fire(\"birthday\");", date.getAttribute("onKeyup"));
		assertTrue(page.toString().contains("mixins/BravaTiaEventFirer.js"));
		// On the DateForm/server render the date box has no onKeyup script at all.
		assertNull(tester.renderPage("DateForm/server").getElementById("birthday").getAttribute("onKeyup"));
	}

	@Test
	public void aBoundTrackerIsHandedToTheForm()
	{
		// Looks for the page's message rendered as a list item in the form's output.
		assertTrue(tester.renderPage("TrackerForm").toString().contains("<li>Checked by the page.</li>"));
	}

	@Test
	public void dateRoundTrip()
	{
		Document after = submit("DateForm", "Ada", "1815-12-10");
		// Both the saved line and the field's re-rendered value keep the year-month-day text.
		assertEquals("Ada was born on 1815-12-10", after.getElementById("saved").getChildMarkup());
		assertEquals("1815-12-10", after.getElementById("birthday").getAttribute("value"));
	}

	@Test
	public void textThatIsNoDateFailsTheSubmit()
	{
		// An unparseable date leaves the saved element empty.
		assertEquals("", submit("DateForm", "Ada", "tomorrow").getElementById("saved").getChildMarkup());
	}

	/**
	 * PageTester sends its redirects through its own Response service, past the response that the
	 * filter wraps, so the filter is run here with a handler that redirects and one that does not.
	 */
	@Test
	public void transactionValuesLiveThroughARedirectOnly() throws IOException
	{
		// The strategy is the registry's own service, so changes posted to it here are the ones
		// the filter acts on.
		final TransactionPersistentFieldStrategy strategy = tester.getService(TransactionPersistentFieldStrategy.class);
		TestableRequest request = tester.getService(TestableRequest.class);
		// Registers the testable request and response as the current pair, as a normal request
		// would have them.
		tester.getService(RequestGlobals.class).storeRequestResponse(request, tester.getService(TestableResponse.class));
		TransactionPersistentCleanFilter filter = new TransactionPersistentCleanFilter(strategy);

		filter.service(request, tester.getService(TestableResponse.class), new RequestHandler()
		{
			public boolean service(Request request, Response response) throws IOException
			{
				// Posts the value "errors" for the page's details component, field defaultTracker,
				// then redirects within the same request.
				strategy.postChange("DateForm", "details", "defaultTracker", "errors");
				response.sendRedirect((Link) null);
				return true;
			}
		});
		// After a redirecting request, the posted change is still gathered.
		assertEquals("errors", strategy.gatherFieldChanges("DateForm").iterator().next().getValue());

		// The tester's request keeps its attributes between calls, so the redirect mark from the
		// first run is reset by hand; otherwise the second run would still look redirected.
		request.setAttribute(TransactionPersistentCleanFilter.REDIRECTED, null);
		filter.service(request, tester.getService(TestableResponse.class), new RequestHandler()
		{
			public boolean service(Request request, Response response)
			{
				return true;
			}
		});
		// A request that ends without a redirect leaves no changes for the page.
		assertTrue(strategy.gatherFieldChanges("DateForm").isEmpty());
	}
}
