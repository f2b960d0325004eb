/*
 * Robolectric tests of the sign-in SDK's login flow, run against the server stubs in SdkAuth and
 * Data. They cover the SMS second factor with an ID check, an overseas user who gets no SMS, a
 * device already bound to another owner, closing the gesture at setup, and renewal of an expired
 * access token. login fills the account and password fields and taps login on a freshly launched
 * screen; AppScreens.awaitNext then launches whatever screen the app started next. SdkAuth.SMS
 * records each SMS sent, and SdkAuth.OWNERS maps a device's security token to its owner id.
 */
package com.alibaba.securitysdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.securitysdk.common.SDKResource;
import com.alibaba.securitysdk.db.SDKDbHelper;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import stubserver.Data;
import stubserver.SdkAuth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SDKLoginActivityTest {

    /**
     * launch starts the server stub before building the screen, so each login talks to a running
     * server.
     */
    private static SDKLoginActivity login(String account, String password) {
        SDKLoginActivity login = AppScreens.launch(SDKLoginActivity.class, new Intent());
        ((EditText) login.findViewById(SDKResource.getId(login, "et_login_username"))).setText(account);
        ((EditText) login.findViewById(SDKResource.getId(login, "et_login_password"))).setText(password);
        login.findViewById(SDKResource.getId(login, "bt_login")).performClick();
        return login;
    }

    private static String dialogText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no alert was shown or the latest one was dismissed, so null means no
        // error is on screen.
        return dialog == null || !dialog.isShowing() ? null
                : String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    @Test
    public void aNewDeviceGoesThroughTheSmsSecondFactor() throws Exception {
        login("zhangsan", "zhangsan123");
        // The second-factor screen is built from the intent the login screen started within 10 s
        // of real time.
        Activity second = AppScreens.awaitNext(10000);
        assertTrue(second instanceof SDKSecondAuthActivity);
        // Gives the SMS request 300 ms of real time to reply on its thread before the code is read
        // from the last recorded SMS.
        AppScreens.pump(300);
        String code = AppScreens.lastSmsCode();
        assertEquals("13800000001", SdkAuth.SMS.get(SdkAuth.SMS.size() - 1).getString("to"));
        List<String> texts = AppScreens.visibleTexts(second);
        // The code must reach the user only through the SMS, never as text on the screen.
        assertFalse(texts.toString(), texts.toString().contains(code));
        // the ID field asks for what the check takes: the whole number
        assertEquals("请输入身份证号码", ((EditText) second.findViewById(SDKResource.getId(second, "sdk_sec_auth_card"))).getHint().toString());

        ((EditText) second.findViewById(SDKResource.getId(second, "sdk_sec_auth_code"))).setText(code);
        ((EditText) second.findViewById(SDKResource.getId(second, "sdk_sec_auth_card"))).setText("330106199001019999");
        // The first try uses a wrong ID number; the pump gives the check's reply time to come
        // back.
        second.findViewById(SDKResource.getId(second, "sdk_sec_auth_next")).performClick();
        AppScreens.pump(1500);
        assertEquals("身份证号码错误", dialogText());
        // A failed ID check must not bind any owner to this device's token.
        assertNull(SdkAuth.OWNERS.get(SDKDbHelper.getInstance().getSecurityToken()));

        ((EditText) second.findViewById(SDKResource.getId(second, "sdk_sec_auth_card"))).setText("330106199001010011");
        second.findViewById(SDKResource.getId(second, "sdk_sec_auth_next")).performClick();
        // With the right ID number the flow goes on to SDKAuthActivity, and the device's token now
        // belongs to owner 10001.
        assertTrue(AppScreens.awaitNext(10000) instanceof SDKAuthActivity);
        assertEquals("10001", SdkAuth.OWNERS.get(SDKDbHelper.getInstance().getSecurityToken()));
    }

    @Test
    public void anOverseasUserNeedsNoSmsCode() throws Exception {
        // Counts the SMS already sent, so the final check holds whatever earlier tests sent.
        int sent = SdkAuth.SMS.size();
        login("zhaoliu", "zhaoliu123");
        Activity second = AppScreens.awaitNext(10000);
        // For this user the code section is hidden, and only the ID field is filled.
        assertEquals(View.GONE, second.findViewById(SDKResource.getId(second, "sdk_sec_code_layout")).getVisibility());
        ((EditText) second.findViewById(SDKResource.getId(second, "sdk_sec_auth_card"))).setText("E12345678");
        second.findViewById(SDKResource.getId(second, "sdk_sec_auth_next")).performClick();
        assertTrue(AppScreens.awaitNext(10000) instanceof SDKAuthActivity);
        assertEquals(sent, SdkAuth.SMS.size());
    }

    @Test
    public void aDeviceOfAnotherUserShowsItsOwner() throws Exception {
        // Launches once before reading the security token, then binds that token to owner 10002,
        // so the login that follows runs on a device owned by someone else.
        AppScreens.launch(SDKLoginActivity.class, new Intent());
        SdkAuth.OWNERS.put(SDKDbHelper.getInstance().getSecurityToken(), "10002");
        SDKLoginActivity login = login("zhangsan", "zhangsan123");
        // No screen may start within 2 s: the login is refused, the dialog names the owner, and
        // the login area stays visible.
        assertNull(AppScreens.awaitNext(2000));
        assertEquals("该设备已绑定给10002，无法登录", dialogText());
        assertEquals(View.VISIBLE, login.findViewById(SDKResource.getId(login, "ll_login_area")).getVisibility());
    }

    @Test
    public void closingTheGestureAtSetupGoesOnToTheStartClass() throws Exception {
        // With no gesture cells, signIn taps the close-gesture link on the setup screen.
        Activity start = AppScreens.signIn("lisi", "lisi123", "330106199102020022");
        assertTrue(start instanceof LoginActivity);
        assertTrue(SDKDbHelper.getInstance().isDeviceAuthorized());
    }

    @Test
    public void anExpiredTokenAtTheCertificateIsRenewedWithoutAFailure() throws Exception {
        Activity setup = AppScreens.toLockSetup("wangwu", "wangwu123", "330106198803030033");
        String expired = SDKDbHelper.getInstance().getAccessToken();
        // Setting expiresAt to 0 makes the server treat this access token as expired.
        Data.byAccessToken(expired).expiresAt = 0;
        // The same link that closes the gesture at setup; moving on must renew the token.
        setup.findViewById(SDKResource.getId(setup, "tv_forget_password")).performClick();
        assertTrue(AppScreens.awaitNext(10000) instanceof LoginActivity);
        // No error dialog may appear, and the stored access token must differ from the expired
        // one.
        assertNull(dialogText());
        assertFalse(expired.equals(SDKDbHelper.getInstance().getAccessToken()));
    }
}
