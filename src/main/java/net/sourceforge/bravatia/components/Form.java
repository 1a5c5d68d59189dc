package net.sourceforge.bravatia.components;

import net.sourceforge.bravatia.mixins.BaseDojo;
import net.sourceforge.bravatia.persist.PersistenceConstants;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.ClientElement;
import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.Field;
import org.apache.tapestry5.FormValidationControl;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.ValidationTracker;
import org.apache.tapestry5.ValidationTrackerImpl;
import org.apache.tapestry5.annotations.Component;
import org.apache.tapestry5.annotations.Mixin;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Persist;
import org.apache.tapestry5.annotations.SupportsInformalParameters;
import org.apache.tapestry5.ioc.annotations.Inject;

/**
 * Wraps the core Form component as a dijit.form.Form.
 */
@SupportsInformalParameters
public class Form implements ClientElement,FormValidationControl{
	
	/**
	 * The context values passed on to the wrapped form.
	 */
	@Parameter
	@SuppressWarnings("unused")
	private Object[] context;

	/**
	 * We want <code>totalValidationErrors</code> in the template to reflect only the total number of errors in the
	 * form, not totalled up for the entire application for the lifetime of the session. Hence, unless the caller binds
	 * this tracker, we keep one as a persistent property and inform the child form (with an explicit parameter) on
	 * every render.
	 */
	@Parameter
	private ValidationTracker tracker;


	/**
	 * If true (the default) then client-side validation (using JavaScript) is enabled. If false then client-side
	 * validation is disabled.
	 */
	@Parameter
	@SuppressWarnings("unused")
	private boolean clientValidation;

	/**
	 * If true (the default) then a JavaScript function will be executed to focus on the first field in the form. Set to
	 * false to disable this feature.
	 */
	@Parameter
	@SuppressWarnings("unused")
	private boolean autofocus;

	/**
	 * Invoked to find the Zone component for the rendered form. Links and other components inside the Form may wish to
	 * insert updates back into the Zone. This is done when the containing page is refreshed, not when the form submits.
	 */
	@Parameter(defaultPrefix = BindingConstants.LITERAL)
	@SuppressWarnings("unused")
	private String zone;
	
	/**
	 * A client-side identifier that will be used to build nested IDs for each form control inside the form. If not
	 * specified, then this is supplied by the enclosing page (as the id of the form element). This is rarely specified;
	 * typically it is used when two or more forms are [loop]ed over, and would otherwise render duplicate form control
	 * IDs on the page.
	 */
	@Parameter
	@SuppressWarnings("unused")
	private String validationId;
	
	
	/**
	 * The tracker is persisted only for the current transaction, so errors carry over from a
	 * submit to the redirected render and are not summed for the whole session.
	 */
	@Persist(PersistenceConstants.TRANSACTION)
	private ValidationTracker defaultTracker;
	
    @Inject
    private ComponentResources resources;
    
	/**
	 * The BaseDojo mixin supplies addDojoRequire, which is used after render.
	 */
	@Mixin
	private BaseDojo baseDojo;
	
	/**
	 * Core Form wrapped as a dijit.form.Form. It inherits the outer parameters and informal
	 * parameters and takes its tracker from defaultTracker.
	 */
	@Component(parameters = {"context=inherit:context", "tracker=prop:defaultTracker",
			"clientValidation=inherit:clientValidation", 
			"autofocus=inherit:autofocus", 
			"zone=inherit:zone",
			"validationId=inherit:validationId",
			"dojoType=literal:dijit.form.Form" }, inheritInformalParameters = true)
	private org.apache.tapestry5.corelib.components.Form form;
	
    /**
     * Requires dijit.form.Form after the wrapped form has rendered, so that the declared dojoType
     * can be resolved on the client.
     */
    void afterRender(MarkupWriter writer)
    {
    	baseDojo.addDojoRequire("dijit.form.Form");
    }
	
	
    /**
     * When the caller binds a tracker it wins. Otherwise a tracker is created lazily and kept in
     * the persisted field.
     */
    public ValidationTracker getDefaultTracker()
    {
        if (resources.isBound("tracker")) {
            return tracker;
        }
        if (defaultTracker == null) {
            defaultTracker = new ValidationTrackerImpl();
        }
        return defaultTracker;
    }
    
    
	public void setDefaultTracker (ValidationTracker defaultTracker) {
		this.defaultTracker = defaultTracker;
	}
	
	/**
	 * The FormValidationControl methods all delegate to the wrapped core form.
	 */
	public void clearErrors() {
		form.clearErrors();
	}

	public boolean getHasErrors() {
		return form.getHasErrors();
	}

	public boolean isValid() {
		return form.isValid();
	}

	public void recordError(Field field, String errorMessage) {
		form.recordError(field, errorMessage);
	}

	public void recordError(String errorMessage) {
		form.recordError(errorMessage);
	}

	public String getClientId() {
		return form.getClientId();
	}

}
