/*
 * Declares one asynchronous call that downloads a user's certificate and delivers the parsed
 * Certificate through the callback.
 */
package com.alibaba.securitysdk.service;

import com.alibaba.securitysdk.http.Callback;
import com.alibaba.securitysdk.model.Certificate;

public interface CertificateService {
    public void downloadCertificate(String userId, String accessToken,
            String did, String umid ,String appCode, String authCode,
            String securityToken, String signAlgorithm,
            Callback<Certificate> callback);
}
