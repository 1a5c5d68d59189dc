package net.sourceforge.bravatia.mixins;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.bravatia.BravaTiaConstants;
import net.sourceforge.bravatia.base.BaseBravaTiaComponent;
import net.sourceforge.bravatia.base.DojoMixed;
import net.sourceforge.bravatia.util.TClientEventUtil;

import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.RenderSupport;
import org.apache.tapestry5.annotations.AfterRender;
import org.apache.tapestry5.annotations.BeginRender;
import org.apache.tapestry5.annotations.Environmental;
import org.apache.tapestry5.annotations.InjectContainer;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.dom.Element;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.services.FormSupport;
import org.apache.tapestry5.services.Request;

/**
 * Take all dojo dependencies declared in tapestry page file,<br>
 * for easy usage and didn't need 'literal:' prefix for string<br>
 * Usage:<br>
 * &lt;input t:type="bravatia/mixins/include" dojoType="dijit.form.TextBox" class="tundra"/<br>
 * will transfer to output:<br>
 * &lt;input dojoType="dijit.form.TextBox" class="tundra"/<br>
 * output is identical of parameter.<br>
 * If you want &lt;div class="test"/&gt; into &lt;input class="tundra"/&gt;<br>
 * you must 'literal:' prefix.
 * 
 */
public class DojoInclude extends BaseBravaTiaComponent {

	@InjectContainer
	private DojoMixed dojoMinxed;

	@Parameter(defaultPrefix = "literal")
	private String dojoType;

	@Parameter(defaultPrefix = "prop")
	private String[] requires;

	@Parameter(name = "class", defaultPrefix = "literal")
	private String clazz;

	@Parameter(defaultPrefix = "literal")
	private String onKeyup;

	@Parameter(defaultPrefix = "literal")
	private String onBlur;

	private String[] recommondRequires;

	private String recommondDojoType;

	private Map<String, String> additionalAttributes;

	private Boolean addClientValidation;

	@Inject
	private Request request;

	@Environmental
	private RenderSupport renderSupport;

	@Environmental(false)
	private FormSupport formSupport;

	@Inject
	private ComponentResources resources;

	@BeginRender
	void begin(MarkupWriter writer) {
		// Marks this request as having rendered a bravatia widget; DojoZone reads this flag to decide
		// whether to re-run the Dojo parser after an XHR update.
		request.setAttribute(BravaTiaConstants.DOJO_COMPONENT_RENDERED, "true");
	}

	@AfterRender
	void after(MarkupWriter writer) {
		// A dojoType set by the container through setRecommondDojoType overrides the template
		// parameter.
		String dojoType = getRecommondDojoType();

		Element element = dojoMinxed.getDojoElement();

		if (dojoType != null) {
			// forceAttributes overwrites any value the container already wrote, so the values set
			// here take effect.
			element.forceAttributes("dojoType", dojoType);
			addDojoRequire(dojoType);
		}

		String[] requires = getRecommondRequires();

		if (requires != null) {
			for (int i = 0; i < requires.length; i++) {
				addDojoRequire(requires[i]);
			}
		}

		// Class is copied only when bound explicitly, leaving the container's own class untouched
		// otherwise.
		if (resources.isBound("class") && clazz != null) {
			element.forceAttributes("class", clazz);
		}

		String id = dojoMinxed.getClientId();

		// jsId is set to the client id, so the client script can reach the widget by that name.
		addAdditionalAttribute("jsId", id);

		// With client validation on, the onKeyup and onBlur handlers are wrapped in a validating
		// function. The wrapper is used even if the handlers are unbound, in which case null user
		// code is passed in.
		if (formSupport != null && formSupport.isClientValidationEnabled() && isAddClientValidation()) {
			renderSupport.addClasspathScriptLink("/net/sourceforge/bravatia/mixins/BravaTiaEventFirer.js");
			addAdditionalAttribute("onKeyup", TClientEventUtil.buildEventValidateFunction(id, onKeyup));
			addAdditionalAttribute("onBlur", TClientEventUtil.buildEventValidateFunction(id, onBlur));
		} else {
			if (resources.isBound("onKeyup")) {
				addAdditionalAttribute("onKeyup", onKeyup);
			}

			if (resources.isBound("onBlur")) {
				addAdditionalAttribute("onBlur", onBlur);
			}
		}

		// Applied last, so additional attributes override dojoType, class and the handlers set
		// above when keys collide.
		Map<String, String> attributes = getAdditionalAttributes();

		if (attributes != null) {
			for (Map.Entry<String, String> entry : attributes.entrySet()) {
				element.forceAttributes(entry.getKey(), entry.getValue());
			}
		}
	}

	public String[] getRecommondRequires() {
		// Container-set requires replace the template parameter entirely; the two are not merged.
		return recommondRequires != null ? recommondRequires : requires;
	}

	public String getRecommondDojoType() {
		return recommondDojoType != null ? recommondDojoType : dojoType;
	}

	public void setRecommondRequires(String[] requires) {
		this.recommondRequires = requires;
	}

	public void setRecommondDojoType(String dojoType) {
		this.recommondDojoType = dojoType;
	}

	public Map<String, String> getAdditionalAttributes() {
		return additionalAttributes;
	}

	public boolean isAddClientValidation() {
		// Validation hooks are added unless setAddClientValidation(false) was called.
		return addClientValidation == null ? true : addClientValidation.booleanValue();
	}

	public void setAddClientValidation(boolean addClientValidation) {
		this.addClientValidation = addClientValidation;
	}

	/**
	 * add Additional Attribute to rendered dojo element<br>
	 * when call <i>addAdditionalAttribute("foo", "bar")</i> before afterRender,<br>
	 * it is rendered to the dojo element as &lt;input ... foo="bar"&gt;
	 * 
	 * @param key
	 * @param value
	 */
	public void addAdditionalAttribute(String key, String value) {
		// The map is created lazily, so getAdditionalAttributes returns null until the first add.
		// A repeated key keeps only its last value.
		if (additionalAttributes == null) {
			additionalAttributes = new HashMap<String, String>();
		}

		additionalAttributes.put(key, value);
	}

	@Override
	public String getTheme() {
		// The theme is the bound class value, or null if class is not bound.
		if (resources.isBound("class")) {
			return clazz;
		}

		return null;
	}
}
