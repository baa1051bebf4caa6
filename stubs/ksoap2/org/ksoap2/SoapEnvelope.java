/*
 * REPLACEMENT for ksoap2 (no registry here serves it): only the members that WebserviceCall
 * calls, written from those calls. A SOAP 1.1 envelope that holds one request object and, after
 * HttpTransportSE.call, the text of the reply's result.
 */
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyOut;
	/**
	 * Holds the result as a String here, whereas ksoap2 stores the parsed response SoapObject or a
	 * SoapFault.
	 */
	public Object bodyIn;
}
