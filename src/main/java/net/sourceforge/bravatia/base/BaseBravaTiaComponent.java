/*
 * Shared base for the library's components. At setup render it links the theme stylesheet and
 * writes the dojo script tag, each at most once per request. Request attributes remember what
 * earlier components already added. After render it can emit a dojo.parser require and a parse
 * call when automatic parsing was turned off. Stylesheets and scripts go to an enclosing Lib found
 * in the Environment if there is one, otherwise to RenderSupport. Subclasses steer this through
 * getTheme and isAllowedForceParse.
 */
package net.sourceforge.bravatia.base;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.sourceforge.bravatia.components.Lib;
import net.sourceforge.bravatia.services.ITDojoConfiguration;

import org.apache.tapestry5.Asset;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.RenderSupport;
import org.apache.tapestry5.annotations.Environmental;
import org.apache.tapestry5.annotations.SetupRender;
import org.apache.tapestry5.dom.Element;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.services.AssetSource;
import org.apache.tapestry5.services.Environment;
import org.apache.tapestry5.services.Request;

/**
 * The base class for BravaTia components
 */
public class BaseBravaTiaComponent
{
	/**
	 * These request attribute keys are shared by all component instances, which is how separate
	 * components in one request avoid duplicate output.
	 */
	private static String	CSS_ADDED	   = "bravatia.mindhawk.css";
	private static String	JS_ADDED	   = "bravatia.mindhawk.js";
	private static String	REQUIRE_ADDED  = "bravatia.mindhawk.require";

	@Environmental
	private RenderSupport	renderSupport;

	/**
	 * The configuration of the Tapestry Dojo Project.
	 */
	@Inject
	private ITDojoConfiguration		configuration;

	@Inject
	private Request					request;

	@Inject
	private AssetSource				assetSource;

	@Inject
	private Environment				environment;

	/**
	 * Set only on the instance that wrote the dojo script tag; it stays null on all others.
	 */
	private Element					scriptElement;

	private boolean					addParser;

	@SetupRender
	void BaseSetupRender(MarkupWriter writer)
	{
		// Maps each theme already linked in this request to "true".
		@SuppressWarnings("unchecked")
		Map<String, String> css = (Map<String, String>) request.getAttribute(CSS_ADDED);
		if (css == null)
		{
			css = new HashMap<String, String>();
			request.setAttribute(CSS_ADDED, css);
		}
		String theme = getTheme();
		if (theme != null && !css.containsKey(theme))
		{
			String path = configuration.getCSSFile(theme);
			addCss(assetSource.getAsset(null, path, null));
			css.put(theme, "true");
		}

		// Reset on every render so a value from an earlier render does not carry over.
		addParser = false;
		// Only the first component rendered in a full-page request writes the script tag; XHR
		// requests never write it.
		if (request.getAttribute(JS_ADDED) == null && !request.isXHR())
		{
			request.setAttribute(JS_ADDED, "true");
			scriptElement = writer.element("script", "type", "text/javascript");
			writer.attributes("src", assetSource.getAsset(null, configuration.getDojoJsFile(), null));
			// With the default isAllowedForceParse of false, djConfig becomes
			// "parseOnLoad:true,isDebug:false" and no explicit parse is added. A subclass
			// returning true gets "parseOnLoad:false" and the explicit parse in afterRender.
			boolean parseOnLoad = !isAllowedForceParse();
			boolean isDebug = configuration.isDebugModel();
			writer.attributes("djConfig", "parseOnLoad:" + parseOnLoad + ",isDebug:" + isDebug);
			addParser = !parseOnLoad;
			writer.end();
		}
	}

	/**
	 * Runs in Tapestry's after-render phase by method name.
	 */
	void afterRender()
	{
		if (isAllowedAddParse())
		{
			addParse();
		}
	}

	protected void addParse()
	{
		addDojoRequire("dojo.parser");
		renderSupport.addScript("dojo.parser.parse();");
	}

	protected boolean isAllowedForceParse()
	{
		return false;
	}

	protected boolean isAllowedAddParse()
	{
		return addParser;
	}

	/**
	 * The per-request set makes each module name produce at most one dojo.require. For example,
	 * two components requiring "dijit.form.Button" emit a single line.
	 */
	public void addDojoRequire(String type)
	{
		@SuppressWarnings("unchecked")
		Set<String> set = (Set<String>) request.getAttribute(REQUIRE_ADDED);
		if (set == null)
		{
			set = new HashSet<String>();
			request.setAttribute(REQUIRE_ADDED, set);
		}
		if (!set.contains(type))
		{
			set.add(type);
			renderSupport.addScript("dojo.require('" + type + "');");
		}
	}

	public Asset getResourceAsset(String path)
	{
		// The path is appended directly to getPathBase() with no separator added.
		return assetSource.getAsset(null, configuration.getPathBase() + path, null);
	}

	////////////////////////////////////////////
	// Resource for the dojo components
	/////////////////////////////////////////////

	public void addCssRequire(String path)
	{
		addCss(getResourceAsset(path));
	}

	private void addCss(Asset asset)
	{
		// peek returns null when no Lib encloses this component, so the stylesheet link goes
		// straight onto the page.
		Lib lib = environment.peek(Lib.class);
		if (lib == null)
		{
			renderSupport.addStylesheetLink(asset, null);
		}
		else
		{
			lib.addCssFile(asset);
		}
	}

	public void addJsRequire(String path)
	{
		addJs(getResourceAsset(path));
	}

	private void addJs(Asset asset)
	{
		Lib lib = environment.peek(Lib.class);
		if (lib == null)
		{
			renderSupport.addScriptLink(asset);
		}
		else
		{
			lib.addJsFile(asset);
		}
	}

	public ITDojoConfiguration getTapestryDojoConfiguration()
	{
		return configuration;
	}

	/**
	 * Returning null skips the theme stylesheet; Dojo overrides this.
	 */
	public String getTheme()
	{
		return null;
	}

	public Element getScriptElement()
	{
		return scriptElement;
	}
}
