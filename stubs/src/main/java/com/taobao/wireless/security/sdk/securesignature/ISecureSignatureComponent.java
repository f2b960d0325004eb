/*
 * Stand-in for the security guard SDK (com.taobao.wireless.security.sdk): request signing with
 * the secret of the app key.
 */
package com.taobao.wireless.security.sdk.securesignature;

import com.taobao.wireless.security.sdk.IComponent;
import com.taobao.wireless.security.sdk.SecurityGuardParamContext;

public interface ISecureSignatureComponent extends IComponent {
    /**
     * The signature of the context's parameters, or null when it cannot be made.
     */
    String signRequest(SecurityGuardParamContext context);
}
