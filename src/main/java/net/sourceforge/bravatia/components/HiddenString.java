/*
 * Renders a hidden input inside an enclosing form and, when that form is submitted, copies the
 * posted string back into the bound value parameter. beginRender allocates a page-unique client id
 * and a form control name, stores a ProcessSubmission action carrying that control name with the
 * form, then writes the input and returns false so any body is skipped. When the form processes
 * its stored actions, the action calls processSubmission, which reads the request parameter under
 * the same control name. getClientId is only meaningful after beginRender has assigned the id.
 */
package net.sourceforge.bravatia.components;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.ClientElement;
import org.apache.tapestry5.ComponentAction;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.RenderSupport;
import org.apache.tapestry5.annotations.Environmental;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.services.FormSupport;
import org.apache.tapestry5.services.Request;

/**
 * Generates a <input type="hidden"/> element holding a string value.
 */

public class HiddenString implements ClientElement {

	/**
	 * The value to store. When the form containing this hidden is submitted, the new value submitted by the client will
	 * be stored here.
	 */
	@Parameter(principal = true, autoconnect = true, required=true)
	private String value;
	
	/**
	 * Defaults to the component id; it is only the seed from which the unique client id and
	 * control name are allocated.
	 */
	@Parameter(value = "prop:componentResources.id", defaultPrefix = BindingConstants.LITERAL)
	private String clientId;
	
	private String assignedClientId;
	
	private String controlName;
	
	@Inject
	private Request request;

	/**
	 * Optional environmental: it is null outside a form, which beginRender rejects with an
	 * exception.
	 */
	@Environmental(false)
	private FormSupport formSupport;

	@Environmental
	private RenderSupport renderSupport;
	
	/**
	 * Stored by the form and run on submit; it holds only the control name, and the component
	 * instance is passed in when executed.
	 */
	static class ProcessSubmission implements ComponentAction<HiddenString>
    {
        private final String controlName;

        public ProcessSubmission(String controlName)
        {
            this.controlName = controlName;
        }

        public void execute(HiddenString component)
        {
            component.processSubmission(controlName);
        }

        private static final long serialVersionUID = -201001232100L;
    }
	
	

	boolean beginRender(MarkupWriter writer) {
		if (formSupport == null)
			throw new RuntimeException("The Hidden component must be enclosed by a Form component.");
		assignedClientId =renderSupport.allocateClientId(clientId);
		controlName = formSupport.allocateControlName(clientId);
		formSupport.store(this, new ProcessSubmission(controlName));
		writer.element("input", "type", "hidden", "id", assignedClientId, "name", controlName, "value", value);
		writer.end();
		return false;
	}
	
    private void processSubmission(String controlName)
    {
        // Tapestry's getParameter returns null for an absent parameter, so value becomes null in
        // that case.
        value = request.getParameter(controlName);
    }

	public String getClientId() {
		return assignedClientId;
	}
}
