package net.sourceforge.bravatia.util.checker;

/**
 * Thrown by a Rule whose check fails; the message tells why.
 */
public class CheckException extends Exception {

	/**
	 * Exception is Serializable; a fixed id keeps serialized forms readable.
	 */
	private static final long serialVersionUID = 1L;

	public CheckException(String message) {
		super(message);
	}
}
