/*
 * One signing call, reached through the IComponent marker like the other security guard
 * components.
 */
package com.alibaba.wireless.security.open.securesignature;

import com.alibaba.wireless.security.open.IComponent;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;

/**
 * Signs requests with the app's key.
 */
public interface ISecureSignatureComponent extends IComponent {
    /**
     * Problems are raised as SecException instead of coming back as a return value.
     */
    String signRequest(SecurityGuardParamContext securityGuardParamContext, String extra) throws SecException;
}
