/*
 * Signs text by appending a fixed salt, encoding the result as UTF-8, hashing it and hex-encoding
 * the 16-byte digest.
 */
package com.alipay.mobile.security.handwriting.utils;

import com.alipay.mobile.security.handwriting.config.SignatureConstant;

import java.security.MessageDigest;

public class SignHelper {

    /**
     * 上传数据的签名：内容后接 SIGNATURE_MD5_SALT 做 MD5，结果为 32 位小写十六进制。
     * 出错时返回空串。
     */
    public static String MD5(String content) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest((content + SignatureConstant.SIGNATURE_MD5_SALT)
                .getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff and using %02x gives two digits per byte and keeps leading
                // zeros, so 16 bytes become 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            SignatureLog.e(e.toString());
            return "";
        }
    }
}
