/*
 * Builds client-side script snippets that fire a named event before running a handler script, and
 * extends Tapestry event contexts with extra values. Each script builder appends into a
 * StringBuilder and returns its full text, so the overloads can share one builder.
 */
package net.sourceforge.bravatia.util;

import org.apache.tapestry5.EventContext;
import org.apache.tapestry5.json.JSONArray;
import org.apache.tapestry5.json.JSONObject;

/**
 * This is util class for semantic events.
 *
 */
public class TClientEventUtil {

	/**
	 * Defaults keepJavascript to true.
	 */
	public static String buildEventValidateFunction(String id, String onAction) {
		return buildEventValidateFunction(id, onAction, true);
	}

	/**
	 * It will fire the event to JS BravaTiaEventFirer.fire(id), followed by the onAction script.
	 * e.g. id=onChange, onAction=javascript:alert('ok'), keepJavascript=true
	 * it will generate a String:
	 * <pre>        
	 * 		javascript:BravaTiaEventFirer.fire("onChange");alert('ok');
	 * </pre>
	 *    
	 * @param id
	 * @param onAction
	 * @param keepJavascript whether to keep the "javascript:" prefix of onAction at the front
	 * @return the generated script
	 */
	public static String buildEventValidateFunction(String id, String onAction, boolean keepJavascript) {
		return buildEventValidateFunction(new StringBuilder(), id, onAction, keepJavascript);
	}

	public static String buildEventValidateFunction(StringBuilder builder, String id, String onAction,
			boolean keepJavascript) {
		// The fire call is appended first, so a prefix inserted later lands in front of it.
		builder.append("BravaTiaEventFirer.fire(\"").append(id).append("\");");
		TClientEventUtil.buildNormalScriptFunction(builder, onAction, keepJavascript);
		return builder.toString();
	}

	public static String buildNormalScriptFunction(String onAction, boolean keepJavascript) {
		return buildNormalScriptFunction(new StringBuilder(), onAction, keepJavascript);
	}

	public static String buildNormalScriptFunction(StringBuilder builder, String onAction, boolean keepJavascript) {
		// A null onAction adds nothing, and the builder's existing text is returned.
		if (onAction != null) {
			onAction = onAction.trim();
			// The prefix is always stripped from the appended script (11 is its length). When
			// keepJavascript is set, it is inserted at index 0, in front of everything already in
			// the builder.
			if (onAction.startsWith("javascript:")) {
				if (keepJavascript)
					builder.insert(0, "javascript:");
				onAction = onAction.substring(11);
			}
			builder.append(onAction);
		}
		return builder.toString();
	}

	public static Object[] appendNewContext(EventContext context, Object... params) {
		int length = context.getCount();
		int addLength = params == null ? 0 : params.length;

		Object[] newContext = new Object[length + addLength];
		for (int i = 0; i < length; i++) {
			// Existing context values are read back as strings whatever their original type; the
			// extra params follow in order, and a null params adds none.
			newContext[i] = context.get(String.class, i);
		}

		for (int i = 0; i < addLength; i++) {
			newContext[length + i] = params[i];
		}
		return newContext;
	}

	public static Object[] appendNewContextWithJsonArray(EventContext context, JSONArray array) {
		int contextLength = context.getCount();
		int additonalLength = array == null ? 0 : array.length();
		Object[] newContext = new Object[contextLength + additonalLength];
		for (int i = 0; i < contextLength; i++) {
			newContext[i] = context.get(String.class, i);
		}

		for (int i = 0; i < additonalLength; i++) {
			Object param = array.get(i);
			// JSON null becomes a Java null; every other element is stored in its string form, so
			// numbers and nested values become text.
			if (param == JSONObject.NULL) {
				newContext[contextLength + i] = null;
			} else {
				newContext[contextLength + i] = param.toString();
			}
		}
		return newContext;
	}
}
