package example.pages;

import example.beans.Category;

import org.apache.tapestry5.annotations.InjectComponent;
import org.apache.tapestry5.annotations.OnEvent;
import org.apache.tapestry5.annotations.Persist;
import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.corelib.components.Zone;

/**
 * Two trees of categories, one with its model given as a class and a root, one as a bean; a
 * click on a node shows its label in the zone; a third tree comes with a zone update. /tree/EVENTS
 * names other events to send.
 */
public class Tree
{
	@InjectComponent
	private Zone treeZone;

	@Persist("flash")
	@Property
	private String clicked;

	@InjectComponent
	private Zone lazyZone;

	@Property
	private boolean treeLoaded;

	@Property
	private String events = "onClick";

	/**
	 * The activation context replaces the default "onClick", e.g. /tree/EVENTS gives "EVENTS".
	 */
	void onActivate(String events)
	{
		this.events = events;
	}

	public Category getRoot()
	{
		// A new tree on each call: Science holds Physics, which holds Optics, and Biology; ids 1
		// to 4.
		return new Category("1", "Science", new Category("2", "Physics", new Category("3", "Optics")), new Category("4",
				"Biology"));
	}

	Object onActionFromLoadTree()
	{
		treeLoaded = true;
		return lazyZone;
	}

	/**
	 * Handles the event named "onClick"; the clicked node arrives as a Category.
	 */
	@OnEvent("onClick")
	Object onNodeClicked(Category category)
	{
		clicked = category.getName();
		return treeZone;
	}
}
