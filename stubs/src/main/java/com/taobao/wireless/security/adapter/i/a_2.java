/*
 * Stand-in for the security guard's adapter layer (com.taobao.wireless.security.adapter.i):
 * request signing (see i.c).
 */
package com.taobao.wireless.security.adapter.i;

import java.util.Map;

public interface a_2 {
    /**
     * The signature of the parameters for the app key and request type, or null when the app key
     * has no secret. hex selects lower-case hex output, else Base64.
     */
    String a(Map<String, String> params, String appKey, int requestType, String extra, boolean hex);
}
