/*
 * Renders two pages that load dojo through the library components. It checks the head: the dojo
 * script with its djConfig, followed by an extra module script, and the theme stylesheet. It also
 * checks the require lines that end in the parser call.
 */
package net.sourceforge.bravatia;

import static org.junit.Assert.assertTrue;

import org.apache.tapestry5.dom.Document;
import org.junit.Test;

/**
 * dojo/lib, and dojocss, dojojs and dojorequire.
 */
public class LibTest extends ExampleTestCase
{
	@Test
	public void libWritesLaterRegisteredFilesBesideIt()
	{
		Document page = tester.renderPage("LibScript");
		String head = page.find("html/head").toString();
		// The two scripts are matched as one string, so the easing script must come directly after
		// dojo.js.
		assertTrue(head.contains("<script djConfig=\"parseOnLoad:false,isDebug:false\" src=\"/foo/assets/dojo-release/dojo/dojo.js\" type=\"text/javascript\"></script>"
				+ "<script src=\"/foo/assets/dojo-release/dojo/fx/easing.js\" type=\"text/javascript\"></script>"));
		assertTrue(head.contains("<link href=\"/foo/assets/dojo-release/dijit/themes/tundra/tundra.css\" rel=\"stylesheet\" type=\"text/css\">"));
		// The parser is required and run after any other requires.
		assertTrue(page.toString().contains("dojo.require('dojo.parser');\ndojo.parser.parse();"));
	}

	@Test
	public void listsOfStylesheetsScriptsAndModules()
	{
		String html = tester.renderPage("Lib").toString();
		// Stylesheets from the list come out next to each other, the theme first, then dojo.css.
		assertTrue(html.contains("<link href=\"/foo/assets/dojo-release/dijit/themes/tundra/tundra.css\" rel=\"stylesheet\" type=\"text/css\"></link>"
				+ "<link href=\"/foo/assets/dojo-release/dojo/resources/dojo.css\" rel=\"stylesheet\" type=\"text/css\"></link>"));
		// The script list is written right at the start of the themed body.
		assertTrue(html.contains("<body class=\"tundra\"><script src=\"/foo/assets/dojo-release/dojo/fx/easing.js\" type=\"text/javascript\"></script>"));
		// Listed modules are required in list order, before the parser.
		assertTrue(html.contains("dojo.require('dijit.form.CheckBox');\ndojo.require('dijit.form.Button');\ndojo.require('dojo.parser');\ndojo.parser.parse();"));
	}
}
