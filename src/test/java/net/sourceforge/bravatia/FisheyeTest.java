/*
 * Renders the Fisheye page and checks each image's widget type, source and click script. It then
 * calls the bar's image getter directly, with an item whose image is an Integer, to see the
 * coercion error.
 */
package net.sourceforge.bravatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import net.sourceforge.bravatia.comodel.FisheyeBarModel;
import net.sourceforge.bravatia.components.contrib.FisheyeLiteBar;

import org.apache.tapestry5.dom.Document;
import org.apache.tapestry5.dom.Element;
import org.apache.tapestry5.dom.Node;
import org.junit.Test;

/**
 * dojo/contrib/fisheyelitebar on the Fisheye page.
 */
public class FisheyeTest extends ExampleTestCase
{
	@Test
	public void barHoldsOneFisheyeImagePerItem()
	{
		Document page = tester.renderPage("Fisheye");
		Element bar = page.find("html/body/div");
		assertEquals("width:240px", bar.getAttribute("style"));
		List<Node> images = bar.getChildren();
		String[] names = { "home", "zone", "updater" };
		// Each image fires its own updater; the second and third get numbered suffixes, so the ids
		// stay unique on one page.
		String[] updaters = { "tupdater", "tupdater_0", "tupdater_1" };
		for (int i = 0; i < 3; i++)
		{
			Element image = (Element) images.get(i);
			assertEquals("dojox.widget.FisheyeLite", image.getAttribute("dojoType"));
			assertTrue(image.getAttribute("src").endsWith("/pages/fisheye/" + names[i] + ".png"));
			assertEquals(updaters[i] + ".update()", image.getAttribute("onClick"));
		}
		// The bar also links its stylesheet into the page.
		assertTrue(page.toString().contains("contrib/fisheyelite.css"));
	}

	@Test
	public void anImageOfAnotherTypeIsRefused() throws Exception
	{
		FisheyeBarModel item = new FisheyeBarModel();
		item.setImage(Integer.valueOf(1));
		FisheyeLiteBar bar = new FisheyeLiteBar();
		// The field is set by reflection because the component is built outside any page, where
		// nothing would fill it.
		Field fisheye = FisheyeLiteBar.class.getDeclaredField("fisheye");
		fisheye.setAccessible(true);
		fisheye.set(bar, item);
		try
		{
			bar.getImage();
		}
		catch (IllegalArgumentException e)
		{
			// The message is compared exactly as produced, with no space after "type".
			assertEquals("Cannot support a coercion from typejava.lang.Integer to type org.apache.tapestry5.Asset", e.getMessage());
			return;
		}
		// Reached only when getImage returns normally.
		throw new AssertionError("no error for an Integer image");
	}
}
