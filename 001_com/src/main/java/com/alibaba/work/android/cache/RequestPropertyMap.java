/*
 * Read-only Map view over a URLConnection's request properties, used for looking up a key. Only
 * containsKey and get work, and each asks the connection for that property. get wraps a non-null
 * value in a one-element list, so a header appears as the single value getRequestProperty returns.
 * Non-String keys behave as absent, and every other Map method throws
 * UnsupportedOperationException.
 */
package com.alibaba.work.android.cache;

import java.net.URLConnection;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

class RequestPropertyMap implements Map<String, List<String>> {

    private final URLConnection connection;

    public RequestPropertyMap(URLConnection connection) {
        this.connection = connection;
    }

    public void clear() {
        throw new UnsupportedOperationException();
    }

    public boolean containsKey(Object key) {
        return (key instanceof String) &&
                connection.getRequestProperty((String) key) != null;
    }

    public boolean containsValue(Object value) {
        throw new UnsupportedOperationException();
    }

    public Set<Entry<String, List<String>>> entrySet() {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns null, not an empty list, when the key is not a String or the connection has no such
     * property.
     */
    public List<String> get(Object key) {
        List<String> result = null;
        if (key instanceof String) {
            String value = connection.getRequestProperty((String)key);
            if (value != null) {
                // The returned list is immutable, so callers cannot add values to it.
                result = Collections.singletonList(value);
            }
        }
        return result;
    }

    public boolean isEmpty() {
        throw new UnsupportedOperationException();
    }

    public Set<String> keySet() {
        throw new UnsupportedOperationException();
    }

    public List<String> put(String key, List<String> value) {
        throw new UnsupportedOperationException();
    }

    public void putAll(Map<? extends String, ? extends List<String>> map) {
        throw new UnsupportedOperationException();
    }

    public List<String> remove(Object key) {
        throw new UnsupportedOperationException();
    }

    public int size() {
        throw new UnsupportedOperationException();
    }

    public Collection<List<String>> values() {
        throw new UnsupportedOperationException();
    }
}
