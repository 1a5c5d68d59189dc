/*
 * Converts objects to and from UTF-8 XML text with XStream under the tag "xml", and returns null
 * on any failure instead of throwing. Unlike the Java-serialization serializer, it does not
 * require the object to be Serializable.
 */
package net.sourceforge.bravatia.objencoder.impl;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import net.sourceforge.bravatia.objencoder.IObjectSerializer;

/**
 * using XStream to serialize/deserialize object. 
 * 
 */
public class XmlSerializer implements IObjectSerializer {

	public String getSignature() {
		return "xml";
	}

	public Object toObject(String type, InputStream input) {
		if (!getSignature().equals(type)) {
			return null;
		}
		try {
			XStream xstream = new XStream(new DomDriver());
			return xstream.fromXML(new InputStreamReader(input, "utf-8"));
		} catch (Exception e) {
			//do nothing.
		}
		return null;
	}

	public String toString(Object obj, OutputStream output) {
		try {
			XStream xstream = new XStream(new DomDriver());
			String xml = xstream.toXML(obj);
			Writer writer = new OutputStreamWriter(output, "utf-8");
			writer.write(xml);
			// Closing the writer also closes the given output, which the encoder relies on to
			// flush compressed data before reading the result.
			writer.close();
		} catch (Exception e) {
			//do nothing.
			return null;
		}

		return getSignature();
	}
}
