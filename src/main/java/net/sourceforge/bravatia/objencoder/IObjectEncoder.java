package net.sourceforge.bravatia.objencoder;

/**
 * Converts between objects and their string form; decode is expected to reverse encode.
 */
public interface IObjectEncoder {
	/**
	 * Encode object to string buffer.
	 * 
	 * @param value
	 * @return string
	 */
	public String encode(Object value);

	/**
	 * Decode string buffer to object.
	 * 
	 * @param str
	 * @return object
	 */
	public Object decode(String str);
}
