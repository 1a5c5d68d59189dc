package net.sourceforge.bravatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.apache.tapestry5.dom.Document;
import org.apache.tapestry5.dom.Element;
import org.junit.Test;

public class BodyTest
{
	@Test
	public void bodyHasThemeDojoScriptAndThemeStylesheet()
	{
		Document doc = ExampleTester.TESTER.renderPage("Index");
		String html = doc.toString();
		System.out.println(html);
		Element body = doc.find("html/body");
		assertEquals("nihilo", body.getAttribute("class"));
		assertTrue(html.contains("djConfig=\"parseOnLoad:false,isDebug:false\""));
	}
}
