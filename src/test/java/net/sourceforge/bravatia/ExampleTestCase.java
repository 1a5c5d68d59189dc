package net.sourceforge.bravatia;

import java.util.Collections;

import org.apache.tapestry5.dom.Document;
import org.apache.tapestry5.dom.Element;
import org.apache.tapestry5.services.URLEncoder;
import org.apache.tapestry5.test.PageTester;
import org.junit.After;

/**
 * A PageTester over the example application for each test: PageTester keeps one request whose
 * attributes are never cleared, and the library marks per request what it has written.
 */
public abstract class ExampleTestCase
{
	/**
	 * JUnit builds a new instance for each test method, so every test gets its own PageTester and
	 * a request that starts with no attributes.
	 */
	protected final PageTester tester = new PageTester("example", "app", "src/example/webapp");

	@After
	public void shutdown()
	{
		tester.shutdown();
	}

	/**
	 * Requests the URL of the updater that the page's script names, with one parameter (td:jn or
	 * td:rt) holding the JSON encoded as the script encodes it; a null name sends none.
	 */
	protected Document update(Document page, String updater, String name, String json)
	{
		String script = page.toString(), prefix = "window." + updater + " = new BravaTiaUpdater(\"";
		// The updater URL is the quoted string right after the constructor call. The page must
		// contain that prefix for the offset to be meaningful.
		int start = script.indexOf(prefix) + prefix.length();
		Element request = new Document().newRootElement("form").attribute("action", script.substring(start, script.indexOf('"', start)));
		// The value is URL-encoded the same way the client script sends it.
		return tester.submitForm(request, name == null ? Collections.<String, String> emptyMap() : Collections.singletonMap(name,
				tester.getService(URLEncoder.class).encode(json)));
	}
}
