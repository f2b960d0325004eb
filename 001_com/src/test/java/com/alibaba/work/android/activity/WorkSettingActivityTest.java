/*
 * Robolectric tests that drive the settings screen and the screens it opens from end to end,
 * through the AppScreens helper and a stub server whose data lives in stubserver.Data. Each test
 * signs a test user in and waits for the next screen. It then clicks or launches into the screen
 * under test, catches started intents with AppScreens.awaitStarted and lets background replies
 * arrive with pump or idle. Server state is shared through Data and the static
 * XyjApplication.accessToken, so the test that edits stored settings puts them back in a finally
 * block. The helpers openNotify and checks reopen the notify-settings screen once its settings
 * have loaded and read its five toggles as one string.
 */
package com.alibaba.work.android.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;

import com.alibaba.aliwork.api.AuthApi;
import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.phone.util.CallService;
import com.alibaba.securitysdk.activity.SDKAuthActivity;
import com.alibaba.securitysdk.activity.SDKLoginActivity;
import com.alibaba.securitysdk.common.SDKResource;
import com.alibaba.securitysdk.util.SDKLogUtil;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;
import com.alibaba.work.android.define.ServerConfig;
import com.alibaba.work.android.storage.cache.local.CacheManager;
import com.alibaba.work.android.widget.SwitchView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import stubserver.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WorkSettingActivityTest {

    @Test
    public void logoutEndsOnceOnTheSignInScreenAndTheWorkTokenStopsWorking() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        AppScreens.awaitNext(10000);
        Robolectric.buildService(CallService.class).create();
        // The token is kept before logging out so the test can later ask the server whether it
        // still works.
        String workToken = XyjApplication.accessToken;

        WorkSettingActivity settings = AppScreens.launch(WorkSettingActivity.class, new Intent());
        settings.findViewById(R.id.logout_btn).performClick();
        // Confirms the logout dialog; its positive button is what starts the logout screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity progress = AppScreens.awaitNext(2000);
        assertEquals(LogoutProgressActivity.class, progress.getClass());

        // Every start over the next nine seconds is recorded, so a doubled sign-in screen or any
        // stray screen shows up in the list.
        List<String> opened = new ArrayList<String>();
        long end = System.currentTimeMillis() + 9000;
        while (System.currentTimeMillis() < end) {
            // awaitStarted gets only the time left before the deadline, so the loop cannot overrun
            // the nine seconds by a whole wait.
            Intent next = AppScreens.awaitStarted(end - System.currentTimeMillis());
            if (next != null) {
                opened.add(next.getComponent().getClassName());
            }
        }
        // Exactly one start is allowed, the SDK login screen, which proves the logout finished
        // once.
        assertEquals("[" + SDKLoginActivity.class.getName() + "]", opened.toString());

        // The server is asked directly over HttpURLConnection, outside the app's client, so the
        // check shows that the old token was dropped on the server and not only in the app.
        HttpURLConnection call = (HttpURLConnection) new URL(ServerConfig.apiUrl
                + "/v1/mobile/getSSOTicket.json?accessToken=" + workToken).openConnection();
        call.setRequestMethod("POST");
        InputStream in = call.getInputStream();
        // A Scanner delimited by the \A pattern returns the whole stream as one token, which is
        // the full JSON reply.
        String reply = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        // The error code in the reply is the one the server gives for the dropped token.
        assertEquals("990003", JSON.parseObject(reply).getString("errorCode"));
    }

    @Test
    public void twoUnknownTokenAnswersLogOutOnceEachAndASignInAtOnceReachesTheMainScreen() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        AppScreens.awaitNext(10000);
        Robolectric.buildService(CallService.class).create();
        // An unknown token makes the server answer both getSsoTicket calls with a token error,
        // which is what triggers the app's logout.
        XyjApplication.accessToken = "AT-unknown";
        for (int i = 0; i < 2; i++) {
            // The handlers are empty because the test watches only the screens the app starts in
            // answer, not the call results.
            AuthApi.getSsoTicket(null, new ResultHandler<AliworkBaseDomainResult<String>>() {
                @Override
                public void onSuccess(AliworkBaseDomainResult<String> result, Response response) {
                }

                @Override
                public void onFailure(Request request, IOException e) {
                }
            });
        }
        // Each token error starts its own logout screen, so exactly two intents are awaited, five
        // seconds each.
        List<Intent> logouts = Arrays.asList(AppScreens.awaitStarted(5000), AppScreens.awaitStarted(5000));
        for (Intent logout : logouts) {
            assertEquals(LogoutProgressActivity.class.getName(), logout.getComponent().getClassName());
            assertEquals("token非法，请重新登录", logout.getStringExtra("errorMsg"));
            // Both logout screens are built and run to setup, so the second is still running when
            // the first reaches the sign-in screen.
            Robolectric.buildActivity(LogoutProgressActivity.class, logout).setup();
        }

        // The first sign-in screen shows while the second logout screen still runs: signed in at once.
        List<String> opened = new ArrayList<String>();
        long end = System.currentTimeMillis() + 9000;
        while (System.currentTimeMillis() < end) {
            Intent next = AppScreens.awaitStarted(end - System.currentTimeMillis());
            if (next != null) {
                // The class named in the intent is loaded and narrowed with asSubclass so that
                // buildActivity accepts it and the screen can actually run.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                opened.add(type.getSimpleName());
                Activity screen = Robolectric.buildActivity(type, next).setup().get();
                AppScreens.frontTask(screen);
                // Credentials are typed only while the list holds exactly one entry, that is on
                // the first sign-in screen; every later screen is just built and run.
                if (opened.equals(Arrays.asList("SDKLoginActivity"))) {
                    ((EditText) screen.findViewById(SDKResource.getId(screen, "et_login_username"))).setText("zhangsan");
                    ((EditText) screen.findViewById(SDKResource.getId(screen, "et_login_password"))).setText("zhangsan123");
                    screen.findViewById(SDKResource.getId(screen, "bt_login")).performClick();
                }
            }
        }
        // A third logout screen or a network-error toast would mean the second logout undid the
        // fresh sign-in.
        assertFalse(opened.toString(), opened.contains("LogoutProgressActivity"));
        assertFalse(ShadowToast.showedToast(SDKLogUtil.m_StrNetworkError));
        // Only the first four starts are checked: two sign-in screens from the two logouts, then
        // the login screen and the main screen.
        assertEquals("[SDKLoginActivity, SDKLoginActivity, LoginActivity, WorkMainFragmentActivity]", opened.subList(0, 4).toString());
    }

    @Test
    public void everyRowShowsItsLabelAndWorksAndNotifySettingsRoundTripPerUser() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        Activity main = AppScreens.awaitNext(10000);
        // Waits at most 100 pumps of 50 ms, about five seconds, for the main screen to cache
        // "mainResult", so the cache-clearing check below starts from a filled cache.
        for (int i = 0; i < 100 && CacheManager.getInstance().get(main, "mainResult") == null; i++) {
            AppScreens.pump(50);
        }
        // Tab 4 of the main screen holds the settings button.
        WorkMainFragmentActivity.tabHost.setCurrentTab(4);
        AppScreens.idle(100);
        Button more = (Button) main.findViewById(R.id.info_setting);
        assertEquals("设置", more.getText().toString());
        more.performClick();
        WorkSettingActivity settings = (WorkSettingActivity) AppScreens.awaitNext(1000);
        // Each row is its view id, its expected label and the screen a click should start; null
        // marks rows whose click opens a dialog or starts no screen.
        Object[][] rows = {{R.id.relative_personalinfo, "个人信息", PersonalInfoActivity.class},
            {R.id.relative_password, "手势密码", WorkAutologinSettingActivity.class},
            {R.id.relative_feedback, "意见反馈", WorkPublishPostActivity.class},
            {R.id.relative_notifyinfo, "提醒设置", WorkSettingNotifyActivity.class},
            {R.id.relative_clearCache, "清除缓存", null}, {R.id.relative_version, "检查更新", null}, {R.id.logout_btn, "退出登录", null}};
        // Density turns 48 dp into pixels: at density 1.5 a row must be at least 72 px high.
        float dp = settings.getResources().getDisplayMetrics().density;
        Intent notify = null;
        for (Object[] row : rows) {
            View v = settings.findViewById((Integer) row[0]);
            // Each row must be a touch target at least 48 dp high and have a click listener.
            assertTrue(row[1] + " is " + v.getHeight() + " px high", v.getHeight() >= 48 * dp && v.hasOnClickListeners());
            assertTrue(AppScreens.visibleTexts(settings).contains(row[1]));
            if (row[2] != null) {
                v.performClick();
                Intent opened = AppScreens.awaitStarted(1000);
                assertEquals(((Class<?>) row[2]).getName(), opened.getComponent().getClassName());
                // The notify-settings intent is kept, because openNotify reopens that screen from
                // it later.
                notify = row[2] == WorkSettingNotifyActivity.class ? opened : notify;
            }
        }
        settings.findViewById(R.id.relative_clearCache).performClick();
        // Clearing the cache needs the dialog's confirmation; after it and a short idle,
        // "mainResult" must be gone.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppScreens.idle(100);
        assertNull(CacheManager.getInstance().get(settings, "mainResult"));

        JSONObject stored = null;
        // Finds the stored notify settings of work id 10001 in the stub server's list; if more
        // than one matches, the last one wins.
        for (Object o : Data.list("sysConfigs")) {
            stored = "10001".equals(((JSONObject) o).getString("workId")) ? (JSONObject) o : stored;
        }
        // The clone keeps the seeded values, and the finally block writes them back into the same
        // object, so the server's list keeps its original entry for later tests.
        JSONObject seeded = (JSONObject) stored.clone();
        try {
            WorkSettingNotifyActivity screen = openNotify(notify);
            assertTrue(AppScreens.visibleTexts(screen).containsAll(Arrays.asList("公司通知提醒", "分享提醒", "新粉丝提醒", "群组消息提醒", "邮件提醒")));
            // The order is notice, share, fans, group and email, as the checks helper reads them.
            assertEquals("[true, false, false, true, false]", checks(screen));
            // The save button stays hidden until a toggle changes.
            assertEquals(View.GONE, screen.settingButton.getVisibility());
            // two changes saved one after the other in one visit
            for (int id : new int[] {R.id.fans_check, R.id.share_check}) {
                screen.findViewById(id).performClick();
                assertTrue(screen.settingButton.isShown() && screen.settingButton.isEnabled());
                screen.settingButton.performClick();
                for (int i = 0; i < 100 && screen.settingButton.getVisibility() != View.INVISIBLE; i++) {
                    AppScreens.pump(50);
                }
            }
            // A fresh screen loads from the server, so fans and share now being on proves both
            // saves reached it.
            assertEquals("[true, true, true, true, false]", checks(openNotify(notify)));
        } finally {
            stored.clear();
            stored.putAll(seeded);
        }
    }

    @Test
    public void gestureSettingsShowTheirRowsAndTheChangeRowChangesTheGesture() throws Exception {
        AppScreens.signIn("lisi", "lisi123", "330106199102020022", 0, 1, 2, 5, 8);
        AppScreens.awaitNext(10000);
        WorkSettingActivity settings = AppScreens.launch(WorkSettingActivity.class, new Intent());
        settings.findViewById(R.id.relative_password).performClick();
        WorkAutologinSettingActivity gesture = (WorkAutologinSettingActivity) AppScreens.awaitNext(1000);
        assertTrue(AppScreens.visibleTexts(gesture).containsAll(Arrays.asList("手势密码", "修改手势密码", "开启手势密码")));
        // The gesture switch shows as on for a user who signed in with a gesture.
        assertTrue(((SwitchView) gesture.findViewById(R.id.password_switch)).isChecked());
        assertTrue(gesture.findViewById(R.id.returnTxt).isShown());
        View change = gesture.findViewById(R.id.tvModifyPassword);
        assertTrue(change.getHeight() >= 48 * gesture.getResources().getDisplayMetrics().density);
        change.performClick();
        // The change row hands over to the SDK's auth screen to set the new gesture.
        assertEquals(SDKAuthActivity.class.getName(), AppScreens.awaitStarted(1000).getComponent().getClassName());
    }

    @Test
    public void notifySettingsThatCannotLoadSaySo() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        AppScreens.awaitNext(10000);
        // The screen is launched and pumped for a second while offline, so its settings request
        // fails.
        AppScreens.offline(() -> {
            AppScreens.launch(WorkSettingNotifyActivity.class, new Intent());
            AppScreens.pump(1000);
        });
        assertEquals("加载提醒设置失败，请检查网络后重试", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds the screen from the kept intent and waits up to 100 pumps of 50 ms for
     * originalSettings to fill; the screen is returned even if it never loads.
     */
    private static WorkSettingNotifyActivity openNotify(Intent intent) throws InterruptedException {
        WorkSettingNotifyActivity screen = Robolectric.buildActivity(WorkSettingNotifyActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && screen.originalSettings.size() == 0; i++) {
            AppScreens.pump(50);
        }
        return screen;
    }

    /** notice, share, fans, group, email as the screen shows them. */
    private static String checks(Activity screen) {
        // The four CheckedTextView toggles come first and the email switch last, matching the
        // order of the expected strings.
        List<Boolean> states = new ArrayList<Boolean>();
        for (int id : new int[] {R.id.notice_check, R.id.share_check, R.id.fans_check, R.id.group_check}) {
            states.add(((CheckedTextView) screen.findViewById(id)).isChecked());
        }
        states.add(((SwitchView) screen.findViewById(R.id.notify_email_switch)).isChecked());
        return states.toString();
    }
}
