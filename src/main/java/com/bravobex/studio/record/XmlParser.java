/*
 * Base for types that store their state as XML. Subclasses implement loadXml to read and writeXml
 * to emit elements, and override handleNoFound to react to a missing file. getXmlBody wraps
 * writeXml in a standalone utf-8 document, and helper methods read typed attributes with
 * fallbacks.
 */
package com.bravobex.studio.record;

import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * 
 * Handled by xml parser method
 * 
 */
public abstract class XmlParser {
	public abstract void loadXml(InputStream in);
	public abstract void writeXml(XmlSerializer serializer) throws Exception;
    /**
     * Does nothing by default, so a missing file is silently ignored unless a subclass overrides
     * this.
     */
    public void handleNoFound(){};

	
	/**
	 * Serialize the content written by writeXml
	 * 
	 * @return: The generated xml document string
	 */
	public String getXmlBody() {
		StringWriter writer = null;
		try {
			// Each call builds a new serializer and writer, so no state carries over between
			// calls.
			XmlSerializer serializer = XmlPullParserFactory.newInstance().newSerializer();
			writer = new StringWriter();
			serializer.setOutput(writer);
			serializer.startDocument("utf-8", true);
			writeXml(serializer);
			serializer.endDocument();
			// The serializer may buffer output, so it is flushed before the writer's text is read.
			serializer.flush();
			return writer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
				try {
					if (writer != null)
						writer.close();
				} catch (Exception e) {

				}
		}
		// Reached when any step throws, including a subclass's writeXml.
		return null;
	}
		/**
		 * A null value omits the element entirely rather than writing an empty one.
		 */
		protected void writeTag(String tag, String value, XmlSerializer serializer)
			throws Exception {
		if (value != null) {
			serializer.startTag(null, tag);
			serializer.text(value);
			serializer.endTag(null, tag);
		}
	}

	

	/**
	 * Handled by the properties in xml document
	 */

	public String getAttributeValue(XmlPullParser parser, String name,
			String defValue) {
		String value = parser.getAttributeValue(null, name);
		return value != null ? value : defValue;
	}

	/**
	 * An absent or unparseable attribute keeps the default; for example, "12a" returns defValue,
	 * while "12" returns 12.
	 */
	public int getAttrIntValue(XmlPullParser parser, String name, int defValue) {
		String temp = parser.getAttributeValue(null, name);
		if (temp != null) {
			try {
				defValue = Integer.parseInt(temp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return defValue;
	}

	/**
	 * parseBoolean does not throw. Any value other than a case-insensitive "true" gives false, so
	 * "yes" yields false even when the default is true.
	 */
	public boolean getAttrBooleanValue(XmlPullParser parser, String name,
			boolean defValue) {
		String temp = parser.getAttributeValue(null, name);
		if (temp != null) {
			try {
				defValue = Boolean.parseBoolean(temp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return defValue;
	}

	/**
	 * Gives "1.5" as 1.5f; an unparseable value keeps the default.
	 */
	public float getAttrFloatValue(XmlPullParser parser, String name, float defVlaue) {
		String temp = parser.getAttributeValue(null, name);
		if (temp != null) {
			try {
				defVlaue = Float.parseFloat(temp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return defVlaue;
	}
}
