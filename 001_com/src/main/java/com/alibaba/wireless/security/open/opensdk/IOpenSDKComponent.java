/*
 * Declares an open-ID analysis call and three two-byte bizType arrays, {0,1} to {0,3}, whose
 * contents any caller could change.
 */
package com.alibaba.wireless.security.open.opensdk;

public interface IOpenSDKComponent {
    public static final byte[] OPEN_BIZ_UID = {0, 1};
    public static final byte[] OPEN_BIZ_IID = {0, 2};
    public static final byte[] OPEN_BIZ_TID = {0, 3};

    Long analyzeOpenId(String openId, String appKey, String token, byte[] bizType, String extra);
}
