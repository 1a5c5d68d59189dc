/*
 * Loads the example application's registry and checks what the module contributes. The Index page
 * gets the theme class on its body, the dojo script, the theme and library stylesheets in place of
 * Tapestry's default one, and the parser call. The configuration service is read back. A second
 * configuration is built straight from a hand-made contribution map, to show how the theme, the
 * debug flag and per-theme stylesheet paths are resolved. The remaining tests push values through
 * the type coercer into JSON types, the update method enum and tree models, including one value
 * that cannot become a tree model.
 */
package net.sourceforge.bravatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.bravatia.comodel.UpdateMethod;
import net.sourceforge.bravatia.comodel.tree.TreeModel;
import net.sourceforge.bravatia.services.ITDojoConfiguration;

import org.apache.tapestry5.dom.Document;
import org.apache.tapestry5.ioc.services.TypeCoercer;
import org.apache.tapestry5.json.JSONArray;
import org.apache.tapestry5.json.JSONLiteral;
import org.apache.tapestry5.json.JSONObject;
import org.junit.Test;

import example.beans.Category;

/**
 * The module as the example application loads it: settings, aliases, stylesheets, dojo/body and
 * the coercions.
 */
public class ModuleTest extends ExampleTestCase
{
	@Test
	public void indexHasThemedBodyDojoScriptAndStylesheets()
	{
		Document doc = tester.renderPage("Index");
		// nihilo is the theme the example uses; it also selects the stylesheet checked below.
		assertEquals("nihilo", doc.find("html/body").getAttribute("class"));
		String html = doc.toString();
		assertTrue(html.contains("<script djConfig=\"parseOnLoad:false,isDebug:false\" src=\"/foo/assets/dojo-release/dojo/dojo.js\""));
		assertTrue(html.contains("href=\"/foo/assets/dojo-release/dijit/themes/nihilo/nihilo.css\""));
		assertTrue(html.contains("href=\"/foo/assets/bravatia/1.0.1/tcss/defaultTapestry.css\""));
		// The library's stylesheet replaces Tapestry's default one rather than being added beside
		// it.
		assertFalse(html.contains("tapestry/5.1.0.5/default.css"));
		assertTrue(html.contains("dojo.require('dijit.form.Button');\ndojo.require('dojo.parser');\ndojo.parser.parse();"));
	}

	@Test
	public void settingsComeFromTheContributions()
	{
		ITDojoConfiguration configuration = tester.getService(ITDojoConfiguration.class);
		assertEquals("classpath:dojo-release/", configuration.getPathBase());
		assertEquals("classpath:dojo-release/dojo/dojo.js", configuration.getDojoJsFile());
		assertTrue(configuration.isUsingDefaultTapestryCss());

		Map<String, String> contributions = new HashMap<String, String>();
		contributions.put(BravaTiaConstants.THEME, "mine");
		contributions.put(BravaTiaConstants.DEBUG_MODEL, "true");
		// A key equal to a theme name maps that theme to its own stylesheet path.
		contributions.put("mine", "context:css/mine.css");
		// The module is constructed with null and only its builder method is used, fed directly
		// with the map.
		ITDojoConfiguration own = new BravaTiaModule(null).buildBravaTiaModule(contributions);
		assertEquals("mine", own.getTheme());
		assertTrue(own.isDebugModel());
		assertEquals("context:css/mine.css", own.getCSSFile("mine"));
		// A theme missing from the map still resolves through the built-in path, while an unknown
		// name gives null.
		assertEquals("classpath:dojo-release-1.3.0/dijit/themes/soria/soria.css", own.getCSSFile("soria"));
		assertNull(own.getCSSFile("unknown"));
	}

	@Test
	public void coercions()
	{
		TypeCoercer coercer = tester.getService(TypeCoercer.class);
		// String coercions parse the text, and single-quoted JSON is accepted.
		assertEquals(1, coercer.coerce("{'a':1}", JSONObject.class).get("a"));
		assertEquals(2, coercer.coerce("[1,2]", JSONArray.class).length());
		assertEquals("f()", coercer.coerce("f()", JSONLiteral.class).toString());
		// The enum constant is matched from lower-case text.
		assertEquals(UpdateMethod.ZONE, coercer.coerce("zone", UpdateMethod.class));

		// Science is the root, with Physics as its one child.
		Category root = new Category("1", "Science", new Category("2", "Physics"));
		TreeModel model = coercer.coerce(root, TreeModel.class);
		// The query selects the root item by its id.
		assertEquals("{id:'1'}", model.getQuery());
		// The tree is flattened into a store object: every node is a top-level item, and children
		// are written as _reference entries holding the child's id rather than nested items.
		assertEquals("{\"identifier\":\"id\",\"label\":\"name\",\"items\":[{\"children\":[{\"_reference\":\"2\"}],\"name\":\"Science\",\"id\":\"1\"},{\"name\":\"Physics\",\"id\":\"2\"}]}",
				coercer.coerce(model, JSONObject.class).toString());
		// A Class can also be coerced, and the model it yields reports that it is not connected.
		assertFalse(coercer.coerce(Category.class, TreeModel.class).isConnected());
	}

	@Test(expected = RuntimeException.class)
	public void aBeanWithoutTreeNodeIsNoTreeModel()
	{
		// A plain String is not a tree node, so the coercion fails.
		tester.getService(TypeCoercer.class).coerce("not a node", TreeModel.class);
	}
}
