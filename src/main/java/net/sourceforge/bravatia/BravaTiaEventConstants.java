package net.sourceforge.bravatia;

/**
 * Event names used as plain strings. Each constant's value equals its name.
 */
public class BravaTiaEventConstants
{
	/**
	 * The ItemFileRead event name
	 */
	public static final String	ItemFileRead								   = "ItemFileRead";
	/**
	 * The JSONRequest event name
	 */
	public static final String	JSONRequest									   = "JSONRequest";
}
