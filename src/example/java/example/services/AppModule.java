/*
 * Tapestry IoC contribution methods, found by their names, that set the library's symbols (the
 * Dojo folder, the dijit theme and use of the library's default stylesheet) and turn production
 * mode off for the example.
 */
package example.services;

import net.sourceforge.bravatia.BravaTiaConstants;

import org.apache.tapestry5.SymbolConstants;
import org.apache.tapestry5.ioc.MappedConfiguration;

/**
 * The example application's module: the library's settings, as a user's application gives them.
 */
public class AppModule
{
	public static void contributeBravaTiaModule(MappedConfiguration<String, String> configuration)
	{
		configuration.add(BravaTiaConstants.BASE_POJO_FOLDER, "dojo-release");
		configuration.add(BravaTiaConstants.THEME, "nihilo");
		configuration.add(BravaTiaConstants.USING_BRAVATIA_TAPESTRY_DEFAULT_CSS, "true");
	}

	public static void contributeApplicationDefaults(MappedConfiguration<String, String> configuration)
	{
		configuration.add(SymbolConstants.PRODUCTION_MODE, "false");
	}
}
