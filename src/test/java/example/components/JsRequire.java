package example.components;

import net.sourceforge.bravatia.base.BaseBravaTiaComponent;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.annotations.Parameter;

/**
 * A component of the tests that registers a script under the Dojo folder, as an application's own
 * component may.
 */
public class JsRequire extends BaseBravaTiaComponent
{
	@Parameter(required = true, defaultPrefix = BindingConstants.LITERAL)
	private String path;

	void beginRender()
	{
		// Registered again on every render, with the path as given, under the Dojo folder.
		addJsRequire(path);
	}
}
