/*
 * Robolectric tests that carry the call screen through sign-in, the start of CallService, SIP
 * registration, outgoing voice and video calls from the dial pad, incoming calls that are answered
 * or declined, and the refusal of licence keys. State is static on XyjApplication (connected,
 * networkReady, listeners, call handle) and in CallHelper, so signedOutPhone resets it around
 * every test. Every wait helper pumps the main looper through AppScreens.pump in 20 ms steps, at
 * most 500 times (about 10 s), and then asserts. A condition that never arrives therefore fails
 * the test instead of hanging it.
 */
package com.alibaba.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.phone.util.CallHelper;
import com.alibaba.phone.util.CallService;
import com.alibaba.phone.util.RegistrationManager;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.WorkMainFragmentActivity;
import com.alibaba.work.android.activity.XyjApplication;
import com.rallavex.mfw.sdk.PLCM_MFW_CoreHandle;
import com.rallavex.mfw.sdk.PLCM_MFW_ErrorNumber;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConnectActivityTest {

    /**
     * Taken when JUnit builds the test instance, which it does once per test, so it holds the
     * listeners that existed before the test ran.
     */
    private final List<XyjApplication.StateListener> listeners = new ArrayList<XyjApplication.StateListener>(XyjApplication.listeners);

    /** The phone state of a signed-out app, before and after each test. */
    @Before
    @After
    public void signedOutPhone() {
        CallHelper.unregisterClient();
        XyjApplication.networkReady = false;
        // Drops every listener the test added and keeps the ones in the snapshot, so callbacks
        // from one test cannot reach the next.
        XyjApplication.listeners.retainAll(listeners);
    }

    @Test
    public void startRegistersTheExtension() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        // Signing in is what asks the system to start the service, so it has to come first, or
        // startCallService finds no intent.
        ServiceController<CallService> service = startCallService();
        awaitRegistration();
        // The signed-in user's extension and the registration id built from it; the id takes the
        // form extension@host.
        assertEquals("6001", XyjApplication.extensionNum);
        assertEquals("6001@127.0.0.1", RegistrationManager.getDefaultSipRegId());
        // Reads the newest entry in the registration list, which is the one this sign-in produced.
        assertEquals(1, RegistrationManager.registrations.get(RegistrationManager.registrations.size() - 1).status);
        // Destroyed here because the service is built by hand and would otherwise stay alive.
        service.destroy();
    }

    @Test
    public void dialledExtensionRingsConnectsEndsAndAsksForTheGroupContact() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        WorkMainFragmentActivity main = (WorkMainFragmentActivity) AppScreens.awaitNext(10000);
        // Tab index 3 is the phone tab, the same one PhoneTabTest.phoneTab opens.
        WorkMainFragmentActivity.tabHost.setCurrentTab(3);
        awaitRegistration();
        // Drains, without waiting, every activity intent started so far, so the awaitNext calls
        // below return the call screen and not a screen the tab opened earlier.
        while (AppScreens.awaitStarted(0) != null) {
            // screens the tab opened on the way (number registration)
        }

        // Dials 6001, the user's own extension, so the call button shows a refusal toast instead
        // of a call.
        type(main, R.id.phone_num_6, R.id.phone_num_0, R.id.phone_num_0, R.id.phone_num_1);
        main.findViewById(R.id.voice_phone).performClick();
        assertEquals("不能拨打自己电话", ShadowToast.getTextOfLatestToast());
        // Deletes the last digit and types 2, so 6001 becomes 6002, another user's extension.
        main.findViewById(R.id.delete_phone_num).performClick();
        type(main, R.id.phone_num_2);
        ConnectActivity voice = call(main, R.id.voice_phone);
        PhoneTabTest.waitFor(() -> AppScreens.visibleTexts(voice).contains("李四(小四)"));
        assertTrue(AppScreens.visibleTexts(voice).containsAll(Arrays.asList("李四(小四)", "挂断")));
        // While the call is still ringing no call handle exists yet.
        assertNull(XyjApplication.getCallHandle());
        awaitTimer(voice);
        // Once connected, the pending phone holds the peer's SIP id in the same extension@host
        // form as the registration.
        assertEquals("6002@127.0.0.1", XyjApplication.getPendingPhone());
        hangUp(voice);
        // Hanging up the voice call opens the add-group-contact prompt, which is declined so the
        // test can carry on.
        Activity prompt = AppScreens.awaitNext(10000);
        assertTrue(prompt instanceof PhoneAddGroupContactActivity);
        prompt.findViewById(R.id.add_contact_decline).performClick();

        ConnectActivity video = call(main, R.id.face_phone);
        awaitTimer(video);
        assertEquals(View.VISIBLE, video.findViewById(R.id.connect_remote_preview).getVisibility());
        hangUp(video);
        // No screen starts within a second after the video call ends.
        assertNull(AppScreens.awaitStarted(1000));
    }

    @Test
    public void incomingCallOpensTheCallScreenToAnswerOrDecline() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        ServiceController<CallService> service = startCallService();
        // Peer 6002 in mode 1; the test expects the voice texts for this mode, while mode 0 below
        // produces the video invitation.
        ring("6002 1");
        ConnectActivity call = awaitCallScreen();
        // the caller's extension is a colleague's: the screen names the colleague
        PhoneTabTest.waitFor(() -> AppScreens.visibleTexts(call).contains("李四(小四)"));
        assertTrue(AppScreens.visibleTexts(call).containsAll(Arrays.asList("李四(小四)", "正在发起语音通话...", "接听", "拒绝")));
        call.findViewById(R.id.answer_recevie).performClick();
        awaitTimer(call);
        hangUp(call);

        ring("6003 0");
        ConnectActivity video = awaitCallScreen();
        assertTrue(AppScreens.visibleTexts(video).contains("邀请你进行视频通话..."));
        // Cleared because the earlier hangUp already left the call-ended toast, and awaitToast
        // would otherwise match that old one at once.
        ShadowToast.reset();
        video.findViewById(R.id.answer_decline).performClick();
        assertTrue(video.isFinishing());
        awaitToast("通话结束");
        assertFalse(XyjApplication.callActive);
        service.destroy();
    }

    @Test
    public void licenceKeysAreRefused() throws Exception {
        // The service is started without signing in, only so that a core handle exists.
        startCallService();
        PLCM_MFW_CoreHandle core = XyjApplication.getCoreHandle();
        core.InstallLicenseKey("ANY-KEY-0000");
        assertEquals(PLCM_MFW_ErrorNumber.PLCM_MFW_ERR_GENERIC, core.getLastErrorCode());
    }

    /** CallService as the system creates it for the app's start (ServiceStartTask). */
    private static ServiceController<CallService> startCallService() throws Exception {
        for (int i = 0; i < 500; i++) {
            AppScreens.pump(20);
            // Each call takes the next queued start intent, so intents for other services are read
            // and thrown away until CallService's intent arrives.
            Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (intent != null && CallService.class.getName().equals(intent.getComponent().getClassName())) {
                // Runs onCreate and then onStartCommand with flags 0 and start id 1, the way the
                // system would.
                return Robolectric.buildService(CallService.class, intent).create().startCommand(0, 1);
            }
        }
        throw new AssertionError("CallService not started");
    }

    private static void awaitRegistration() throws InterruptedException {
        for (int i = 0; i < 500 && !XyjApplication.connected; i++) {
            AppScreens.pump(20);
        }
        assertTrue(XyjApplication.connected);
    }

    /** A call to the phone: the stand-in engine's file in the app path (peer, mode). */
    private static void ring(String peerAndMode) throws Exception {
        // Writes "peer mode" as UTF-8 to a file named incoming_call in the app's files directory,
        // replacing what a previous ring left there.
        FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), "incoming_call"));
        out.write(peerAndMode.getBytes("UTF-8"));
        out.close();
    }

    private static ConnectActivity awaitCallScreen() throws Exception {
        for (int i = 0; i < 500; i++) {
            // Waits up to 20 ms for each started activity and skips any that is not the call
            // screen.
            Intent intent = AppScreens.awaitStarted(20);
            if (intent != null && ConnectActivity.class.getName().equals(intent.getComponent().getClassName())) {
                // setup runs create, start and resume, so the views are ready for clicks.
                return Robolectric.buildActivity(ConnectActivity.class, intent).setup().get();
            }
        }
        throw new AssertionError("no call screen");
    }

    private static void type(Activity main, int... keys) {
        for (int key : keys) {
            main.findViewById(key).performClick();
        }
    }

    /** Taps a call button, goes on over the mobile network and returns the call screen. */
    private static ConnectActivity call(Activity main, int button) throws Exception {
        main.findViewById(button).performClick();
        // The latest popup window is the menu that the tap above opened.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.top_btn).performClick();
        return (ConnectActivity) AppScreens.awaitNext(10000);
    }

    /** Connected: the call's timer runs in the status line. */
    private static void awaitTimer(ConnectActivity call) throws InterruptedException {
        TextView status = (TextView) call.findViewById(R.id.contact_status);
        // The status line reads two digits, a colon and two digits, for example "00:03"; texts
        // such as the ringing message never match.
        for (int i = 0; i < 500 && !status.getText().toString().matches("\\d\\d:\\d\\d"); i++) {
            AppScreens.pump(20);
        }
        assertTrue(status.getText().toString().matches("\\d\\d:\\d\\d"));
    }

    private static void hangUp(ConnectActivity call) throws InterruptedException {
        // Reset first, so the wait below sees a toast raised by this hang-up.
        ShadowToast.reset();
        call.findViewById(R.id.conn_mo_endcall_btn).performClick();
        awaitToast("通话结束");
        // Hanging up clears the call handle.
        assertNull(XyjApplication.getCallHandle());
    }

    private static void awaitToast(String text) throws InterruptedException {
        for (int i = 0; i < 500 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppScreens.pump(20);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
