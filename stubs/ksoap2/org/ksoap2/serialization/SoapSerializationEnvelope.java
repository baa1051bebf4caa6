/*
 * REPLACEMENT for ksoap2's SoapSerializationEnvelope: writes the request envelope and reads the
 * result text out of the reply envelope.
 */
package org.ksoap2.serialization;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/**
	 * The version is ignored here, whereas ksoap2 uses it to pick the envelope and encoding
	 * namespaces.
	 */
	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The text of the first element inside the response element: the method's result. */
	public Object getResponse() throws IOException {
		if (bodyIn == null) {
			throw new IOException("No response");
		}
		// Gives the result text as a String, whereas ksoap2 throws a SoapFault kept in bodyIn, or
		// else gives the response's first property, a SoapPrimitive for a plain value.
		return bodyIn;
	}

	public String write() {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
				+ ((SoapObject) bodyOut).toXml() + "</soap:Body></soap:Envelope>";
	}

	/** Reads the body of a reply; a SOAP fault becomes an IOException with its faultstring. */
	public void parse(String reply) throws IOException, XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(new StringReader(reply));
		int depth = -1;
		String fault = null;
		for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			if (parser.getName().equals("Body") && ENV.equals(parser.getNamespace())) {
				depth = parser.getDepth();
			} else if (parser.getName().equals("Fault")) {
				fault = "SOAP fault";
			} else if (fault != null && parser.getName().equals("faultstring")) {
				throw new IOException(parser.nextText());
			} else if (depth > 0 && parser.getDepth() == depth + 2) {
				bodyIn = parser.nextText();
				return;
			}
		}
		if (fault != null) {
			throw new IOException(fault);
		}
		throw new XmlPullParserException("No result in the SOAP reply");
	}
}
