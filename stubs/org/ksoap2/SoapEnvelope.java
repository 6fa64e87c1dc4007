/*
 * Replacement for ksoap2-android's SoapEnvelope (not served by any registry reached here): only the
 * members the app uses. The SOAP 1.1 work is done by transport.HttpTransportSE.
 */
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public final int version;
	/** the reply's body: a SoapObject holding the first element of the reply's Body */
	public Object bodyIn;
	/** the request's body */
	public Object bodyOut;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
