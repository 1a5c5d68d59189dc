/*
 * Checks the object encoder service in both directions, and the class binding. Beans encode to
 * strings tagged by a prefix and decode back to objects with the same text. Malformed or
 * mismatched strings, and objects no encoder writes, are refused with a RuntimeException. A
 * rendered page carries two beans in hidden fields through a form submit. A class-name literal
 * becomes an invariant binding to that class.
 */
package net.sourceforge.bravatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import net.sourceforge.bravatia.binding.ClassBindingFactory;
import net.sourceforge.bravatia.objencoder.IObjectEncoder;

import org.apache.tapestry5.Binding;
import org.apache.tapestry5.dom.Document;
import org.apache.tapestry5.internal.bindings.LiteralBindingFactory;
import org.junit.Test;

import example.beans.Address;
import example.beans.Category;
import example.beans.Person;

/**
 * The ObjectEncoder service, the wrapper: prefix that carries objects through dojo/hiddenstring,
 * and the class: prefix.
 */
public class EncoderTest extends ExampleTestCase
{
	/**
	 * Superclass field initialisers run first, so tester is already built when this lookup runs;
	 * JUnit makes a new instance per test, so each test gets its own registry.
	 */
	private final IObjectEncoder encoder = tester.getRegistry().getService("ObjectEncoder", IObjectEncoder.class);

	@Test
	public void roundTrips()
	{
		// Person is written with the sd: prefix and Address with xml:, so the two beans go through
		// different encoders; decoded objects are compared by toString, not equals.
		String serialized = encoder.encode(new Person("Ada", 36));
		assertTrue(serialized.startsWith("sd:"));
		assertEquals("Ada (36)", encoder.decode(serialized).toString());

		String xml = encoder.encode(new Address("Main Street", "Leeds"));
		assertTrue(xml.startsWith("xml:"));
		assertEquals("Main Street, Leeds", encoder.decode(xml).toString());

		// Null has its own prefix with an empty body, and that string decodes back to null.
		assertEquals("null:", encoder.encode(null));
		assertNull(encoder.decode("null:"));
	}

	@Test(expected = RuntimeException.class)
	public void aStringWithoutTypeIsRefused()
	{
		// A string with no recognised prefix cannot be decoded at all.
		encoder.decode("no type here");
	}

	@Test(expected = RuntimeException.class)
	public void aStringOfNoKnownTypeIsRefused()
	{
		// Takes the body after the four-character xml: prefix and labels it sd:, so the prefix
		// names an encoder that cannot read that body.
		encoder.decode("sd:" + encoder.encode(new Address("Main Street", "Leeds")).substring(4));
	}

	@Test(expected = RuntimeException.class)
	public void anObjectNoSerializerWritesIsRefused()
	{
		// A Thread is an object neither encoder writes, so encoding itself fails.
		encoder.encode(Thread.currentThread());
	}

	@Test
	public void hiddenStringsCarryBeansThroughASubmit()
	{
		// Both hidden fields hold encoded beans on render; submitting with no extra values sends
		// them back as rendered, and the page shows what it decoded.
		Document page = tester.renderPage("Wrapper");
		assertTrue(page.getElementById("person").getAttribute("value").startsWith("sd:"));
		assertTrue(page.getElementById("address").getAttribute("value").startsWith("xml:"));
		Document after = tester.submitForm(page.getElementById("form"), Collections.<String, String> emptyMap());
		assertEquals("Received: Ada Lovelace (36) / 12 St James's Square, London", after.getElementById("received").getChildMarkup());
	}

	@Test
	public void classPrefixReadsAClass()
	{
		// The value string is the only input that matters here; the other arguments are passed as
		// null.
		Binding binding = new ClassBindingFactory(new LiteralBindingFactory()).newBinding("test", null, null, "example.beans.Category", null);
		assertEquals(Category.class, binding.get());
		assertTrue(binding.isInvariant());
	}
}
