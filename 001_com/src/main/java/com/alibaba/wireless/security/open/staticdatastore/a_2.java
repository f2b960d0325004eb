/*
 * Guards three static-data lookups with argument checks, then forwards each to one delegate. Bad
 * input throws SecException with an empty message and code 201. An index lookup rejects only
 * negatives, so 0 passes.
 */
package com.alibaba.wireless.security.open.staticdatastore;

import com.alibaba.wireless.security.open.SecException;
import com.taobao.wireless.security.adapter.l.b;

public final class a_2 implements IStaticDataStoreComponent {
    private com.taobao.wireless.security.adapter.l.a_2 a = new b();

    @Override // com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent
    public final String getAppKeyByIndex(int index, String extra) throws SecException {
        if (index < 0) {
            throw new SecException("", 201);
        }
        return this.a.a(index, extra);
    }

    @Override // com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent
    public final String getExtraData(String key, String extra) throws SecException {
        if (key == null) {
            throw new SecException("", 201);
        }
        return this.a.a(key, extra);
    }

    @Override // com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent
    public final int getKeyType(String key, String extra) throws SecException {
        // Unlike getExtraData, which accepts "", an empty key is rejected here as well as a null
        // one.
        if (key == null || key.length() == 0) {
            throw new SecException("", 201);
        }
        return this.a.b(key, extra);
    }
}
