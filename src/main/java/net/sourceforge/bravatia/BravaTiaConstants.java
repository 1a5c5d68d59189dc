package net.sourceforge.bravatia;

/**
 * Keys read by BravaTiaModule.buildBravaTiaModule. Any contributed key that does not start with
 * BRAVATIA_CONFIG_PREFIX is taken as a user theme CSS entry, so new settings must keep that
 * prefix.
 */
public class BravaTiaConstants
{

	// Prefix shared by all bravatia configuration keys
	public static final String	BRAVATIA_CONFIG_PREFIX							   = "_$BRAVATIA_";

	/**
	 * Whether use debug model or not
	 */
	public static final String	DEBUG_MODEL									   = "_$BRAVATIA_DEBUG";

	/**
	 * The default theme of the tapestry dojo application.
	 */
	public static final String	THEME										   = "_$BRAVATIA_THEME";

	/**
	 * If we have a folder of Pojo for application, using this folder as base
	 * pojo folder
	 */
	public static final String	BASE_POJO_FOLDER							   = "_$BRAVATIA_BASE_FOLDER";

	public static final String	RESOUCE_LOCATION							   = "_$BRAVATIA_RESOUCE_LOCATION";

	/**
	 * Whether using the default tapestry css from bravatia jar
	 */
	public static final String	USING_BRAVATIA_TAPESTRY_DEFAULT_CSS			   = "_$BRAVATIA_USING_BRAVATIA_TAPESTRY_DEFAULT_CSS";

	/* For internal usage.Do not use */
	public static final String	DOJO_COMPONENT_RENDERED						   = "bravatia.component.rendered";
	public static final String	BRAVATIA_BODY_RENDERED							   = "BRAVATIA.BODY.RENDER";
}
