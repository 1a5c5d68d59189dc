package net.sourceforge.bravatia.comodel;

/**
 * Writes the client-side expression that gives an item's JSON, and reads the value back from the
 * JSON the client sent.
 */
public interface JSONEnconder<T> {
	public String toJson(String... args);

	/**
	 * The counterpart of toJson: it receives the JSON the client sent, not the expression.
	 */
	public T toValue(String jsonString);
}
