/*
 * Stand-in for the security guard's adapter layer (com.taobao.wireless.security.adapter.f): open
 * id analysis (see f.b).
 */
package com.taobao.wireless.security.adapter.f;

public interface a_2 {
    /**
     * The id an open id stands for, or null when the open id is not valid for these arguments.
     */
    Long a(String openId, String appKey, String token, byte[] bizType, String extra);
}
