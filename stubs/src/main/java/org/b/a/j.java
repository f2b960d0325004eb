/*
 * Stand-in for the SOAP client library's serialization envelope (ksoap2's
 * SoapSerializationEnvelope, here under its shrunk name org.b.a.j). Fields and members kept are
 * those the booking code uses: b (bodyOut), d (headerOut, elements of kxml2's DOM), p (dotNet),
 * a(Object) (setOutputSoapObject) and a (bodyIn, the reply after the transport's call). write()
 * renders the request and parse() reads the reply, for the transport org.b.b.a_2.
 * Reading follows the library: the reply's first body element becomes an h named after it; a
 * nested element with child elements becomes an h named by its xsi:type (else "anyType"); a text
 * element becomes its String; an empty element an empty h "anyType"; xsi:nil gives null; a
 * soap Fault gives a j.Fault (an IOException) in a.
 */
package org.b.a;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

public class j {

    public static final int VER11 = 110;
    public static final int VER12 = 120;

    static final String ENV11 = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";
    static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    static final String XSD = "http://www.w3.org/2001/XMLSchema";

    /** bodyIn: the reply body after a call (an h, or a Fault). */
    public Object a;
    /** bodyOut: the request body. */
    public Object b;
    /** headerIn: the reply's header elements, as their text. */
    public Object c;
    /** headerOut: the request's header elements. */
    public org.kxml2.kdom.Element[] d;
    /** dotNet: .NET style (no type attributes, default namespace on the body). */
    public boolean p;

    public final int version;

    public j(int version) {
        this.version = version;
    }

    /** setOutputSoapObject. */
    public void a(Object soapObject) {
        b = soapObject;
    }

    public String envelopeNamespace() {
        return version == VER12 ? ENV12 : ENV11;
    }

    /** The request as a SOAP envelope. */
    public String write() {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        out.append("<soap:Envelope xmlns:soap=\"").append(envelopeNamespace())
                .append("\" xmlns:xsi=\"").append(XSI).append("\" xmlns:xsd=\"").append(XSD).append("\">");
        if (d != null && d.length > 0) {
            out.append("<soap:Header>");
            for (org.kxml2.kdom.Element element : d) {
                writeElement(out, element);
            }
            out.append("</soap:Header>");
        }
        out.append("<soap:Body>");
        if (b instanceof h) {
            h body = (h) b;
            writeObject(out, body.getName(), body.getNamespace(), body);
        }
        out.append("</soap:Body></soap:Envelope>");
        return out.toString();
    }

    /** A header element of kxml2's DOM, with its namespace as the default one, and its children. */
    private static void writeElement(StringBuilder out, org.kxml2.kdom.Element element) {
        out.append('<').append(element.getName());
        String namespace = element.getNamespace();
        if (namespace != null && namespace.length() > 0) {
            out.append(" xmlns=\"").append(escape(namespace)).append('"');
        }
        out.append('>');
        for (int i = 0; i < element.getChildCount(); i++) {
            if (element.getType(i) == org.kxml2.kdom.Node.ELEMENT) {
                writeElement(out, element.getElement(i));
            } else {
                out.append(escape(element.getText(i)));
            }
        }
        out.append("</").append(element.getName()).append('>');
    }

    private void writeObject(StringBuilder out, String name, String namespace, h object) {
        out.append('<').append(name);
        if (namespace != null && namespace.length() > 0) {
            out.append(" xmlns=\"").append(escape(namespace)).append('"');
        }
        out.append('>');
        for (int i = 0; i < object.a_(); i++) {
            writeProperty(out, object.getPropertyName(i), object.a_(i));
        }
        out.append("</").append(name).append('>');
    }

    private void writeProperty(StringBuilder out, String name, Object value) {
        if (value == null) {
            out.append('<').append(name).append(" xsi:nil=\"true\"/>");
        } else if (value instanceof h) {
            writeObject(out, name, null, (h) value);
        } else {
            out.append('<').append(name);
            if (!p) {
                out.append(" xsi:type=\"xsd:").append(xsdType(value)).append('"');
            }
            out.append('>').append(escape(value.toString())).append("</").append(name).append('>');
        }
    }

    private static String xsdType(Object value) {
        if (value instanceof Integer) {
            return "int";
        } else if (value instanceof Long) {
            return "long";
        } else if (value instanceof Boolean) {
            return "boolean";
        } else if (value instanceof Double || value instanceof Float) {
            return "double";
        }
        return "string";
    }

    /** Reads a reply envelope into a (bodyIn) and c (headerIn). */
    public void parse(byte[] xml) throws IOException {
        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            doc = builder.parse(new ByteArrayInputStream(xml));
        } catch (Exception e) {
            throw new IOException("not a SOAP envelope: " + e.getMessage(), e);
        }
        Element envelope = doc.getDocumentElement();
        if (!"Envelope".equals(local(envelope))) {
            throw new IOException("not a SOAP envelope: " + local(envelope));
        }
        a = null;
        for (Element part : children(envelope)) {
            if ("Header".equals(local(part))) {
                c = part.getTextContent();
            } else if ("Body".equals(local(part))) {
                for (Element first : children(part)) {
                    if ("Fault".equals(local(first))) {
                        a = new Fault(childText(first, "faultcode"), childText(first, "faultstring"));
                    } else {
                        a = readObject(first, local(first));
                    }
                    break;
                }
            }
        }
    }

    private Object readValue(Element element) {
        if ("true".equals(element.getAttributeNS(XSI, "nil"))) {
            return null;
        }
        if (children(element).length > 0) {
            String type = element.getAttributeNS(XSI, "type");
            if (type == null || type.length() == 0) {
                type = "anyType";
            } else if (type.indexOf(':') >= 0) {
                type = type.substring(type.indexOf(':') + 1);
            }
            return readObject(element, type);
        }
        String text = element.getTextContent();
        if (text == null || text.length() == 0) {
            return new h(element.getNamespaceURI(), "anyType");
        }
        return text;
    }

    private h readObject(Element element, String name) {
        h object = new h(element.getNamespaceURI(), name);
        for (Element child : children(element)) {
            object.b(local(child), readValue(child));
        }
        return object;
    }

    private static String childText(Element parent, String name) {
        for (Element child : children(parent)) {
            if (name.equals(local(child))) {
                return child.getTextContent();
            }
        }
        return null;
    }

    private static String local(Node node) {
        return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
    }

    private static Element[] children(Element parent) {
        NodeList list = parent.getChildNodes();
        java.util.List<Element> elements = new java.util.ArrayList<Element>();
        for (int i = 0; i < list.getLength(); i++) {
            if (list.item(i) instanceof Element) {
                elements.add((Element) list.item(i));
            }
        }
        return elements.toArray(new Element[elements.size()]);
    }

    /** A SOAP Fault reply (the library's SoapFault). */
    public static class Fault extends IOException {
        public final String faultcode;
        public final String faultstring;

        public Fault(String faultcode, String faultstring) {
            super(faultcode + ": " + faultstring);
            this.faultcode = faultcode;
            this.faultstring = faultstring;
        }
    }

    private static String escape(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '<': b.append("&lt;"); break;
            case '>': b.append("&gt;"); break;
            case '&': b.append("&amp;"); break;
            case '"': b.append("&quot;"); break;
            default: b.append(c);
            }
        }
        return b.toString();
    }
}
