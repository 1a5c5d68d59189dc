/*
 * Dojo-based page body whose default class is the theme name read from the injected configuration,
 * and which returns true from the base class's force-parse hook.
 */
package net.sourceforge.bravatia.components;

import net.sourceforge.bravatia.base.Dojo;
import net.sourceforge.bravatia.services.ITDojoConfiguration;

import org.apache.tapestry5.annotations.SupportsInformalParameters;
import org.apache.tapestry5.ioc.annotations.Inject;

@SupportsInformalParameters
public class Body extends Dojo {
	@Inject
	private ITDojoConfiguration configuration;
	
	/**
	 * Tapestry calls default-prefixed methods to supply a parameter default, so the theme applies
	 * only when the template does not bind class.
	 */
	@Override
	public String defaultClass() {
		return configuration.getTheme();
	}

	@Override
	protected boolean isAllowedForceParse() {
		return true;
	}

}
