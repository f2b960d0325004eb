/*
 * Stand-in for the security guard SDK (com.taobao.wireless.security.sdk): the security body, a
 * signed device token sent along with a request body.
 */
package com.taobao.wireless.security.sdk.securitybody;

import com.taobao.wireless.security.sdk.IComponent;

public interface ISecurityBodyComponent extends IComponent {
    /**
     * Prepares the body for the app key: true when the key is known to the static data store.
     */
    boolean initSecurityBody(String appKey);

    /**
     * The security body for the data, or null when the app key is unknown.
     */
    String getSecurityBodyData(String data, String appKey);
}
