/*
 * Converts objects to and from bytes with standard Java serialization under the tag "sd", and
 * reports every failure by returning null instead of throwing.
 */
package net.sourceforge.bravatia.objencoder.impl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

import net.sourceforge.bravatia.objencoder.IObjectSerializer;

/**
 * using default java.io.Serializable to serialize/deserialize object.
 * <p>
 * This serializer will only serialize the objects which implements java.io.Serializable.
 *
 */
public class StandandSerializer implements IObjectSerializer {

	public String getSignature() {
		return "sd";
	}

	public Object toObject(String type, InputStream input) {
		// Data tagged by another serializer is refused with null.
		if (!getSignature().equals(type)) {
			return null;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(input);
			return ois.readObject();
		} catch (Exception e) {
			//do nothing.
		}
		return null;
	}

	public String toString(Object obj, OutputStream output) {
		// Objects that are not Serializable, null included, are refused with null, so the encoder
		// can tell nothing was written.
		if (!(obj instanceof Serializable)) {
			return null;
		}
		try {
			// Serializing into a buffer first keeps partial bytes out of the output when
			// writeObject fails; closing the output afterwards flushes any compression wrapped
			// around it.
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(buffer);
			oos.writeObject(obj);
			oos.close();
			output.write(buffer.toByteArray());
			output.close();
		} catch (Exception e) {
			//do nothing.
			return null;
		}
		return getSignature();
	}
}
