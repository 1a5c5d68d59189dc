package net.sourceforge.bravatia.comodel;

/**
 * One item of a FisheyeLiteBar: its image (an Asset, or a String path resolved from the bar's
 * container), its title, and the page, zone and context its click goes to.
 */
public class FisheyeBarModel {
	/**
	 * Object, so that either an Asset or a String path fits.
	 */
	private Object image;
	private String title;
	private String page;
	private String zone;
	/**
	 * The values sent with the click as its event context, e.g. the item's title in the example.
	 */
	private Object[] context;

	public Object getImage() {
		return image;
	}

	public void setImage(Object image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getZone() {
		return zone;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	public Object[] getContext() {
		return context;
	}

	public void setContext(Object[] context) {
		this.context = context;
	}
}
