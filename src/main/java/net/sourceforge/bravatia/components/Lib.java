/*
 * Pushes itself into the environment under Lib.class when rendering begins, so components rendered
 * later can register JavaScript and CSS assets through addJsFile and addCssFile. The actual output
 * is deferred to the end of the enclosing heartbeat. The deferred command calls addParse, then
 * appends one script element per registered JS asset and one stylesheet link per CSS asset, in
 * registration order, to the container of the base class's script element.
 */
package net.sourceforge.bravatia.components;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.bravatia.base.BaseBravaTiaComponent;

import org.apache.tapestry5.Asset;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.annotations.BeginRender;
import org.apache.tapestry5.annotations.Environmental;
import org.apache.tapestry5.dom.Element;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.services.Environment;

/**
 * Adds dojo runtime and the registered script and css files to the page. The component pushes itself into the
 * environment so that other components can register assets, which are written next to the script element once the
 * heartbeat ends.
 */
public class Lib extends BaseBravaTiaComponent {
	@Environmental
	private org.apache.tapestry5.services.Heartbeat heartbeat;

	@Inject
	private Environment environment;

	private List<Asset> jsFiles;

	private List<Asset> cssFiles;

	@BeginRender
	void libBeginRender(MarkupWriter writer) {
		environment.push(Lib.class, this);
		Runnable command = new Runnable() {

			public void run() {
				addParse();
				addJsFile();
				addCssFile();
			}
		};
		// Deferring is what lets assets registered by components rendered after Lib, inside the
		// same heartbeat, still be written.
		heartbeat.defer(command);
	}

	private void addJsFile() {
		if (jsFiles != null) {
			Element element = getScriptElement();
			// New elements go into the script element's parent, so they become its siblings.
			Element container = element.getContainer();
			for (Asset file : jsFiles) {
				Element script = container.element("script", "type", "text/javascript");
				script.attributes("src", file.toClientURL());
			}
		}
	}

	public void addJsFile(Asset file) {
		// Both lists are created lazily; with no registrations they stay null and the deferred
		// writers add nothing.
		if (jsFiles == null) {
			jsFiles = new ArrayList<Asset>();
		}
		jsFiles.add(file);
	}

	private void addCssFile() {
		if (cssFiles != null) {
			Element element = getScriptElement();
			Element container = element.getContainer();
			for (Asset file : cssFiles) {
				// Unlike scripts, stylesheets are written as link elements whose href is the
				// asset's client URL.
				Element link = container.element("link", "type", "text/css", "rel", "stylesheet");
				link.attributes("href", file.toClientURL());
			}
		}
	}

	public void addCssFile(Asset file) {
		if (cssFiles == null) {
			cssFiles = new ArrayList<Asset>();
		}
		cssFiles.add(file);
	}

	@Override
	protected boolean isAllowedAddParse() {
		return false;
	}

	@Override
	protected boolean isAllowedForceParse() {
		return true;
	}
}
