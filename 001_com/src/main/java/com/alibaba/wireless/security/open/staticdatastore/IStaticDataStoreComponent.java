package com.alibaba.wireless.security.open.staticdatastore;

import com.alibaba.wireless.security.open.IComponent;
import com.alibaba.wireless.security.open.SecException;

/**
 * Read-only data packed with the app: app keys by index and extra values by key.
 */
public interface IStaticDataStoreComponent extends IComponent {
    String getAppKeyByIndex(int index, String extra) throws SecException;

    String getExtraData(String key, String extra) throws SecException;

    int getKeyType(String key, String extra) throws SecException;
}
