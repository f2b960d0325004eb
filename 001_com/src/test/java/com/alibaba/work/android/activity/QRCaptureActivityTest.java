/*
 * Drives the code scanner screen. The user signs in and opens the scanner from the app center's
 * 扫一扫 entry. The test then raises the preview surface so the scanner builds its capture handler,
 * and feeds decoded texts to that handler as decode-success messages. An https address must start
 * the web container with the address under extra "key". Other text must start the other-info
 * screen, which shows the text and copies it to the clipboard. openScanner and scan are
 * package-visible so that other tests reuse them.
 */
package com.alibaba.work.android.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.SurfaceView;

import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QRCaptureActivityTest {

    @Test
    public void aScannedAddressOpensTheWebContainerAndOtherTextIsShownAndCopied() throws Exception {
        QRCaptureActivity scanner = openScanner();

        String page = "https://docs.intranet-a.example/guide/rooms.html";
        Intent web = scan(scanner, page);
        assertEquals(AliworkWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page, web.getStringExtra("key"));

        Intent other = scan(scanner, "工位 A-12-034");
        assertEquals(QROtherInfoActivity.class.getName(), other.getComponent().getClassName());
        // Building the started intent into a real activity lets the test check what that screen
        // does with the text.
        QROtherInfoActivity info = Robolectric.buildActivity(QROtherInfoActivity.class, other).setup().get();
        assertTrue(AppScreens.visibleTexts(info).contains("工位 A-12-034"));
        ClipboardManager clipboard = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
        // The whole scanned text must be the first item of the primary clip.
        assertEquals("工位 A-12-034", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** zhangsan signs in and opens the scanner from the app center, whose preview surface then comes up. */
    static QRCaptureActivity openScanner() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        WorkMainFragmentActivity main = (WorkMainFragmentActivity) AppScreens.awaitNext(10000);
        Intent intent = AppScreens.openApp(main, "扫一扫");
        assertEquals(QRCaptureActivity.class.getName(), intent.getComponent().getClassName());
        QRCaptureActivity scanner = Robolectric.buildActivity(QRCaptureActivity.class, intent).setup().get();
        SurfaceView preview = (SurfaceView) scanner.findViewById(R.id.preview_view);
        // The surface callback is invoked directly with the preview's holder; a null handler
        // afterwards means the camera did not open.
        scanner.surfaceCreated(preview.getHolder());
        assertNotNull("the camera did not open", scanner.getCaptureHandler());
        return scanner;
    }

    /** Hands the scanner a decoded text as its decode thread does, and returns the screen it opens then. */
    static Intent scan(QRCaptureActivity scanner, String text) throws Exception {
        // The message uses what R.id.decode_succeeded and a zxing Result with no raw bytes or
        // points; sendToTarget queues it on the handler rather than running it inline.
        Message.obtain(scanner.getCaptureHandler(), R.id.decode_succeeded,
                new Result(text, null, null, BarcodeFormat.QR_CODE)).sendToTarget();
        // This waits up to 10 s for the next started activity; a null result fails the next
        // assertion with the scanned text.
        Intent next = AppScreens.awaitStarted(10000);
        assertNotNull(text + " opened nothing", next);
        return next;
    }
}
