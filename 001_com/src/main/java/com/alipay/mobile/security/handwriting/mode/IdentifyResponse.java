/*
 * Identification result; inputCount carries the number of failed attempts in a row.
 */
package com.alipay.mobile.security.handwriting.mode;

import com.alipay.mobile.security.api.SignatureResponse;

public class IdentifyResponse extends SignatureResponse {
    // 输入次数
    public int inputCount = 0;
}
