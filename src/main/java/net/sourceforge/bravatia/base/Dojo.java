/*
 * Abstract base for components that render a single element marked up as a dojo widget. Setup
 * render fixes the client id, using staticId as given if bound, otherwise an allocated one. Begin
 * render opens the element, then writes dojoType, requires, class, id and jsId, informal
 * parameters and any extra output from a subclass. After render closes the element and calls a
 * hook for trailing markup. Attributes naming connected components are filled in later through the
 * Heartbeat, once those components have ids. Subclasses customize through validElement,
 * getRecommondDojoType, getRecommondRequires, getConnectedComponents and defaultClass.
 */
package net.sourceforge.bravatia.base;

import java.util.Map;
import java.util.Map.Entry;

import net.sourceforge.bravatia.BravaTiaConstants;
import net.sourceforge.bravatia.mixins.ScriptListerner;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.ClientElement;
import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.RenderSupport;
import org.apache.tapestry5.annotations.AfterRender;
import org.apache.tapestry5.annotations.BeginRender;
import org.apache.tapestry5.annotations.Environmental;
import org.apache.tapestry5.annotations.Mixin;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.SetupRender;
import org.apache.tapestry5.annotations.SupportsInformalParameters;
import org.apache.tapestry5.dom.Element;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.services.Heartbeat;
import org.apache.tapestry5.services.Request;

@SupportsInformalParameters
public abstract class Dojo extends BaseBravaTiaComponent implements ClientElement, DojoMixed
{
	@Mixin
	private ScriptListerner	scriptListerner;

	@Parameter(defaultPrefix = BindingConstants.LITERAL)
	private String			element;

	@Parameter(name = "id", value = "prop:componentResources.id", defaultPrefix = BindingConstants.LITERAL)
	private String			clientId;

	@Parameter(defaultPrefix = BindingConstants.LITERAL)
	private String			staticId;

	@Parameter(defaultPrefix = BindingConstants.LITERAL)
	private String			jsId;

	@Parameter(defaultPrefix = BindingConstants.LITERAL)
	private String			dojoType;

	@Parameter(name = "class", defaultPrefix = BindingConstants.LITERAL)
	private String			clazz;

	@Environmental
	private Heartbeat		heartbeat;

	private Element			dojoElement;

	private String			assignedClientId;

	@Inject
	private ComponentResources	resources;

	@Inject
	private RenderSupport	renderSupport;

	@Inject
	private Request			request;

	private Map<String, ClientElement>	connectedcomps;

	/**
	 * By Tapestry naming convention this is the default for the element parameter: the template's
	 * element name, or "div".
	 */
	String defaultElement()
	{
		return resources.getElementName("div");
	}

	protected String validElement()
	{
		return null;
	}

	@SetupRender
	void dojoSetup()
	{
		if (resources.isBound("staticId"))
		{
			assignedClientId = staticId;
		}
		else
		{
			assignedClientId = renderSupport.allocateClientId(clientId);
		}
	}

	@BeginRender
	void dojoBeginRender(MarkupWriter writer)
	{
		request.setAttribute(BravaTiaConstants.DOJO_COMPONENT_RENDERED, "true");
		String elementName = validElement();
		// A non-null validElement from a subclass overrides the element parameter.
		dojoElement = writer.element(elementName != null ? elementName : element);
		// This local variable shadows the field. For example, a dojoType of "dijit.form.Button"
		// writes that attribute and also emits dojo.require('dijit.form.Button').
		String dojoType = getRecommondDojoType();
		if (dojoType != null)
		{
			writer.attributes("dojoType", dojoType);
			addDojoRequire(dojoType);
		}

		String[] requires = getRecommondRequires();
		if (requires != null)
		{
			for (int i = 0; i < requires.length; i++)
			{
				addDojoRequire(requires[i]);
			}
		}

		// The class is written only when bound and non-null. getTheme reads the same value, so it
		// also chooses the theme stylesheet in the base setup render.
		if (resources.isBound("class"))
		{
			if (clazz != null)
			{
				writer.attributes("class", clazz);
			}
		}
		String id = getClientId();
		if (id != null)
		{
			// forceAttributes replaces existing values, so id and jsId always equal the client id.
			// Informal parameters rendered later through writer.attributes do not overwrite them.
			dojoElement.forceAttributes("id", id);
			dojoElement.forceAttributes("jsId", id);
		}

		resources.renderInformalParameters(writer);

		renderAdditional(writer);

		// Each key is an attribute name; its value is the component whose client id fills that
		// attribute.
		connectedcomps = getConnectedComponents();

		if (connectedcomps != null && connectedcomps.size() > 0)
		{
			// Deferred so the connected components have their client ids assigned
			Runnable command = new Runnable () {
				public void run()
				{
					for(Entry<String, ClientElement> entry :connectedcomps.entrySet())
					{
						// For example, an entry "connectId" pointing at another component whose id
						// is "button_0" yields connectId="button_0" on this element.
						dojoElement.forceAttributes(entry.getKey(), entry.getValue().getClientId());
					}
				}
			};
			heartbeat.defer(command);
		}
	}

	protected void renderAdditional(MarkupWriter writer)
	{
		// Subclasses may override to render additional content
	}

	/**
	 * The id is null when this component has not run setup render in the current request. Then
	 * only a bound staticId can supply it.
	 */
	public String getClientId()
	{
		if (assignedClientId == null)
		{
			if (!resources.isBound("staticId"))
			{
				throw new RuntimeException(
						"The id is not assigned to this component. This may be caused by partial refresh. You should given the staticId parameter to this component or put this component together with the component connected to it in the same Zone");
			}
			assignedClientId = staticId;
		}
		return assignedClientId;
	}

	@AfterRender
	void dojoAfterRender(MarkupWriter writer)
	{
		// Closes the element opened in dojoBeginRender, so anything from appendAfterRender is
		// written after it as a sibling.
		writer.end();
		appendAfterRender(writer);
	}

	protected void appendAfterRender(MarkupWriter writer)
	{
		// Subclasses may override to render content after the element
	}

	@Override
	public String getTheme()
	{
		// A bound class parameter wins even when its value is null; otherwise defaultClass
		// decides.
		if (resources.isBound("class"))
		{
			return clazz;
		}
		else
		{
			return defaultClass();
		}
	}

	/**
	 * Tapestry naming makes this the default for the dojoType parameter; a subclass can return a
	 * type here so templates need not give one.
	 */
	public String defaultDojoType()
	{
		return null;
	}

	public String defaultClass()
	{
		return null;
	}

	public Map<String, ClientElement> getConnectedComponents()
	{
		return null;
	}

	public Element getDojoElement()
	{
		return dojoElement;
	}

	public String[] getRecommondRequires()
	{
		return null;
	}

	public String getRecommondDojoType()
	{
		if (resources.isBound("dojoType"))
		{
			if (dojoType != null)
			{
				return dojoType;
			}
		}
		return null;
	}
}
