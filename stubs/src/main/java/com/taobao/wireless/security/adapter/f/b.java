/*
 * Stand-in for the security guard's adapter layer (com.taobao.wireless.security.adapter.f): open
 * id analysis. An open id hides a numeric id from other apps: it is URL-safe Base64 (padding
 * optional) of
 *   bizType (2 bytes) | id (8 bytes, big-endian) | first 8 bytes of HMAC-SHA1(secret, bizType | id | token)
 * where secret is the app key's secret from the static data store (adapter.l.b) and token the
 * caller's token (UTF-8, none when null). Analysis checks the tag and the MAC and returns the id.
 */
package com.taobao.wireless.security.adapter.f;

import com.taobao.wireless.security.adapter.i.c;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

public class b implements a_2 {

    @Override
    public Long a(String openId, String appKey, String token, byte[] bizType, String extra) {
        String secret = com.taobao.wireless.security.adapter.l.b.secret(appKey);
        if (openId == null || secret == null || bizType == null || bizType.length != 2) {
            return null;
        }
        byte[] raw;
        try {
            raw = Base64.getUrlDecoder().decode(openId.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (raw.length != 18 || raw[0] != bizType[0] || raw[1] != bizType[1]) {
            return null;
        }
        try {
            byte[] t = token == null ? new byte[0] : token.getBytes("UTF-8");
            byte[] signed = Arrays.copyOf(raw, 10 + t.length);
            System.arraycopy(t, 0, signed, 10, t.length);
            byte[] mac = c.hmac(secret, signed);
            if (!MessageDigest.isEqual(Arrays.copyOf(mac, 8), Arrays.copyOfRange(raw, 10, 18))) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        return ByteBuffer.wrap(raw, 2, 8).getLong();
    }
}
