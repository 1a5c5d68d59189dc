package net.sourceforge.bravatia.comodel;

/**
 * The ways an updater sends an update to the server: by following a link, by refreshing a zone,
 * or by submitting the enclosing form.
 */
public enum UpdateMethod {
	/**
	 * The name reaches the client script as text, e.g. "ZONE", so renaming a constant changes what
	 * the client receives.
	 */
	LINK, ZONE, FORM
}
