/*
 * Turns an object into a string "tag:content" and back, where content is the serialized bytes,
 * GZIP-compressed then Base64-encoded. The injected serializer converts the bytes and picks the
 * tag on encode. On decode it gets the tag back, so it can refuse data it did not write.
 */
package net.sourceforge.bravatia.objencoder.impl;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.sourceforge.bravatia.objencoder.IObjectEncoder;
import net.sourceforge.bravatia.objencoder.IObjectSerializer;

import org.apache.tapestry5.internal.util.Base64InputStream;
import org.apache.tapestry5.internal.util.Base64OutputStream;

/**
 * default ObjectEncoder implements.
 *
 */
public class ObjectEncoderImpl implements IObjectEncoder {
	private IObjectSerializer	objectSerializer;

	public ObjectEncoderImpl(IObjectSerializer objectSerializer) {
		this.objectSerializer = objectSerializer;
	}

	public Object decode(String encoded) {
		int index = encoded.indexOf(":");
		// Rejects a missing colon (index -1) or an empty tag (index 0).
		if (index <= 0) {
			throw new RuntimeException("Unable to decode the data[" + encoded + "]");
		}
		String type = encoded.substring(0, index);

		String content = encoded.substring(index + 1);

		Object obj = null;
		// Empty content, as in the "null:" written for a null object, returns null without
		// deserializing.
		if (content != null && content.length() > 0) {
			try {
				BufferedInputStream bis = new BufferedInputStream(new GZIPInputStream(new Base64InputStream(content)));
				obj = objectSerializer.toObject(type, bis);
				bis.close();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			// Serializers return null for a foreign tag or a failed read, so null here means the
			// data could not be read.
			if (obj == null) {
				throw new RuntimeException("Unable to decode the data[" + content + "]");
			}
		}
		return obj;
	}

	public String encode(Object obj) {
		String type = null;
		String content = null;
		if (obj == null) {
			type = "null";
		} else {
			try {
				Base64OutputStream base64OutputStream = new Base64OutputStream();
				BufferedOutputStream bos = new BufferedOutputStream(new GZIPOutputStream(base64OutputStream));
				type = objectSerializer.toString(obj, bos);
				// This is read only after the serializer has closed the stream it was given, which
				// flushes the buffer and the GZIP trailer into the Base64 stream.
				content = base64OutputStream.toBase64();
				if (type == null || content == null) {
					throw new RuntimeException("Unable to decode the data[" + obj + "]");
				}
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return type + ":" + (content == null ? "" : content);
	}
}
