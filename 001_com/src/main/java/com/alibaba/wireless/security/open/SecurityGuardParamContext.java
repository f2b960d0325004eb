package com.alibaba.wireless.security.open;

import java.util.HashMap;
import java.util.Map;

/**
 * The request a signature is made for: the app key, the request parameters and the request type.
 * The signature component returns null when paramMap is null.
 */
public class SecurityGuardParamContext {
    public String appKey;
    public Map<String, String> paramMap = new HashMap<String, String>();
    public int requestType;
}
