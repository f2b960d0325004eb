package com.alibaba.work.android.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.phone.util.CallService;
import com.alibaba.securitysdk.activity.SDKLoginActivity;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;
import com.alibaba.work.android.define.ServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WorkSettingActivityTest {

    @Test
    public void logoutEndsOnceOnTheSignInScreenAndTheWorkTokenStopsWorking() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        AppScreens.awaitNext(10000);
        Robolectric.buildService(CallService.class).create();
        String workToken = XyjApplication.accessToken;

        WorkSettingActivity settings = AppScreens.launch(WorkSettingActivity.class, new Intent());
        settings.findViewById(R.id.logout_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity progress = AppScreens.awaitNext(2000);
        assertEquals(LogoutProgressActivity.class, progress.getClass());

        List<String> opened = new ArrayList<String>();
        long end = System.currentTimeMillis() + 9000;
        while (System.currentTimeMillis() < end) {
            Intent next = AppScreens.awaitStarted(end - System.currentTimeMillis());
            if (next != null) {
                opened.add(next.getComponent().getClassName());
            }
        }
        assertEquals("[" + SDKLoginActivity.class.getName() + "]", opened.toString());

        HttpURLConnection call = (HttpURLConnection) new URL(ServerConfig.apiUrl
                + "/v1/mobile/getSSOTicket.json?accessToken=" + workToken).openConnection();
        call.setRequestMethod("POST");
        InputStream in = call.getInputStream();
        String reply = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        assertEquals("990003", JSON.parseObject(reply).getString("errorCode"));
    }
}
