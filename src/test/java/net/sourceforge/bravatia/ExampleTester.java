package net.sourceforge.bravatia;

import org.apache.tapestry5.test.PageTester;

/**
 * One PageTester over the example application, shared by the tests.
 */
public class ExampleTester
{
	public static final PageTester TESTER = new PageTester("example", "app", "src/example/webapp");
}
