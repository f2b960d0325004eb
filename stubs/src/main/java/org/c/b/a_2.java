/*
 * Stand-in for the SOAP client library's XML DOM element (the kdom Element of kxml2, here under
 * its shrunk name org.c.b.a_2), as the booking requests use it to build their SOAP header:
 * new a_2().a(namespace, name) makes an element, a(type, child) adds a text (type 4) or an
 * element (type 2) child. write(StringBuilder) renders it as XML for the envelope.
 */
package org.c.b;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

    /** Child types, as in the DOM node of kxml2. */
    public static final int ELEMENT = 2;
    public static final int TEXT = 4;

    private String namespace;
    private String name;
    private final List<Object> children = new ArrayList<Object>();

    /** createElement: a new element of this namespace and name. */
    public a_2 a(String namespace, String name) {
        a_2 element = new a_2();
        element.namespace = namespace;
        element.name = name;
        return element;
    }

    /** addChild: a text (TEXT) or element (ELEMENT) child, in order. */
    public void a(int type, Object child) {
        if (type == ELEMENT && !(child instanceof a_2)) {
            throw new IllegalArgumentException("not an element: " + child);
        }
        children.add(type == TEXT ? (child == null ? "" : child.toString()) : child);
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    /** Renders this element and its children as XML. */
    public void write(StringBuilder out) {
        out.append('<').append(name);
        if (namespace != null && namespace.length() > 0) {
            out.append(" xmlns=\"").append(escape(namespace)).append('"');
        }
        out.append('>');
        for (Object child : children) {
            if (child instanceof a_2) {
                ((a_2) child).write(out);
            } else {
                out.append(escape((String) child));
            }
        }
        out.append("</").append(name).append('>');
    }

    public static String escape(String s) {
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
