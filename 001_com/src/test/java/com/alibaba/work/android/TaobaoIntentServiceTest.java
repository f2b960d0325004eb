/*
 * Drives the push flow from end to end after a sign-in. It drains the services the app started
 * until it finds the push SDK's registration intent, delivers that intent to TaobaoIntentService,
 * and then polls the server data's pushDevices list for a binding keyed by the new registration
 * id. Next, a table of message intents runs in order: each one is delivered, a notification not
 * yet in seen is taken as its own, its content intent is fired, and the started activity's class
 * and one extra are compared. Because seen is shared across the rows, no two rows can claim the
 * same notification.
 */
package com.alibaba.work.android;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.laiwang.core.common.AndTools;
import com.alibaba.android.weekly.activity.WeeklyDetailsActivity;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.work.android.activity.AliworkWebViewActivity;
import com.alibaba.work.android.activity.ApproveTaskDetailActivity;
import com.alibaba.work.android.activity.ApproveTaskHomeActivity;
import com.alibaba.work.android.activity.PostOfficeActivity;
import com.alibaba.work.android.activity.WorkMainFragmentActivity;
import com.alibaba.work.android.activity.WorkPostDetailsActivity;
import com.alibaba.work.android.activity.WorkShareFriendActivity;
import com.alibaba.work.android.activity.WorkShareGroupDetailActivity;
import com.alibaba.work.android.define.ServerConfig;
import com.taobao.agoo.TaobaoNotificationBaseIntentService;
import com.taobao.agoo.TaobaoRegister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push, signed in: the push SDK's registration binds this device to the user on the server, and
 * each message type posts a notification whose tap opens its screen (approvals through the
 * server's task URL and the message-type mapping kept in the app's provider).
 */
@RunWith(RobolectricTestRunner.class)
public class TaobaoIntentServiceTest {

    @Test
    public void registrationBindsTheDeviceAndEachMessageOpensItsScreen() throws Exception {
        // Sign-in and the wait of up to 10 s for the next screen come first, so the binding made
        // on registration can carry the user's work id, which is checked below as 10001.
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        AppScreens.awaitStarted(10000);
        Application app = RuntimeEnvironment.getApplication();

        Intent registered;
        // Started services come back in the order the app started them, and every one whose action
        // is not the registration action is discarded.
        do {
            registered = shadowOf(app).getNextStartedService();
        } while (!TaobaoNotificationBaseIntentService.ACTION_REGISTERED.equals(registered.getAction()));
        deliver(registered);
        // The registration id is read after the registration intent has been handled, and it is
        // the key used to find the server's binding.
        String deviceId = TaobaoRegister.getRegistrationId(app);
        JSONObject binding = null;
        // Polls up to 250 times with a 20 ms pump each, so about 5 s, and stops once a pushDevices
        // entry with this deviceId shows up; if several match, the last one in the list is kept.
        for (int i = 0; i < 250 && binding == null; i++) {
            AppScreens.pump(20);
            for (Object o : Data.list("pushDevices")) {
                if (deviceId.equals(((JSONObject) o).getString("deviceId"))) {
                    binding = (JSONObject) o;
                }
            }
        }
        assertNotNull(binding);
        assertEquals("10001", binding.getString("workId"));
        // The binding also records the hardware id that AndTools reads from the device, which is
        // separate from the push registration id.
        assertEquals(AndTools.getDeviceId(app), binding.getString("hardwareId"));

        // This is the expected target of a type 2 message with t 2 in its ext and st BPMS: the tid
        // and sid from the ext become the taskId and sourceId of the server's task page.
        String task = ServerConfig.baseUrl + "/approval/mobile/task.htm?taskId=T1&sourceId=S1";
        // Each row holds the pushed intent, the activity its notification must open, and an extra
        // name with its expected string value (both null when no extra is checked). Rows with the
        // same type differ by st or ext: for example, type 1 without st opens post details, but
        // with st 1 it opens weekly details; type 2 with st BPMS in ext opens the task detail, and
        // with t 2 added it opens the web page, while st OA opens the approval home.
        Object[][] cases = {
                {message(1, null, "postId", "P1"), WorkPostDetailsActivity.class, "postId", "P1"},
                {message(1, 1, "postId", "W1"), WeeklyDetailsActivity.class, "postId", "W1"},
                {message(2, null, "st", "BPMS", "sid", "S1", "tid", "T1"), ApproveTaskDetailActivity.class, "taskId", "T1"},
                {message(2, null, "t", "2", "st", "BPMS", "sid", "S1", "tid", "T1"), AliworkWebViewActivity.class, "key", task},
                {message(2, null, "t", "2", "st", "OA", "sid", "S2", "tid", "T2"), ApproveTaskHomeActivity.class, null, null},
                {message(3, null), WorkShareFriendActivity.class, null, null},
                {message(4, 1, "groupId", "G1"), WorkShareGroupDetailActivity.class, "groupId", "G1"},
                {message(4, 2, "postId", "P2"), WorkPostDetailsActivity.class, "postId", "P2"},
                {message(5, null), PostOfficeActivity.class, null, null},
                {message(7, null, "expenseId", "E1", "from", "push"), AliworkWebViewActivity.class, "key",
                        "https://work.example/tes/mobile/expense.htm?expenseId=E1&from=push"},
                {message(8, null, "fid", "F1"), AliworkWebViewActivity.class, "url",
                        ServerConfig.baseUrl + ServerConfig.approvalPath + "?flowInstanceId=F1"},
                {message(9, null), WorkMainFragmentActivity.class, "isShowMissedCall", "true"},
                {message(6, null), WorkMainFragmentActivity.class, null, null},
        };
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A copy of the notifications already showing before any row runs; the loop adds each
        // posted notification to it so the next row only sees newer ones.
        List<Notification> seen = new ArrayList<Notification>(shadowOf(nm).getAllNotifications());
        for (Object[] c : cases) {
            deliver((Intent) c[0]);
            Notification posted = null;
            // Same budget as above, up to 250 pumps of 20 ms; any notification not in seen counts
            // as this row's, and the last such one wins.
            for (int i = 0; i < 250 && posted == null; i++) {
                AppScreens.pump(20);
                for (Notification n : shadowOf(nm).getAllNotifications()) {
                    if (!seen.contains(n)) {
                        posted = n;
                    }
                }
            }
            // The intent's string form is the failure message, so a row that posts nothing names
            // its own message.
            assertNotNull(c[0].toString(), posted);
            seen.add(posted);
            // Sending the pending intent plays the user's tap on the notification.
            posted.contentIntent.send();
            Intent opened = AppScreens.awaitStarted(2000);
            // The opened intent is matched by component class name, and the extra is compared
            // through String.valueOf, so a boolean extra such as isShowMissedCall compares as the
            // text true.
            assertEquals(((Class<?>) c[1]).getName(), opened.getComponent().getClassName());
            if (c[2] != null) {
                assertEquals(c[3], String.valueOf(opened.getExtras().get((String) c[2])));
            }
        }
    }

    /** Hands an intent of the push SDK to the app's service, as the system starts it. */
    private static void deliver(Intent intent) {
        // Each delivery builds a new service object, runs onCreate, then runs onStartCommand with
        // flags 0 and start id 1.
        Robolectric.buildService(TaobaoIntentService.class, intent).create().startCommand(0, 1);
    }

    /** A push message of type t (and st), with ext made of the given name/value pairs. */
    private static Intent message(int t, Integer st, String... ext) {
        // JSONObject(true) keeps insertion order, so the ext pairs serialize in the order they
        // were given.
        JSONObject e = new JSONObject(true);
        // The strings are read as name/value pairs; for example, ("postId", "P1") becomes
        // {"postId":"P1"}.
        for (int i = 0; i < ext.length; i += 2) {
            e.put(ext[i], ext[i + 1]);
        }
        JSONObject body = new JSONObject(true);
        body.put("title", "push " + t);
        body.put("body", "message of type " + t);
        body.put("t", t);
        // When st is null it is left out entirely, which is how rows without a subtype differ from
        // rows with st 1 or 2.
        if (st != null) {
            body.put("st", st);
        }
        // ext goes in as a JSON string nested inside the body, not as an object.
        body.put("ext", e.toJSONString());
        // The whole body is itself a string extra named body, on an intent carrying the SDK's
        // message action.
        return new Intent(TaobaoNotificationBaseIntentService.ACTION_MESSAGE).putExtra("body", body.toJSONString());
    }
}
