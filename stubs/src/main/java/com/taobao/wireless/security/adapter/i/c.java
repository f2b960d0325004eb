/*
 * Stand-in for the security guard's adapter layer (com.taobao.wireless.security.adapter.i):
 * request signing. The signature is HMAC-SHA1, keyed with the app key's secret from the static
 * data store (adapter.l.b), over the text
 *   <requestType>&<appKey>&<k1>=<v1>&<k2>=<v2>...
 * with the parameters sorted by name (null values as ""). A server holding the same secret
 * checks it by computing the same (the stand-in server calls this class).
 */
package com.taobao.wireless.security.adapter.i;

import com.taobao.wireless.security.adapter.l.b;

import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class c implements a_2 {

    @Override
    public String a(Map<String, String> params, String appKey, int requestType, String extra, boolean hex) {
        String secret = b.secret(appKey);
        if (params == null || secret == null) {
            return null;
        }
        StringBuilder text = new StringBuilder().append(requestType).append('&').append(appKey);
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            text.append('&').append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        byte[] mac;
        try {
            mac = hmac(secret, text.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            return null;
        }
        if (!hex) {
            return Base64.getEncoder().encodeToString(mac);
        }
        StringBuilder sb = new StringBuilder();
        for (byte x : mac) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    /**
     * HMAC-SHA1 of the data keyed with the UTF-8 bytes of the secret.
     */
    public static byte[] hmac(String secret, byte[] data) throws Exception {
        Mac m = Mac.getInstance("HmacSHA1");
        m.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA1"));
        return m.doFinal(data);
    }
}
