/*
 * Stand-in for ksoap2-android's SoapEnvelope (no registry serves ksoap2): writes a SOAP 1.1 request
 * and reads the answer into SoapObject / SoapPrimitive nodes.
 */
package org.ksoap2;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapEnvelope {

	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	public final int version;
	/** the request: a SoapObject whose properties are the operation's parameters */
	public Object bodyOut;
	/** the answer: the body's first element (the operation's response) */
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	/** One child element per parameter inside the operation element, in the caller's namespace. */
	public String write() {
		SoapObject op = (SoapObject) bodyOut;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Header /><v:Body>")
				.append('<').append(op.getName()).append(" xmlns=\"").append(escape(op.getNamespace())).append("\">");
		for (int i = 0; i < op.getPropertyCount(); i++) {
			String name = op.getPropertyName(i);
			Object value = op.getProperty(i);
			xml.append('<').append(name).append('>');
			if (value != null) {
				xml.append(escape(String.valueOf(value)));
			}
			xml.append("</").append(name).append('>');
		}
		return xml.append("</").append(op.getName()).append("></v:Body></v:Envelope>").toString();
	}

	/** Reads an answer; a SOAP fault throws. */
	public void parse(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
		Element body = firstChild(root, "Body");
		Element response = body == null ? null : firstChild(body, null);
		if (response == null) {
			throw new SoapFault("no SOAP body");
		}
		if ("Fault".equals(response.getLocalName())) {
			Element text = firstChild(response, "faultstring");
			throw new SoapFault(text == null ? "SOAP fault" : text.getTextContent());
		}
		bodyIn = read(response);
	}

	/**
	 * An element with children becomes a SoapObject; text becomes a SoapPrimitive (a String when
	 * typed xsd:string); an empty element becomes an empty SoapObject, shown as "anyType{}".
	 */
	private static Object read(Element e) {
		boolean hasChildren = firstChild(e, null) != null;
		if (!hasChildren) {
			String text = e.getTextContent();
			if ("true".equals(e.getAttributeNS(XSI, "nil"))) {
				return null;
			}
			String type = e.getAttributeNS(XSI, "type");
			if (type.endsWith(":string")) {
				return text;
			}
			if (text.length() > 0) {
				return new SoapPrimitive(e.getNamespaceURI(), e.getLocalName(), text);
			}
		}
		SoapObject so = new SoapObject(e.getNamespaceURI(), "anyType");
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				so.addProperty(n.getLocalName(), read((Element) n));
			}
		}
		return so;
	}

	private static Element firstChild(Element e, String localName) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
