/*
 * Stand-in for the security JNI layer (com.taobao.securityjni.StaticDataStore): the app keys packed
 * with the app, read from the static data store of the security guard (adapter.l.b).
 */
package com.taobao.securityjni;

import android.content.Context;

import com.taobao.securityjni.tools.DataContext;
import com.taobao.wireless.security.adapter.l.b;

public class StaticDataStore {

    private final b store = new b();

    public StaticDataStore(Context context) {
    }

    /**
     * The app key at the context's index, or null when there is none.
     */
    public String getAppKey(DataContext context) {
        return context == null ? null : store.a(context.index, null);
    }
}
