/*
 * Renders the Tree page and reads back the inline JSON data, the item store, the store model and
 * the tree with its click script. It then posts a click to the page's updater and checks that the
 * handler received the bean. An unsupported event name renders an error that lists the supported
 * ones.
 */
package net.sourceforge.bravatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.apache.tapestry5.dom.Document;
import org.apache.tapestry5.json.JSONObject;
import org.junit.Test;

/**
 * dojo/contrib/tree on the Tree page.
 */
public class TreeTest extends ExampleTestCase
{
	@Test
	public void treeWritesItsDataStoreModelAndConnect()
	{
		String html = tester.renderPage("Tree").toString();
		// 17 is the length of the marker _Tree_InlideData=, so start lands on the first character
		// of the JSON.
		int start = html.indexOf("_Tree_InlideData=") + 17;
		JSONObject data = new JSONObject(html.substring(start, html.indexOf(";</script>", start)));
		assertEquals("id", data.get("identifier"));
		assertEquals("name", data.get("label"));
		// Four items, because the store lists every node flat at the top level.
		assertEquals(4, data.getJSONArray("items").length());
		assertEquals("{\"children\":[{\"_reference\":\"3\"}],\"name\":\"Physics\",\"id\":\"2\"}", data.getJSONArray("items").get(1).toString());
		assertTrue(html.contains("<div data=\"_Tree_InlideData\" jsId=\"itemFileReadStore\" id=\"itemFileReadStore\" dojoType=\"dojo.data.ItemFileReadStore\">"));
		assertTrue(html.contains("<div store=\"itemFileReadStore\" query=\"{id:'1'}\""));
		// The click script sends the item's id and name as JSON, plus the event name, to tupdater.
		assertTrue(html.contains("<div model=\"treeStoreModel\" jsId=\"tree\" id=\"tree\" dojoType=\"dijit.Tree\"><script args=\"item\" event=\"onClick\" type=\"dojo/connect\">"
				+ "tupdater.update(dojo.toJson({id:item.id,name:item.name}),\"onClick\");</script></div>"));
	}

	@Test
	public void clickReachesTheHandlerWithTheBean()
	{
		Document page = tester.renderPage("Tree");
		// The td:rt value is a JSON array: a string holding the item's fields, each as a
		// one-element array, then the event name.
		Document after = update(page, "tupdater", "td:rt", "[\"{\\\"id\\\":[\\\"3\\\"],\\\"name\\\":[\\\"Optics\\\"]}\",\"onClick\"]");
		assertEquals("Optics", after.getElementById("clickedButton").getChildMarkup());
	}

	@Test
	public void unsupportedEventIsRefused()
	{
		// onFocus differs in case from the supported onfocus, so the render shows the error.
		assertTrue(tester.renderPage("Tree/onFocus").toString().contains(
				"The event 'onFocus' is not supported by the tree; the supported events are [onClick onDblClick onOpen onClose onfocus onblur ]."));
	}
}
