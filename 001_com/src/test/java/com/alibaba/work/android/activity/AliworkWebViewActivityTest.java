/*
 * Exercises the web container screen through Robolectric's WebView shadow. open launches the
 * screen from an intent and polls until a URL has loaded; call invokes the JavaScript bridge
 * object the page would use; answer reads back the last script the bridge evaluated in the page.
 * Each test signs in first, then checks one of three things: what was loaded (token and ticket
 * parameters, the push and scanner URLs), what a plugin call started or returned (profile,
 * location, photo, session), or which pages the URL cache serves.
 */
package com.alibaba.work.android.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.taobao.windvane.cache.CacheRegistry;
import android.taobao.windvane.jsbridge.JsBridge;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.alibaba.aliwork.framework.domains.qrcapture.QrcaptureDomainResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.TaobaoIntentService;
import com.alibaba.work.android.define.ServerConfig;
import com.alibaba.work.android.model.DomainInfo;
import com.taobao.agoo.TaobaoNotificationBaseIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AliworkWebViewActivityTest {

    /**
     * A page on the configured server that most tests load; the container appends its own query
     * parameters to it.
     */
    private static final String PAGE = ServerConfig.baseUrl + "/m/notice.htm";

    /** zhangsan signs in; the app goes on to its main screen. */
    private static void signIn() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        AppScreens.awaitStarted(10000);
    }

    /** Opens the web container from the intent a caller sends (app center, push, scanner) and waits for its page. */
    private static AliworkWebViewActivity open(Intent intent) throws Exception {
        // Whatever component the caller put in the intent, it is set to the container class before
        // launch.
        intent.setClass(RuntimeEnvironment.getApplication(), AliworkWebViewActivity.class);
        AliworkWebViewActivity web = AppScreens.launch(AliworkWebViewActivity.class, intent);
        // Allows up to 250 pumps of 20 ms for the first load, and returns even if nothing has
        // loaded.
        for (int i = 0; i < 250 && loaded(web) == null; i++) {
            AppScreens.pump(20);
        }
        return web;
    }

    private static String loaded(AliworkWebViewActivity web) {
        // The shadow records the last URL passed to the web view for loading, and gives null
        // before the first one.
        return Shadows.shadowOf(web.webView).getLastLoadedUrl();
    }

    /** The page's window.WindVane.call, as the bridge script makes it through the JavaScript interface. */
    private static void call(AliworkWebViewActivity web, String plugin, String action, String params, String token) {
        ((JsBridge) Shadows.shadowOf(web.webView).getJavascriptInterface(JsBridge.INTERFACE_NAME))
                .call(plugin, action, params, token);
        // Idles 100 ms after the call so that work posted to the main looper can reach the page.
        AppScreens.idle(100);
    }

    /** What the bridge handed back to the page for the call with this token: "onSuccess {...}". */
    private static String answer(AliworkWebViewActivity web, String token) {
        // String.valueOf turns a missing script into the text null, which then fails the format
        // check with the script shown in the message.
        String script = String.valueOf(Shadows.shadowOf(web.webView).getLastEvaluatedJavascript());
        String head = "window.WindVane&&window.WindVane.";
        String args = "(\"" + token + "\",";
        // Worked example: for token 1 and the script
        // window.WindVane&&window.WindVane.onSuccess("1",{}); the head is cut off, the callback
        // name runs up to the token argument, and the payload runs from after it to before the
        // closing ");", giving "onSuccess {}".
        int open = script.indexOf(args);
        assertTrue(script, script.startsWith(head) && open > 0 && script.endsWith(");"));
        return script.substring(head.length(), open) + " " + script.substring(open + args.length(), script.length() - 2);
    }

    @Test
    public void theLinkPageLoadsWithTheSignInTokenAndATicketOfTheServer() throws Exception {
        signIn();
        AliworkWebViewActivity web = open(new Intent().putExtra("key", PAGE).putExtra("title", "公告"));

        String url = loaded(web);
        // The loaded URL is the page followed by the sign-in access token and then a umidToken.
        assertTrue(url, url.startsWith(PAGE + "?accessToken=" + AlilangSDK.getAccessToken() + "&umidToken="));
        // The URL must end with an SSO ticket that starts with ST-10001- followed by word
        // characters.
        assertTrue(url, url.matches(".*&SSO_TICKET=ST-10001-\\w+$"));
        List<String> texts = AppScreens.visibleTexts(web);
        assertTrue(texts.toString(), texts.contains("返回") && texts.contains("公告"));
    }

    @Test
    public void wvNativeOpensTheProfileThePageAsksForAndAnswersIt() throws Exception {
        signIn();
        AliworkWebViewActivity web = open(new Intent().putExtra("key", PAGE));

        call(web, "WVNative", "showPersonProfile", "{\"userId\":\"10002\"}", "1");

        // The profile screen is the next activity the container started, and it carries the userId
        // the page asked for as workId.
        Intent profile = Shadows.shadowOf(web).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("10002", profile.getStringExtra("workId"));
        assertEquals("onSuccess {}", answer(web, "1"));
    }

    @Test
    public void wvBaiduLocationAnswersWithTheDevicesFix() throws Exception {
        signIn();
        // A GPS fix is fed to the location manager before the page opens with isNeedLocation, so
        // the fix is there when the page asks for it.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2799);
        fix.setLongitude(120.0262);
        fix.setAccuracy(25f);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(manager).simulateLocation(fix);
        AliworkWebViewActivity web = open(new Intent().putExtra("key", PAGE).putExtra("isNeedLocation", true));

        call(web, "WVBaiduLocation", "getBaiduLocation", "{}", "2");

        String answer = answer(web, "2");
        assertTrue(answer, answer.startsWith("onSuccess "));
        // substring(10) drops the ten-character prefix, which is onSuccess followed by its space.
        JSONObject coords = JSON.parseObject(answer.substring(10)).getJSONObject("coords");
        assertEquals(30.2799, coords.getDoubleValue("latitude"), 1e-9);
        assertEquals(120.0262, coords.getDoubleValue("longitude"), 1e-9);
        assertEquals(25.0, coords.getDoubleValue("accuracy"), 1e-9);
    }

    @Test
    public void wvCameraTakesAPhotoWithTheCameraAppAndHandsItToThePage() throws Exception {
        signIn();
        AliworkWebViewActivity web = open(new Intent().putExtra("key", PAGE));

        call(web, "WVCamera", "takePhoto", "{\"type\":\"0\"}", "3");

        // The container asks the camera app for a result; the test answers that request itself
        // with a 40 by 30 bitmap in the data extra.
        ShadowActivity.IntentForResult camera = Shadows.shadowOf(web).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        Shadows.shadowOf(web).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        AppScreens.idle(100);

        String answer = answer(web, "3");
        assertTrue(answer, answer.startsWith("onSuccess "));
        JSONObject result = JSON.parseObject(answer.substring(10));
        assertEquals("HY_SUCCESS", result.getString("ret"));
        File file = new File(result.getString("localPath"));
        assertTrue(file.length() > 0);
        assertEquals("file://" + file.getAbsolutePath(), result.getString("url"));
    }

    @Test
    public void theApprovalPushAndTheLotteryCodeOpenTheirPages() throws Exception {
        signIn();
        // A type 8 push with fid F100, built in the same shape as in the push test, with ext as a
        // JSON string inside the body.
        Intent push = new Intent(TaobaoNotificationBaseIntentService.ACTION_MESSAGE).putExtra("body",
                "{\"t\":8,\"title\":\"审批\",\"body\":\"请审批\",\"ext\":\"{\\\"fid\\\":\\\"F100\\\"}\"}");
        Robolectric.buildService(TaobaoIntentService.class, push).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = Shadows.shadowOf(nm).getAllNotifications();
        // Polls up to 100 pumps of 20 ms until a notification shows.
        for (int i = 0; i < 100 && shown.isEmpty(); i++) {
            AppScreens.pump(20);
            shown = Shadows.shadowOf(nm).getAllNotifications();
        }
        // The intent saved in the notification's pending intent is opened directly instead of
        // being sent.
        Intent fromPush = Shadows.shadowOf(shown.get(0).contentIntent).getSavedIntent();
        String approval = loaded(open(fromPush));
        // The approval URL carries the flowInstanceId from the push, followed by the access token.
        assertTrue(approval, approval.startsWith(ServerConfig.baseUrl + ServerConfig.approvalPath
                + "?flowInstanceId=F100&accessToken=" + AlilangSDK.getAccessToken() + "&"));

        QRCaptureActivity scanner = AppScreens.launch(QRCaptureActivity.class, new Intent());
        DomainInfo scanned = new DomainInfo();
        // The scanned text is a lottery prefix followed by the page URL with code 7; the check
        // below expects the container to open on the URL after the prefix.
        scanned.info = "Aliwork_Lottery_" + PAGE + "?code=7";
        // dispatchResult receives both the server's answer to the scan (system Other, action
        // lottery, enabled) and the scanned info.
        scanner.dispatchResult(JSON.parseObject("{\"httpStatus\":\"200\",\"success\":true,\"content\":"
                + "{\"system\":\"Other\",\"action\":\"lottery\",\"enable\":true,\"params\":{}}}", QrcaptureDomainResult.class), scanned);
        String lottery = loaded(open(Shadows.shadowOf(scanner).getNextStartedActivity()));
        assertTrue(lottery, lottery.startsWith(PAGE + "?code=7&accessToken=" + AlilangSDK.getAccessToken() + "&"));
    }

    /** The app center's staff guide page, which the URL cache's rules (stand-in's "wvCacheRule") let it keep. */
    @Test
    public void theContainerAnswersTheSessionCallAndServesItsPageFromTheUrlCache() throws Exception {
        signIn();
        AliworkWebViewActivity web = open(new Intent().putExtra("key", ServerConfig.baseUrl + "/apps/page/staffGuide.html")
                .putExtra("isAliworkToken", true));

        call(web, "WVStandardSessionCenter", "getNativeSession", "{}", "6");
        // The session the bridge returns is the app's current access token.
        assertEquals("onSuccess {\"ret\":\"HY_SUCCESS\",\"session\":\"" + XyjApplication.accessToken + "\"}", answer(web, "6"));

        // the web view asks its client for the page: once the rules are in and the page is kept, the cache answers
        WebViewClient client = Shadows.shadowOf(web.webView).getWebViewClient();
        WebResourceResponse kept = null;
        // shouldInterceptRequest gives null until the cache rules are in and the page is stored,
        // so it is retried up to 250 times, 20 ms apart.
        for (int i = 0; i < 250 && kept == null; i++) {
            AppScreens.pump(20);
            kept = client.shouldInterceptRequest(web.webView, loaded(web));
        }
        assertEquals("text/html", kept.getMimeType());
        // Reads the whole cached body as UTF-8 (\A matches only at the start of input, so next()
        // returns everything) and looks for the guide's title in it.
        assertTrue(new Scanner(kept.getData(), "UTF-8").useDelimiter("\\A").next().contains("员工手册"));
    }

    @Test
    public void aPageOutsideTheRulesLoadsItselfAndAPageLogoutEndsTheAppSession() throws Exception {
        signIn();
        AliworkWebViewActivity web = open(new Intent().putExtra("key", PAGE));
        // Waits for the registry to hold a cache, so that a null interception below comes from the
        // rules and not from a cache that has not been set up yet.
        for (int i = 0; i < 250 && CacheRegistry.getCache().getCache() == null; i++) {
            AppScreens.pump(20);
        }
        assertNotNull(CacheRegistry.getCache().getCache());
        assertNull(Shadows.shadowOf(web.webView).getWebViewClient().shouldInterceptRequest(web.webView, loaded(web)));

        call(web, "WVStandardSessionCenter", "isNativeLogin", "{}", "7");
        assertEquals("onSuccess {\"ret\":\"HY_SUCCESS\",\"isLogin\":true}", answer(web, "7"));
        // Drains the activities started earlier, so the next one read after the logout call is the
        // screen that call started.
        while (Shadows.shadowOf(web).getNextStartedActivity() != null) {
            // earlier screens
        }
        call(web, "WVStandardSessionCenter", "h5LogoutSynNative", "{}", "8");
        assertEquals("onSuccess {\"ret\":\"HY_SUCCESS\"}", answer(web, "8"));
        // The logout call starts the logout progress screen.
        assertEquals(LogoutProgressActivity.class.getName(), Shadows.shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }
}
