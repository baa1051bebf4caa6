/*
 * REPLACEMENT for ksoap2's SoapObject: a named request in a namespace with ordered properties.
 */
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapObject {
	private final String namespace;
	private final String name;
	private final Map<String, Object> properties = new LinkedHashMap<>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		// A repeated name replaces the earlier value and keeps its first position, whereas ksoap2
		// keeps both as separate properties.
		properties.put(name, value);
		return this;
	}

	/** The request as the body element of a SOAP 1.1 envelope. */
	String toXml() {
		StringBuilder xml = new StringBuilder("<" + name + " xmlns=\"" + escape(namespace) + "\">");
		for (Map.Entry<String, Object> property : properties.entrySet()) {
			xml.append('<').append(property.getKey()).append('>');
			if (property.getValue() != null) {
				xml.append(escape(property.getValue().toString()));
			}
			xml.append("</").append(property.getKey()).append('>');
		}
		return xml.append("</").append(name).append('>').toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
