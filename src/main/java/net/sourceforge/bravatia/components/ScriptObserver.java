package net.sourceforge.bravatia.components;

import net.sourceforge.bravatia.base.DojoMixed;
import net.sourceforge.bravatia.mixins.ScriptListerner;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.ClientElement;
import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.annotations.Mixin;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.SupportsInformalParameters;
import org.apache.tapestry5.dom.Element;
import org.apache.tapestry5.ioc.annotations.Inject;

/**
 * A component as the a placeholder,as that some mixin may
 * not attach to a valid dojo element ,and that javascript code may be needed to execute on page loading. ScriptObserver is a good choice for it.
 * ScriptObserver is a ClientElement and DojoMixed,other elements should connect to it with the connect parameter.
 * 
 */
@SupportsInformalParameters
public class ScriptObserver implements ClientElement,DojoMixed{

	/**
	 * Defines the name of the element to render. If not specified, the template element name is used,
	 * or "span" if there is none.
	 */
	@Parameter(defaultPrefix = BindingConstants.LITERAL)
	private String element;
	
	private Element dojoElement;
	
	@Mixin
	private ScriptListerner scriptListerner;
	
    @Inject
    private ComponentResources resources;
    
    String defaultElement()
    {
        return resources.getElementName("span");
    }
	
    /**
     * The element is kept for DojoMixed callers, so they can attach attributes to it after it has
     * been rendered.
     */
    void beginRender(MarkupWriter writer)
    {        
        dojoElement = writer.element(element, "id", getClientId());
        resources.renderInformalParameters(writer);
    }
    
    void afterRender(MarkupWriter writer)
    {
        writer.end(); // Matches the observer element
    }
    
	public Element getDojoElement() {
		return dojoElement;
	}

	/**
	 * Always returns the fixed id "ScriptObserver", so two observers on the same page would share
	 * one id.
	 */
	public String getClientId() {
		return "ScriptObserver";
	}

}
