package net.sourceforge.bravatia.persist;

/**
 * Names of the persistence strategies that the library adds to Tapestry's.
 */
public class PersistenceConstants {
	/**
	 * Keeps a value in the session through a submit and its redirect; it is gone after the render
	 * that follows.
	 */
	public static final String TRANSACTION = "transaction";
}
