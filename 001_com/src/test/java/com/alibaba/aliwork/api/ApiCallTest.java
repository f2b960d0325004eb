/*
 * Runs real API calls against a local server that AppScreens.startServer brings up, and idles the
 * main looper so each reply reaches its handler. Before every test, two sign-ins run in order: the
 * security SDK login comes first, then its access token is traded for work tokens, which are kept
 * in XyjApplication's static fields. The order matters because the work login sends the token the
 * SDK sign-in stored. The expiry tests shorten one token's life through a system property read at
 * sign-in, wait past that life, and check two things: the failing call swaps the token, and the
 * next call succeeds.
 */
package com.alibaba.aliwork.api;

import android.os.Looper;

import com.alibaba.aliwork.framework.domains.RefreshWorkTokenDomain;
import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;
import com.alibaba.aliwork.framework.domains.login.LoginDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.securitysdk.db.SDKDbHelper;
import com.alibaba.securitysdk.http.DefaultCallbackImpl;
import com.alibaba.securitysdk.http.SDKServiceManager;
import com.alibaba.securitysdk.model.AccessToken;
import com.alibaba.securitysdk.model.AuthToken;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.define.ServerConfig;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.SdkAuth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What every *Api call rests on, against the stand-in server: the reply envelope parsed into the
 * handler's generic result, and RequestUtil.handleErrorCode's answers to the token error codes.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiCallTest {

    /**
     * Gives every test fresh tokens from both sign-ins, so a token shortened by one test never
     * carries into another.
     */
    @Before
    public void signIn() throws Exception {
        AppScreens.startServer();
        signInSdk();
        signInWork();
    }

    @Test
    public void envelopeParsesIntoTheHandlersGenericResult() throws Exception {
        AliworkBaseDomainResult<String> result = ssoTicket();
        assertTrue(result.isSuccess());
        assertEquals("200", result.getHttpStatus());
        assertTrue(result.getContent().startsWith("ST-10001-"));
    }

    @Test
    public void expiredWorkTokenIsRefreshedAndTheCallGoesOn() throws Exception {
        // The property is only set around this one sign-in, so only these work tokens get a 200 ms
        // life. Clearing it in finally keeps later sign-ins normal even if the login throws.
        System.setProperty("stub.tokenLife.work", "200");
        try {
            signInWork();
        } finally {
            System.clearProperty("stub.tokenLife.work");
        }
        String expired = XyjApplication.accessToken;
        String refresh = XyjApplication.refreshToken;
        // 300 ms is 100 ms past the 200 ms life, so the token has surely expired before the call.
        Thread.sleep(300);
        // The call made after expiry still reports 990007 to its handler. By the time the handler
        // has run, though, both static tokens have changed, so the refresh happens while that
        // error is handled. The second ssoTicket call then succeeds with the new tokens.
        assertEquals("990007", ssoTicket().getErrorCode());
        assertNotEquals(expired, XyjApplication.accessToken);
        assertNotEquals(refresh, XyjApplication.refreshToken);
        assertTrue(ssoTicket().isSuccess());
    }

    @Test
    public void expiredSignInTokenIsRenewed() throws Exception {
        System.setProperty("stub.tokenLife.sdk", "200");
        try {
            signInSdk();
        } finally {
            System.clearProperty("stub.tokenLife.sdk");
        }
        String expired = AlilangSDK.getAccessToken();
        Thread.sleep(300);
        // Here the error code is 1207, and it is the SDK's access token that changes, not the work
        // tokens.
        assertEquals("1207", ssoTicket().getErrorCode());
        assertNotEquals(expired, AlilangSDK.getAccessToken());
        assertTrue(ssoTicket().isSuccess());
    }

    /** AuthApi.getSsoTicket's reply, as its handler gets it. */
    private static AliworkBaseDomainResult<String> ssoTicket() throws Exception {
        // The handler fills the reference from its callback. onFailure leaves it null, so await
        // fails with its message instead of the test hanging.
        final AtomicReference<AliworkBaseDomainResult<String>> reply = new AtomicReference<AliworkBaseDomainResult<String>>();
        AuthApi.getSsoTicket(null, new ResultHandler<AliworkBaseDomainResult<String>>() {
            @Override
            public void onSuccess(AliworkBaseDomainResult<String> result, Response response) {
                reply.set(result);
            }

            @Override
            public void onFailure(Request request, IOException e) {
            }
        });
        return await(reply);
    }

    /**
     * Signs in to the sign-in SDK as a seed user on a device of hers, as its login screen does
     * (login, then the access token for the login's authCode), and keeps its tokens.
     */
    private static void signInSdk() throws Exception {
        // Puts test-device under owner 10001 in the server's table before the login that names
        // that device.
        SdkAuth.OWNERS.put("test-device", "10001");
        final AtomicReference<AuthToken> login = new AtomicReference<AuthToken>();
        // init runs on every sign-in, before getAuthService is used.
        SDKServiceManager.init();
        SDKServiceManager.getAuthService().bucLogin("zhangsan", "zhangsan123", "test-device", null,
                new DefaultCallbackImpl<AuthToken>() {
                    @Override
                    public void onSuccess(AuthToken token) {
                        login.set(token);
                    }
                });
        final AtomicReference<AccessToken> reply = new AtomicReference<AccessToken>();
        // The second call needs the authCode from the first reply, so await blocks between the two
        // asynchronous calls.
        SDKServiceManager.getAuthService().bucGetAccessToken(await(login).getAuthCode(), "test-device", null,
                new DefaultCallbackImpl<AccessToken>() {
                    @Override
                    public void onSuccess(AccessToken token) {
                        reply.set(token);
                    }
                });
        AccessToken token = await(reply);
        // Hands both tokens to the SDK's database. signInWork then reads the access token back
        // through AlilangSDK.getAccessToken.
        SDKDbHelper.getInstance().passSecondAuth(token.getAccessToken(), token.getRefreshToken());
    }

    /** Trades the SDK token for the work tokens, as LoginActivity does. */
    private static void signInWork() throws Exception {
        final AtomicReference<LoginDomainResult> reply = new AtomicReference<LoginDomainResult>();
        Map<String, String> params = new HashMap<String, String>();
        params.put("bucAccessToken", AlilangSDK.getAccessToken());
        params.put("appKey", ServerConfig.appKey);
        params.put("clientInfo", "{}");
        AuthApi.login(params, new ResultHandler<LoginDomainResult>() {
            @Override
            public void onSuccess(LoginDomainResult result, Response response) {
                reply.set(result);
            }

            @Override
            public void onFailure(Request request, IOException e) {
            }
        });
        // Only the work token pair is taken from the login result. Writing it to the static fields
        // is what the expiry tests compare before and after.
        RefreshWorkTokenDomain tokens = await(reply).getContent().getWorkAccessTokenModel();
        XyjApplication.accessToken = tokens.getTokenString();
        XyjApplication.refreshToken = tokens.getRefreshTokenString();
    }

    /** Waits up to 10 s for a reply, running what the main looper gets meanwhile. */
    private static <T> T await(AtomicReference<T> reply) throws InterruptedException {
        // 500 rounds of 20 ms make the 10 s limit. Idling the main looper each round runs replies
        // that were posted to the main thread.
        for (int i = 0; i < 500 && reply.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no reply from the stand-in server", reply.get());
        return reply.get();
    }
}
