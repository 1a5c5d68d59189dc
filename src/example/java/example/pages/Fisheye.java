/*
 * Supplies the items of a fisheye bar and answers its action event. Each item carries its own
 * title as context, and the handler stores that title in a flash-persisted field. It then returns
 * the zone, so only that zone re-renders to show the title.
 */
package example.pages;

import java.util.Arrays;
import java.util.List;

import net.sourceforge.bravatia.comodel.FisheyeBarModel;

import org.apache.tapestry5.annotations.InjectComponent;
import org.apache.tapestry5.annotations.Persist;
import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.corelib.components.Zone;

/**
 * A fisheye bar of three images: one goes to the start page, one refreshes a zone, one goes to
 * the updater page.
 */
public class Fisheye
{
	@InjectComponent
	private Zone picked;

	@Persist("flash")
	@Property
	private String pickedName;

	public List<FisheyeBarModel> getItems()
	{
		return Arrays.asList(item("fisheye/home.png", "Start page", "Index", null), item("fisheye/zone.png",
				"Refresh the zone", null, "picked"), item("fisheye/updater.png", "Updater page", "Updater", null));
	}

	private static FisheyeBarModel item(String image, String title, String page, String zone)
	{
		FisheyeBarModel item = new FisheyeBarModel();
		item.setImage(image);
		item.setTitle(title);
		item.setPage(page);
		item.setZone(zone);
		// The title becomes the action context, which onActionFromBar receives as its one
		// argument.
		item.setContext(new Object[] { title });
		return item;
	}

	Object onActionFromBar(String title)
	{
		pickedName = title;
		return picked;
	}
}
