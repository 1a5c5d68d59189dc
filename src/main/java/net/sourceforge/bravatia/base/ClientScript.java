/*
 * Base for script-only components that need a client id usable as a JavaScript name. At setup
 * render a bound scriptName is used as given. Otherwise a page-unique id is allocated from the id
 * parameter, and its hyphens are replaced with underscores because a hyphen is invalid in a
 * JavaScript identifier.
 */
package net.sourceforge.bravatia.base;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.ClientElement;
import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.RenderSupport;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.SetupRender;
import org.apache.tapestry5.ioc.annotations.Inject;

public abstract class ClientScript implements ClientElement
{
	@Parameter(name = "id", value = "prop:componentResources.id", defaultPrefix = BindingConstants.LITERAL)
	private String			clientId;

	@Parameter(defaultPrefix = BindingConstants.LITERAL)
	private String			scriptName;
	
	@Inject
	private RenderSupport	renderSupport;

	private String			assignedClientId;

	@Inject
	private ComponentResources resources;
	

	@SetupRender
	void setupClientRender()
	{
		if (resources.isBound("scriptName"))
		{
			assignedClientId = scriptName;
		}
		else
		{
			assignedClientId = renderSupport.allocateClientId(clientId).replace('-', '_');
		}
	}

	public String getClientId()
	{
		return assignedClientId;
	}

}
