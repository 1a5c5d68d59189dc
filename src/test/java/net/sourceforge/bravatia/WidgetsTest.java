/*
 * Renders the Widgets page before each test and checks the markup several components write. This
 * covers the button and tooltip wiring, two dojox widgets with their requires and stylesheet, and
 * inline connect and method scripts. It also covers inline data as script assignments and the two
 * iframe forms. The last test also renders the Updater page for its zone.
 */
package net.sourceforge.bravatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.tapestry5.dom.Document;
import org.apache.tapestry5.dom.Element;
import org.junit.Before;
import org.junit.Test;

/**
 * The smaller components on the Widgets page, and dojo/dojozone on the Updater page.
 */
public class WidgetsTest extends ExampleTestCase
{
	/**
	 * Set by render before every test; each test has a fresh instance and tester, so nothing
	 * carries over.
	 */
	private Document page;

	private String html;

	@Before
	public void render()
	{
		page = tester.renderPage("Widgets");
		html = page.toString();
	}

	@Test
	public void includeConnectsComponentsAndListeners()
	{
		Element toggle = page.getElementById("toggle");
		assertEquals("dijit.form.Button", toggle.getAttribute("dojoType"));
		// The button's click toggles the pane widget looked up by its id.
		assertEquals("dijit.byId('pane').toggle()", toggle.getAttribute("onClick"));
		// The tooltip attaches to the button through connectId.
		assertEquals("toggle", page.getElementById("tip").getAttribute("connectId"));
		assertTrue(html.contains("dojo.require('dijit.form.Button');\ndojo.require('dijit.Tooltip');"));
	}

	@Test
	public void dojoxWidgets()
	{
		assertEquals("dojox.layout.ExpandoPane", page.getElementById("pane").getAttribute("dojoType"));
		// The expando pane's require is followed directly by the easing module.
		assertTrue(html.contains("dojo.require('dojox.layout.ExpandoPane');\ndojo.require('dojo.fx.easing');"));
		assertTrue(html.contains("href=\"/foo/assets/dojo-release/dojox/layout/resources/ExpandoPane.css\""));
		Element lens = page.getElementById("lens");
		assertEquals("dojox.widget.FisheyeLite", lens.getAttribute("dojoType"));
		assertTrue(lens.getAttribute("src").endsWith("/pages/fisheye/zone.png"));
	}

	@Test
	public void methodAndConnectScripts()
	{
		// dojo/connect runs alongside the widget's onClick, while dojo/method replaces it.
		assertTrue(html.contains("<script args=\"evt\" event=\"onClick\" type=\"dojo/connect\">dojo.byId('ScriptObserver').innerHTML++</script>"));
		assertTrue(html.contains("<script args=\"evt\" event=\"onClick\" type=\"dojo/method\">dojo.byId('greeting').innerHTML = inlineGreeting + ' ' + inlineSettings.name</script>"));
	}

	@Test
	public void observerHeartbeatAndDummy()
	{
		// The counter starts at 0, and the connect script above increments it on each click.
		assertEquals("0", page.getElementById("ScriptObserver").getChildMarkup());
		assertEquals("span", page.getElementById("tip").getName());
		assertTrue(html.contains("Dummy renders its body."));
	}

	@Test
	public void inlineDataFromStringAndJSONObject()
	{
		assertTrue(html.contains("<script type=\"text/javascript\">inlineGreeting='Hello';</script>"));
		// A String value is written quoted, while a JSONObject is written as its JSON text.
		assertTrue(html.contains("<script type=\"text/javascript\">inlineSettings={\"name\":\"Dojo\"};</script>"));
	}

	@Test
	public void iframesDelayedAndDirect()
	{
		// The delayed frame has no src in the markup; a script sets it later through $().
		assertEquals(null, page.getElementById("delayed").getAttribute("src"));
		assertTrue(html.contains("$(\"delayed\").src=\"/foo/?td:fu="));
		// The direct frame carries its URL in the markup, with a numeric td:fu parameter.
		assertTrue(page.getElementById("direct").getAttribute("src").matches("/foo/updater\\?td:fu=\\d+"));
	}

	@Test
	public void dojoZoneParsesOnlyOnXhr()
	{
		// No node-scoped parse call appears on a normal render.
		assertFalse(html.contains("dojo.parser.parse(dojo.byId"));
		// The dojo zone renders with Tapestry's t-zone class.
		assertEquals("t-zone", tester.renderPage("Updater").getElementById("result").getAttribute("class"));
	}
}
