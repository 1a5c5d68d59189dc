package example.pages;

import org.apache.tapestry5.annotations.InjectComponent;
import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.corelib.components.Zone;

/**
 * The library's smaller components: dojox widgets, dojo/include with a connected component and a
 * listener, dojo/method and dojo/connect, the script observer, heartbeat, dummy, inline data,
 * iframes and a zone whose update delivers a widget.
 */
public class Widgets
{
	@InjectComponent
	private Zone more;

	@Property
	private boolean shown;

	Object onActionFromShowMore()
	{
		// Not persisted: shown is true only in the zone render this request returns.
		shown = true;
		return more;
	}
}
