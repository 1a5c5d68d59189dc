/*
 * Holds Dojo integration settings with fallbacks: resource location "classpath", base folder
 * "dojo-release-1.3.0" and theme "nihilo". The script, stylesheet and path-base strings are built
 * on first request and then cached, so setters called after that first call do not change them.
 */
package net.sourceforge.bravatia.services.impl;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.bravatia.services.ITDojoConfiguration;

public class BravaTiaConfiguration implements ITDojoConfiguration {
	private boolean			debug;
	private String			theme;
	private boolean			usingDefaultTapestryCss;
	/**
	 * Maps theme names to stylesheet paths for themes beyond the built-in ones; it is created on
	 * the first add.
	 */
	private Map<String, String>	userThemesCSS;
	private String			basePojoFolder;
	public String			resourceLocation;
	private String			cssFile;
	private String			jsFile;
	private String			pathBase;

	public Map<String, String> getUserThemesCSS() {
		return userThemesCSS;
	}

	public void setUserThemesCSS(Map<String, String> userThemeCSS) {
		this.userThemesCSS = userThemeCSS;
	}

	public void addUserThemesCSS(String theme, String css) {
		if (userThemesCSS == null)
			userThemesCSS = new HashMap<String, String>();
		userThemesCSS.put(theme, css);
	}

	/**
	 * Built-in themes mapped to stylesheet paths relative to the path base.
	 */
	private static final Map<String, String>	default_themes;
	static {
		default_themes = new HashMap<String, String>();
		default_themes.put("nihilo", "dijit/themes/nihilo/nihilo.css");
		default_themes.put("soria", "dijit/themes/soria/soria.css");
		default_themes.put("tundra", "dijit/themes/tundra/tundra.css");
	}

	public boolean isDebugModel() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public String getCSSFile() {
		if (cssFile == null)
			cssFile = getPathBase() + default_themes.get(getTheme());

		return cssFile;
	}

	public String getCSSFile(String theme) {
		String existedScheme = default_themes.get(theme);
		// A built-in theme wins over a user theme of the same name and gets the path base
		// prepended. A user theme's path is returned unchanged, and an unknown theme yields null.
		if (existedScheme == null)
			existedScheme = userThemesCSS == null ? null : userThemesCSS.get(theme);
		else
			existedScheme = getPathBase() + existedScheme;
		return existedScheme;
	}

	public String getResourceLocation() {
		if (resourceLocation == null)
			return "classpath";
		else
			return resourceLocation;
	}

	public void setResourceLocation(String resourceLocation) {
		this.resourceLocation = resourceLocation;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public boolean isDebug() {
		return debug;
	}

	public String getDojoJsFile() {
		if (jsFile == null)
			jsFile = getResourceLocation() + ":" + getBaseDojoFolder() + "/dojo/dojo.js";
		return jsFile;
	}

	// the path base should be [resource location]:[base dojo folder]/
	public String getPathBase() {
		if (pathBase == null) {
			pathBase = getResourceLocation() + ":" + getBaseDojoFolder();
			// The slash is added only when missing, so a folder given as "dojo/" does not end up
			// with two.
			if (!pathBase.endsWith("/"))
				pathBase += "/";
		}
		return pathBase;
	}

	public String getBaseDojoFolder() {
		return basePojoFolder == null ? "dojo-release-1.3.0" : basePojoFolder;
	}

	public void setBasePojoFolder(String basePojoFolder) {
		this.basePojoFolder = basePojoFolder;
	}

	public String getTheme() {
		return theme == null ? "nihilo" : theme;
	}

	public boolean isClassPathResource() {
		return "classpath".equals(getResourceLocation());
	}

	public boolean isUsingDefaultTapestryCss() {
		return usingDefaultTapestryCss;
	}

	public void setUsingDefaultTapestryCss(boolean usingDefaultTapestryCss) {
		this.usingDefaultTapestryCss = usingDefaultTapestryCss;
	}

}
