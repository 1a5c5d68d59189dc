package net.sourceforge.bravatia.services;

/**
 * Some Properties of tapestry5 dojo integration library's configuration service.
 *
 */
public interface ITDojoConfiguration {
	public String getBaseDojoFolder();

	public boolean isDebugModel();

	public String getTheme();

	public String getCSSFile();

	public String getDojoJsFile();

	/**
	 * Looks up a named theme, unlike getCSSFile(), which uses the configured theme.
	 */
	public String getCSSFile(String theme);

	public boolean isClassPathResource();

	public String getPathBase();

	public boolean isUsingDefaultTapestryCss();
}
