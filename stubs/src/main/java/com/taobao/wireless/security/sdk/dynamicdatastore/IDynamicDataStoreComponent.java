/*
 * Stand-in for the security guard SDK (com.taobao.wireless.security.sdk): the dynamic data store,
 * a private key-value store of the app whose values are kept encrypted with the install's key.
 */
package com.taobao.wireless.security.sdk.dynamicdatastore;

import com.taobao.wireless.security.sdk.IComponent;

public interface IDynamicDataStoreComponent extends IComponent {
    /**
     * Stores the value under the key (a null value removes it): 1 when stored, 0 otherwise.
     */
    int putString(String key, String value);

    /**
     * The stored value, or null when the key is absent.
     */
    String getString(String key);

    void removeString(String key);
}
