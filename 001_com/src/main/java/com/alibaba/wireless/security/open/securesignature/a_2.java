/*
 * Signs a request by unpacking the parameter context into its map, app key and request type. These
 * go to a per-instance delegate together with the extra string and a fixed true flag. A null
 * context or a null map returns null before the delegate is reached, so callers must handle a null
 * signature.
 */
package com.alibaba.wireless.security.open.securesignature;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.taobao.wireless.security.adapter.i.c;

public final class a_2 implements ISecureSignatureComponent {
    private com.taobao.wireless.security.adapter.i.a_2 a = new c();

    @Override // com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent
    public final String signRequest(SecurityGuardParamContext securityGuardParamContext, String extra) throws SecException {
        if (securityGuardParamContext == null || securityGuardParamContext.paramMap == null) {
            return null;
        }
        return this.a.a(securityGuardParamContext.paramMap, securityGuardParamContext.appKey, securityGuardParamContext.requestType, extra, true);
    }
}
