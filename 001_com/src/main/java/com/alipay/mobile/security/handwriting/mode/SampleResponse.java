/*
 * Enrolment result; inputCount is 1 after an accepted first sample, 2 after the second and 0 after
 * a rejected second.
 */
package com.alipay.mobile.security.handwriting.mode;

import com.alipay.mobile.security.api.SignatureResponse;

public class SampleResponse extends SignatureResponse {
    // 输入次数
    public int inputCount = 0;
}
