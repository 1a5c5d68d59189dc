/*
 * Splits a string by a regular expression, trims each piece and drops the ones left empty.
 */
package net.sourceforge.bravatia.util;

import java.util.ArrayList;
import java.util.List;

public class CommonUtil {

	public static String[] splitString(String str, String regex) {
		if (str == null || regex == null) {
			throw new IllegalArgumentException("[CommmonUtil.splitString(String,String)]:any argument cannot be null.");
		}

		String[] strArray = str.split(regex);
		List<String> list = new ArrayList<String>();
		for (String s : strArray) {
			// For example, " a, ,b " split on "," gives the pieces " a", " " and "b ", which end
			// as [a, b].
			String trimmed = s.trim();
			if (!trimmed.equals("")) {
				list.add(trimmed);
			}
		}
		return list.toArray(new String[0]);
	}
	
}
