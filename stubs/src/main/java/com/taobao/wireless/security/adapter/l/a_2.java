/*
 * Stand-in for the security guard's adapter layer (com.taobao.wireless.security.adapter.l): the
 * static data store, data packed with the app (see l.b).
 */
package com.taobao.wireless.security.adapter.l;

public interface a_2 {
    /**
     * The app key at this index, or null when there is none.
     */
    String a(int index, String extra);

    /**
     * The extra data stored under this key, or null when there is none.
     */
    String a(String key, String extra);

    /**
     * The type of this key: b.TYPE_APP_KEY, b.TYPE_EXTRA_DATA, or b.TYPE_NONE when not stored.
     */
    int b(String key, String extra);
}
