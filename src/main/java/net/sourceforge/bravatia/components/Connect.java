/*
 * Method variant whose script element is typed dojo/connect instead of dojo/method.
 */
package net.sourceforge.bravatia.components;

public class Connect extends Method{

	@Override
	protected String getType() {
		return "dojo/connect";
	}
}
