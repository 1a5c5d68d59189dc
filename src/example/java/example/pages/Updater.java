/*
 * Handles the three updater events, each turning its event context into a printable list of
 * strings. The zone handler returns the zone for a partial render, while the link and form
 * handlers keep their result in flash fields so it survives the redirect.
 */
package example.pages;

import java.util.Arrays;

import org.apache.tapestry5.EventContext;
import org.apache.tapestry5.annotations.InjectComponent;
import org.apache.tapestry5.annotations.Persist;
import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.corelib.components.Zone;

/**
 * TUpdater refreshing a zone, following its link, and submitting a form.
 */
public class Updater
{
	@InjectComponent
	private Zone result;

	@Property
	private String zoneContext;

	@Persist("flash")
	@Property
	private String linkContext;

	@Persist("flash")
	@Property
	private String formContext;

	Object onActionFromZoneUpdater(EventContext context)
	{
		zoneContext = toString(context);
		return result;
	}

	void onActionFromLinkUpdater(EventContext context)
	{
		linkContext = toString(context);
	}

	void onSelectedFromFormUpdater(EventContext context)
	{
		formContext = toString(context);
	}

	private static String toString(EventContext context)
	{
		// Each context value is coerced to String, so a context of "a" and 7 prints as [a, 7], and
		// an empty context prints [].
		String[] values = new String[context.getCount()];
		for (int i = 0; i < values.length; i++)
		{
			values[i] = context.get(String.class, i);
		}
		return Arrays.toString(values);
	}
}
