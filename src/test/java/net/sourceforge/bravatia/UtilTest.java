/*
 * Tests the standalone helpers without a registry. The checker runs a field's rules in order and
 * stops at the first failure. splitString trims entries and drops blank ones. The event validate
 * builder puts the fire call in front of the script. The context helpers append new values after
 * an existing context.
 */
package net.sourceforge.bravatia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sourceforge.bravatia.util.CommonUtil;
import net.sourceforge.bravatia.util.TClientEventUtil;
import net.sourceforge.bravatia.util.checker.CheckException;
import net.sourceforge.bravatia.util.checker.Rule;
import net.sourceforge.bravatia.util.checker.ValidateChecker;

import org.apache.tapestry5.EventContext;
import org.apache.tapestry5.json.JSONArray;
import org.junit.Test;

/**
 * The public helpers: ValidateChecker, CommonUtil.splitString and TClientEventUtil.
 */
public class UtilTest
{
	/**
	 * Builds a rule that records its name in run when checked and throws if it does not pass, so
	 * the test can see which rules ran and in what order.
	 */
	private static Rule<String> rule(final String name, final List<String> run, final boolean passes)
	{
		return new Rule<String>()
		{
			public void check(String value) throws CheckException
			{
				run.add(name);
				if (!passes)
					throw new CheckException(name + " refuses " + value);
			}
		};
	}

	@Test
	public void checkerRunsRulesInOrderUntilOneFails()
	{
		List<String> run = new ArrayList<String>();
		ValidateChecker<String, String> checker = new ValidateChecker<String, String>();
		checker.addRule("name", rule("first", run, true));
		// addRules appends after the rule already added, giving the order first, second, third.
		checker.addRules("name", Arrays.asList(rule("second", run, false), rule("third", run, true)));
		try
		{
			checker.check("name", "x");
			fail("no CheckException");
		}
		catch (CheckException e)
		{
			assertEquals("second refuses x", e.getMessage());
		}
		// third never ran, because second threw.
		assertEquals(Arrays.asList("first", "second"), run);

		// Once the field's rules are removed, checking it raises no exception.
		checker.removeRules("name");
		try
		{
			checker.check("name", "x");
		}
		catch (CheckException e)
		{
			fail("rules removed, yet " + e.getMessage());
		}
	}

	@Test
	public void splitStringTrimsAndDropsEmptyEntries()
	{
		// The blank middle entry and the trailing empty one are dropped, and "b c " loses its
		// outer spaces but keeps the inner one.
		assertArrayEquals(new String[] { "a", "b c" }, CommonUtil.splitString(" a, ,b c ,", ","));
		try
		{
			CommonUtil.splitString(null, ",");
			fail("no IllegalArgumentException");
		}
		catch (IllegalArgumentException e)
		{
		}
	}

	@Test
	public void eventValidateFunctions()
	{
		// The leading space is trimmed and the javascript: prefix is kept in front by default,
		// with the fire call inserted after it.
		assertEquals("javascript:BravaTiaEventFirer.fire(\"f\");alert('ok')", TClientEventUtil.buildEventValidateFunction("f",
				" javascript:alert('ok')"));
		// Passing false drops the javascript: prefix.
		assertEquals("BravaTiaEventFirer.fire(\"f\");alert('ok')", TClientEventUtil.buildEventValidateFunction("f", "javascript:alert('ok')",
				false));
		// A null script leaves only the fire call.
		assertEquals("BravaTiaEventFirer.fire(\"f\");", TClientEventUtil.buildEventValidateFunction("f", null));
	}

	@Test
	public void contextsGetTheNewValuesAppended()
	{
		// A one-entry context that returns "a" for any index and type.
		EventContext context = new EventContext()
		{
			public int getCount()
			{
				return 1;
			}

			public <T> T get(Class<T> desiredType, int index)
			{
				return desiredType.cast("a");
			}
		};
		assertArrayEquals(new Object[] { "a", "b", "c" }, TClientEventUtil.appendNewContext(context, "b", "c"));
		// Each array element is appended as its string form, with null kept as null and the object
		// written as double-quoted JSON.
		assertArrayEquals(new Object[] { "a", "1", null, "{\"k\":2}" }, TClientEventUtil.appendNewContextWithJsonArray(context, new JSONArray(
				"[1, null, {'k':2}]")));
	}
}
