/*
 * Tests the room grab screen reached by scanning a room code. The first test pins the booking
 * clock to 10:00 today and scans "R201". The screen must show the room's name and location with an
 * empty booker, and a grab must succeed. A second scan must show the signed-in user as booker and
 * refuse the room. The second test ends the user's session on the data side while the app keeps
 * its token, and expects an invalid-token toast with no room name shown. The open helper waits
 * until the time field is filled, which marks a loaded room or a refusal.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;

import stubserver.Booking;
import stubserver.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RobMeetingActivityTest {

    @Test
    public void aScannedRoomCodeGrabsThatRoomWhichThenShowsItsBooker() throws Exception {
        // at ten in the morning, when the room is free for two hours (a grab ends with the day)
        ZoneId zone = ZoneId.systemDefault();
        // Booking.clock is a shared static, so every booking check in this test uses 10:00 today
        // in the system zone; per the note above, the room is then free for two hours.
        Booking.clock = Clock.fixed(LocalDate.now(zone).atTime(10, 0).atZone(zone).toInstant(), zone);
        try {
            QRCaptureActivity scanner = QRCaptureActivityTest.openScanner();
            Intent grab = QRCaptureActivityTest.scan(scanner, "R201");
            assertEquals(RobMeetingActivity.class.getName(), grab.getComponent().getClassName());
            // The scanned code travels to the grab screen unchanged under extra "ID".
            assertEquals("R201", grab.getStringExtra("ID"));

            RobMeetingActivity rob = open(grab);
            assertEquals("2-201 山川", text(rob, R.id.tv_meetingname_value));
            assertEquals("杭州-西溪园区2号楼-2F", text(rob, R.id.tv_meetinglocation_value));
            // An empty booker field marks the room as free.
            assertEquals("", text(rob, R.id.tv_bookingname_value));
            rob.findViewById(R.id.btnRobMeeting).performClick();
            // This polls for up to 250 × 20 ms = 5 s until the screen finishes after the grab; the
            // success toast is checked only then.
            for (int i = 0; i < 250 && !rob.isFinishing(); i++) {
                AppScreens.pump(20);
            }
            assertEquals("抢订成功", ShadowToast.getTextOfLatestToast());

            // Scanned again, the room is in use: it shows who has it and can't be grabbed.
            RobMeetingActivity inUse = open(QRCaptureActivityTest.scan(scanner, "R201"));
            // The booker shows as ID/domain\account(name), matching the account that grabbed it.
            assertEquals("10001/WORK\\zhangsan(张三)", text(inUse, R.id.tv_bookingname_value));
            assertEquals("当前会议室无法预订", text(inUse, R.id.tv_select_timenum_value));
            assertEquals("当前会议室正在使用", ShadowToast.getTextOfLatestToast());
        } finally {
            // The clock is restored in finally, so a failed assertion cannot leave later tests at
            // a fixed 10:00.
            Booking.clock = Clock.systemDefaultZone();
        }
    }

    @Test
    public void theBookingServiceRefusesATokenItDoesNotKnow() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        AppScreens.awaitNext(10000);
        // The session found by the app's current access token is ended, but the app still sends
        // that old token.
        Data.signOut(Data.byAccessToken(AlilangSDK.getAccessToken()));

        // The intent carries no component here; open sets one.
        RobMeetingActivity rob = open(new Intent().putExtra("ID", "R102"));
        assertEquals("当前会议室无法预订", text(rob, R.id.tv_select_timenum_value));
        assertEquals("Token无效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(rob, R.id.tv_meetingname_value));
    }

    /** Opens the grab screen and waits for its room to load. */
    private static RobMeetingActivity open(Intent intent) throws Exception {
        // The component is set here, so intents built by the scan and by hand both target the grab
        // screen.
        intent.setClassName("com.alibaba.work.android", RobMeetingActivity.class.getName());
        RobMeetingActivity rob = Robolectric.buildActivity(RobMeetingActivity.class, intent).setup().get();
        // Success and refusal both fill the time field, so this waits up to 5 s for either; the
        // following assert fails if it is still empty.
        for (int i = 0; i < 250 && text(rob, R.id.tv_select_timenum_value).isEmpty(); i++) {
            AppScreens.pump(20);
        }
        assertTrue(text(rob, R.id.tv_select_timenum_value).length() > 0);
        return rob;
    }

    private static String text(RobMeetingActivity rob, int id) {
        return ((TextView) rob.findViewById(id)).getText().toString();
    }
}
