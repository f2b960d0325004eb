/*
 * Checks that pulling the home list down starts a voice search. Robolectric's AudioRecord is fed a
 * fixed 640-byte pattern, repeated for as long as it is read, and the stub speech service is first
 * told by an HTTP POST of those same bytes what phrase they carry. Then the list is pulled twice:
 * once released at once so that the tip shows and can be tapped, and once held for 1.2 s while the
 * recorder reads. The second pull must start the search screen with the colleague's user id as
 * searchKey. pull and passes advance both the looper's clock and real time, because the recorder's
 * reads sleep in real time.
 */
package com.alibaba.work.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentVoiceSearchTest {

    /** What the microphone hears while the home list is pulled: a piece of voice, over and over. */
    private static final byte[] VOICE = new byte[640];

    @Test
    public void namingAColleagueWhilePullingTheHomeListSearchesForThem() throws Exception {
        // Fills the static array with a fixed pattern, so the bytes posted to the speech service
        // and the bytes the recorder yields are the same; the byte cast keeps only the low eight
        // bits.
        for (int i = 0; i < VOICE.length; i++) {
            VOICE[i] = (byte) (i * 37 + 11);
        }
        // The provider serves every AudioRecord created after this call, including the one the
        // screen opens during the pull.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // Each read takes 20 ms of real time, like a live microphone. An interrupt
                    // returns 0 bytes so that the reading thread can stop.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return 0;
                }
                // The index restarts at pattern byte 0 on every read, whatever the offset. A
                // 1000-byte read, for example, gets bytes 0 to 639 and then 0 to 359.
                for (int i = 0; i < size; i++) {
                    data[offset + i] = VOICE[i % VOICE.length];
                }
                return size;
            }
        });
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        Activity main = AppScreens.awaitNext(10000);
        // the speech service is told what this voice says
        HttpURLConnection say = (HttpURLConnection) new URL("http://asr.example/websocket/transcript?text="
                + URLEncoder.encode("找一下张三", "UTF-8")).openConnection();
        say.setDoOutput(true);
        say.setRequestProperty("Content-Type", "application/octet-stream");
        // The request body is the whole pattern once; try-with-resources closes the stream before
        // the response code is read.
        try (OutputStream out = say.getOutputStream()) {
            out.write(VOICE);
        }
        // A 200 confirms that the stub stored the transcript before the screen starts listening.
        assertEquals(200, say.getResponseCode());

        AppScreens.pump(500);
        View list = main.findViewById(R.id.main_msg_list);
        View tip = main.findViewById(R.id.tips);
        // A zero hold releases at once: this first pull only brings up the tip.
        pull(list, 0);
        assertTrue(tip.isShown());
        tip.performClick();
        passes(500);

        // Held for 1200 ms, which is about sixty 20 ms recorder reads, so enough voice is read for
        // the search to start.
        pull(list, 1200);
        Intent search = AppScreens.awaitStarted(5000);
        assertEquals(WorkSearchAcitivity.class.getName(), search.getComponent().getClassName());
        // searchKey holds the account name the spoken phrase resolves to, not the phrase itself.
        assertEquals("zhangsan", search.getStringExtra("searchKey"));
    }

    /** A finger pulls the list down past its header, holds it there for the time given, and lets go. */
    private static void pull(View list, long hold) throws Exception {
        long t = SystemClock.uptimeMillis();
        // Every event shares downTime t. The finger moves from y=50 to 150 and then to 900, a drag
        // of 850 px past the list's header.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 150, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 900, 0));
        passes(hold);
        // The up event is stamped with the current uptime, so its time falls after the hold.
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 900, 0));
        passes(100);
    }

    /** Lets the time pass on the screen's clock and in the world (the recorder and the list's animations run on both). */
    private static void passes(long millis) throws InterruptedException {
        // Steps of 20 ms, so the total is rounded up to a multiple of 20: 0 runs no step, 30 runs
        // two steps and 1200 runs sixty.
        for (long i = 0; i < millis; i += 20) {
            AppScreens.idle(20);
            Thread.sleep(20);
        }
    }
}
