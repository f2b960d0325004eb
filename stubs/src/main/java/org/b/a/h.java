/*
 * Stand-in for the SOAP client library's SoapObject (ksoap2's org.ksoap2.serialization.SoapObject,
 * here under its shrunk name org.b.a.h): a named complex value holding ordered properties.
 * A property is a String (a simple value: toString gives the text), another h (a complex value),
 * or an empty h named "anyType" (an empty element), as the envelope j reads them off the wire.
 * Members kept are those the booking code calls: b(name, value) adds a property, a(h) adds a
 * nested object, a_() counts, a_(i) and d(name) read.
 */
package org.b.a;

import java.util.ArrayList;
import java.util.List;

public class h {

    private final String namespace;
    private final String name;
    private final List<String> names = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();

    public h(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    /** addProperty: adds a named simple or complex value; returns this object. */
    public h b(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    /** addSoapObject: adds a complex value under its own name; returns this object. */
    public h a(h soapObject) {
        return b(soapObject.getName(), soapObject);
    }

    /** getPropertyCount. */
    public int a_() {
        return values.size();
    }

    /** getProperty(index); throws IndexOutOfBoundsException for an index out of range. */
    public Object a_(int index) {
        return values.get(index);
    }

    /** getProperty(name): the first property of this name; a missing one throws RuntimeException. */
    public Object d(String name) {
        int index = names.indexOf(name);
        if (index < 0) {
            throw new RuntimeException("illegal property: " + name);
        }
        return values.get(index);
    }

    /** The name of the property at index. */
    public String getPropertyName(int index) {
        return names.get(index);
    }

    /** "name{prop=value; ...}", the form in which the library prints its objects. */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(name).append('{');
        for (int i = 0; i < values.size(); i++) {
            b.append(names.get(i)).append('=').append(values.get(i)).append("; ");
        }
        return b.append('}').toString();
    }
}
