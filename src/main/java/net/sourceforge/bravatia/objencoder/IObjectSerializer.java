/*
 * Converts objects to and from strings, each paired with a header stream, and exposes a signature.
 */
package net.sourceforge.bravatia.objencoder;

import java.io.InputStream;
import java.io.OutputStream;

public interface IObjectSerializer {
	public String getSignature();

	public String toString(Object object, OutputStream headstream);

	public Object toObject(String string, InputStream headstream);
}
