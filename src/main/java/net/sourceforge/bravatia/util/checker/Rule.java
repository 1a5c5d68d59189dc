/*
 * One validation step that signals failure by throwing CheckException.
 */
package net.sourceforge.bravatia.util.checker;

public interface Rule<T> {

	public void check(T t) throws CheckException;
	
}
