/*
 * Declares the asynchronous authentication calls, from clock sync and login through second-factor
 * checks to issuing and renewing access tokens. Every method returns void and reports its parsed
 * model or failure through the callback.
 */
package com.alibaba.securitysdk.service;

import com.alibaba.securitysdk.http.Callback;
import com.alibaba.securitysdk.model.AccessToken;
import com.alibaba.securitysdk.model.AuthToken;
import com.alibaba.securitysdk.model.SecondAuth;
import com.alibaba.securitysdk.model.SendPhoneCode;

public interface AuthService {
    void syncTime(Callback<Long> callback);

    void bucLogin(String account, String password, String did, String umid,
            Callback<AuthToken> callback);

    void bucAutoLogin(String did, String accessToken,
            Callback<AuthToken> callback);

    void bucLogout(String account, String password, String did, String umid,
            String isDelDevice, Callback<AuthToken> callback);

    void bucSendPhoneCode(String authCode, Callback<SendPhoneCode> callback);

    void bucAuthValidate(String authCode, String phoneCode, String credId,
            Callback<SecondAuth> callback);

    void bucGetAccessToken(String authCode, String securityToken, String umid,
            Callback<AccessToken> callback);

    /**
     * Non-blocking form of renewal, with tokens supplied by the caller rather than read from
     * storage.
     */
    void bucRenewAccessToken(String accessToken, String refreshToken,
            Callback<AccessToken> callback);
}
