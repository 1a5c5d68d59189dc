package net.sourceforge.bravatia.comodel;

/**
 * Holds one object, so that it can be coerced to and from the ObjectEncoder's string.
 */
public class ObjectWrapper<T> {
	/**
	 * May be null; the wrapper itself still stands for that null.
	 */
	private T object;

	public ObjectWrapper(T object) {
		this.object = object;
	}

	public T getObject() {
		return object;
	}
}
