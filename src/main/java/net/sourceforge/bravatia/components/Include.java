/*
 * Turns informal parameters into two things the Dojo base class asks for: connected client
 * elements and recommended dojo module requires. setupRender rebuilds both collections on every
 * render. A parameter that coerces to ClientElement is stored under its name; otherwise its string
 * value, if it starts with a dijit, dojo or dojox prefix, is split on commas and each trimmed
 * entry that matches LIB_REGEX becomes a require.
 */
package net.sourceforge.bravatia.components;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.sourceforge.bravatia.base.Dojo;

import org.apache.tapestry5.ClientElement;
import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.annotations.SetupRender;
import org.apache.tapestry5.annotations.SupportsInformalParameters;
import org.apache.tapestry5.ioc.annotations.Inject;

@SupportsInformalParameters
public class Include extends Dojo implements ClientElement{
	/**
	 * An alphanumeric run followed by one or more groups, each any single character then an
	 * alphanumeric run or underscore plus alphanumerics; e.g. "dijit.form.Button" matches, while
	 * "dijit.form." with a trailing dot does not.
	 */
	private static final String LIB_REGEX ="\\p{Alnum}+(.((\\p{Alnum})+|_(\\p{Alnum})+))+";
	
	@Inject
	private ComponentResources resources;
	
	
	private Map<String,ClientElement> compBinings;
	private List<String> requires;
	
	@SetupRender
	void setupRender() {
		List<String> informalParameters = resources.getInformalParameterNames();
		compBinings =  new HashMap<>();
		requires = new ArrayList<>();
		for(String name : informalParameters) {
			try {
				// A failed coercion to ClientElement lands in the catch below, which retries the
				// same parameter as a string.
				ClientElement clientElement = resources.getInformalParameter(name,ClientElement.class);
				compBinings.put(name, clientElement);//add require cmp to map variable
			} catch (Exception e) {
				try{
					String component = resources.getInformalParameter(name, String.class);
					if(component!=null){
						component=component.trim();
						// The prefix is tested on the whole value, not per entry; e.g.
						// "dijit.form.Button, dijit.Dialog" yields the two requires
						// "dijit.form.Button" and "dijit.Dialog".
						if(component.startsWith("dijit.")||component.startsWith("dojo.")||component.startsWith("dojox.")){
							String[] comds=component.split(",");
							for(int i=0;i<comds.length;i++){
								String com=comds[i].trim();
								if(Pattern.matches(LIB_REGEX, com))
									requires.add(com);
							}
						}
					}
				}catch(Exception ee){
					//do nothing
				}
			}
		}
	}

	@Override
	public Map<String, ClientElement> getConnectedComponents() {
		return compBinings;
	}
	
	@Override
	public String[] getRecommondRequires() {
		// Returns a fresh array each call, so callers cannot change the collected list.
		return requires.toArray(new String[requires.size()]);
	}
}
