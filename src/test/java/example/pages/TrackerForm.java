package example.pages;

import org.apache.tapestry5.ValidationTracker;
import org.apache.tapestry5.ValidationTrackerImpl;

/**
 * A page of the tests: dojo/form bound to a tracker of the page's own that holds an error.
 */
public class TrackerForm
{
	public ValidationTracker getTracker()
	{
		// A new tracker on every call, so the error is there on every render.
		ValidationTracker tracker = new ValidationTrackerImpl();
		tracker.recordError("Checked by the page.");
		return tracker;
	}
}
