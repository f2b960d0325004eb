/*
 * Stand-in for the security guard SDK (com.taobao.wireless.security.sdk): what a signature is
 * made for, the app key, the request type and the parameters to sign.
 */
package com.taobao.wireless.security.sdk;

import java.util.HashMap;
import java.util.Map;

public class SecurityGuardParamContext {
    public String appKey;
    public int requestType;
    public Map<String, String> paramMap = new HashMap<String, String>();
}
