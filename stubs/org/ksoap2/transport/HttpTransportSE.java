/*
 * Replacement for ksoap2-android's HttpTransportSE: a SOAP 1.1 client over HttpURLConnection. call()
 * posts the envelope (the method element in the request's namespace, one child element per
 * property) and puts the reply's first Body element into envelope.bodyIn as a SoapObject whose
 * properties are that element's children, as text. A SOAP fault or an HTTP error throws.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

public class HttpTransportSE {
	private final String url;
	private final int timeout;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		byte[] request = write((SoapObject) envelope.bodyOut).getBytes("UTF-8");
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		connection.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
		connection.setFixedLengthStreamingMode(request.length);
		try {
			OutputStream out = connection.getOutputStream();
			out.write(request);
			out.close();
			int status = connection.getResponseCode();
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			byte[] reply = in == null ? new byte[0] : readAll(in);
			Element body = null;
			try {
				body = parseBody(reply);
			} catch (IOException e) {
				if (status == 200) {
					throw e;
				}
			}
			// A fault becomes a plain IOException carrying the faultstring text, unlike ksoap2,
			// which throws its SoapFault subclass.
			if (body != null && "Fault".equals(body.getLocalName())) {
				throw new IOException("SOAP fault: " + childText(body, "faultstring"));
			}
			if (status != 200) {
				throw new IOException("HTTP " + status);
			}
			if (body == null) {
				throw new IOException("empty SOAP body");
			}
			// Each child becomes a property holding its text content as a String, with nested
			// elements flattened, unlike ksoap2, which gives SoapPrimitive values or nested
			// SoapObjects.
			SoapObject result = new SoapObject(body.getNamespaceURI(), body.getLocalName());
			for (Node child = body.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child.getNodeType() == Node.ELEMENT_NODE) {
					result.addProperty(child.getLocalName(), child.getTextContent());
				}
			}
			envelope.bodyIn = result;
		} finally {
			connection.disconnect();
		}
	}

	private static String write(SoapObject method) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		// Always writes a SOAP 1.1 envelope and never reads envelope.version, unlike ksoap2, which
		// picks the namespace by version.
		xml.append("<v:Envelope xmlns:v=\"").append(SoapEnvelope.ENV).append("\"><v:Header/><v:Body>");
		xml.append("<n0:").append(method.getName()).append(" xmlns:n0=\"").append(escape(method.getNamespace()))
				.append("\">");
		for (int i = 0; i < method.getPropertyCount(); i++) {
			String name = method.getPropertyName(i);
			// Values go out with no xsi:type attributes, unlike ksoap2's default output.
			Object value = method.getProperty(i);
			xml.append('<').append(name).append('>').append(escape(String.valueOf(value))).append("</")
					.append(name).append('>');
		}
		xml.append("</n0:").append(method.getName()).append("></v:Body></v:Envelope>");
		return xml.toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** The first element inside the envelope's Body, or null when the reply is no envelope. */
	private static Element parseBody(byte[] reply) throws IOException {
		if (reply.length == 0) {
			return null;
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			NodeList bodies = factory.newDocumentBuilder().parse(new ByteArrayInputStream(reply))
					.getElementsByTagNameNS(SoapEnvelope.ENV, "Body");
			if (bodies.getLength() == 0) {
				return null;
			}
			for (Node child = bodies.item(0).getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child.getNodeType() == Node.ELEMENT_NODE) {
					return (Element) child;
				}
			}
			return null;
		} catch (Exception e) {
			throw new IOException("not a SOAP reply: " + e.getMessage());
		}
	}

	private static String childText(Element element, String localName) {
		NodeList list = element.getElementsByTagNameNS("*", localName);
		if (list.getLength() == 0) {
			list = element.getElementsByTagName(localName);
		}
		return list.getLength() == 0 ? "" : list.item(0).getTextContent();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
