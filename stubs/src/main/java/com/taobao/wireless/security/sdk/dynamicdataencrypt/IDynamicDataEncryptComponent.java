/*
 * Stand-in for the security guard SDK (com.taobao.wireless.security.sdk): encryption with the
 * install's own key, so data it encrypts can only be read back on this install.
 */
package com.taobao.wireless.security.sdk.dynamicdataencrypt;

import com.taobao.wireless.security.sdk.IComponent;

public interface IDynamicDataEncryptComponent extends IComponent {
    /**
     * The encrypted text as Base64 without line breaks, or null on failure.
     */
    String dynamicEncrypt(String data);

    /**
     * Undoes dynamicEncrypt; the Base64 may carry line breaks. Null when it cannot be decrypted.
     */
    String dynamicDecrypt(String data);
}
