/*
 * Robolectric test of the handwritten-signature lock. It signs in, sets a signature by writing it
 * twice, and waits for the server's setup log for user 10001. On a new start it then unlocks with
 * a similar signature after one wrong try. write feeds synthetic MotionEvents to the WritingView
 * inside the pattern view, then idles the main looper for 1.1 s. signature and circle build the
 * point lists, and hint reads the screen's feedback after each write.
 */
package com.alibaba.securitysdk.widget;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.securitysdk.activity.SDKAuthActivity;
import com.alibaba.securitysdk.common.SDKResource;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.activity.LoginActivity;
import com.alipay.mobile.security.handwriting.component.HandWritingPattern;
import com.alipay.mobile.security.handwriting.widget.WritingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SDKHandWrittingFragmentTest {

    /**
     * Event clock shared by every write, so each stroke's timestamps come after those of all
     * earlier strokes, even across writes.
     */
    private static long time = 1000;

    /** Writes strokes (each a list of x, y pairs) and waits for the view's write interval. */
    private static void write(Activity screen, float[]... strokes) {
        HandWritingPattern pattern = (HandWritingPattern) screen.findViewById(SDKResource.getId(screen, "signature_view"));
        WritingView view = (WritingView) pattern.findViewById(SDKResource.getId(screen, "writing_view"));
        for (float[] stroke : strokes) {
            long down = time;
            for (int i = 0; i < stroke.length; i += 2) {
                // The first pair is DOWN, the last is UP and the rest are MOVE; with three pairs,
                // i=0 is DOWN, i=2 MOVE and i=4 UP. A one-pair stroke gets only DOWN.
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == stroke.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                // The down time stays at the stroke's start while each point moves the clock on by
                // 15 ms.
                view.onTouchEvent(MotionEvent.obtain(down, time += 15, action, stroke[i], stroke[i + 1], 0));
            }
        }
        // Idles past the view's write interval, so the view handles the finished writing before
        // the hint is read.
        AppScreens.idle(1100);
    }

    /** A zig-zag and an underline, moved by dx, scaled by k, with a small wobble. */
    private static float[][] signature(float dx, float k, float wobble) {
        float[] zigzag = new float[2 * 49];
        for (int i = 0; i < 49; i++) {
            // t runs from 0 to 4 over 49 points (i=24 gives t=2). On even segments y rises from 0
            // to 100 with the fractional part, and on odd segments it falls, giving two peaks.
            float t = i / 48f * 4;
            float phase = t - (int) t;
            float y = ((int) t % 2 == 0 ? phase : 1 - phase) * 100;
            // At dx 0 and k 1, x runs from 100 at t=0 to 340 at t=4.
            zigzag[2 * i] = dx + k * (100 + t * 60);
            // The wobble adds -w, 0 and +w in turn.
            zigzag[2 * i + 1] = k * (300 - y) + wobble * (i % 3 - 1);
        }
        float[] line = new float[2 * 21];
        for (int i = 0; i < 21; i++) {
            // At k 1 the underline runs from x 120 to 320 at height 360.
            line[2 * i] = dx + k * (120 + i * 10);
            line[2 * i + 1] = k * 360 + wobble * (i % 2);
        }
        return new float[][] {zigzag, line};
    }

    private static float[] circle() {
        float[] c = new float[2 * 61];
        for (int i = 0; i <= 60; i++) {
            // Uses 61 points in 6° steps, where i=60 closes the loop: a circle of radius 100
            // centred at 220, 280.
            c[2 * i] = (float) (220 + 100 * Math.cos(i * Math.PI / 30));
            c[2 * i + 1] = (float) (280 + 100 * Math.sin(i * Math.PI / 30));
        }
        return c;
    }

    private static String hint(Activity screen) {
        return String.valueOf(((TextView) screen.findViewById(SDKResource.getId(screen, "tv_hint"))).getText());
    }

    @Test
    public void aHandwrittenPasswordIsSetAndUnlocksWithASimilarSignature() throws Exception {
        // a first start of the app, whatever the tests before left
        com.alibaba.work.android.activity.XyjApplication.active = false;
        // With active false and a zero start time, the next start of the app counts as a first
        // start.
        com.alibaba.work.android.activity.XyjApplication.startTime = 0;
        Activity setup = AppScreens.toLockSetup("zhangsan", "zhangsan123", "330106199001010011");
        setup.findViewById(SDKResource.getId(setup, "tv_set_handwritting")).performClick();
        AppScreens.idle(100);
        // Three points a pixel apart must be rejected as too simple.
        write(setup, new float[] {200, 200, 201, 200, 200, 201});
        assertEquals("签名过于简单，请重新书写", hint(setup));
        // A valid first signature; the hint then asks for it once more.
        write(setup, signature(0, 1, 0));
        assertEquals("请再书写一次", hint(setup));
        // The repeat is shifted 15 px, scaled by 1.05 and wobbled by 3, yet must match closely
        // enough to finish setup.
        write(setup, signature(15, 1.05f, 3));
        Activity start = AppScreens.awaitNext(10000);
        assertTrue(start instanceof LoginActivity);
        JSONObject log = null;
        // Polls the server's signatureLogs up to 100 times, 50 ms apart, for a type-0 record of
        // user 10001.
        for (int i = 0; i < 100 && log == null; i++) {
            for (Object o : Data.list("signatureLogs")) {
                JSONObject record = (JSONObject) o;
                if ("10001".equals(record.getString("userid")) && record.getIntValue("signatureType") == 0) {
                    log = record;
                }
            }
            Thread.sleep(50);
        }
        assertTrue(log.getBooleanValue("success"));

        // Puts the start screen on top of the task list, as the system would after setup.
        AppScreens.frontTask(start);
        AppScreens.awaitNext(10000); // the main screen, which asks for the lock on a first start
        Activity lock = AppScreens.awaitNext(10000);
        assertTrue(lock instanceof SDKAuthActivity);
        write(lock, circle());
        // The wrong shape is refused, the hint reports four tries left, and the lock stays open.
        assertEquals("笔迹不正确，还可以再输入4次", hint(lock));
        assertFalse(lock.isFinishing());
        // Shifted -30 px and scaled by 0.95, the signature must still unlock, finishing the lock
        // screen.
        write(lock, signature(-30, 0.95f, 2));
        assertTrue(lock.isFinishing());
    }
}
