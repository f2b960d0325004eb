/*
 * Exercises the settings screen's version row against the server's release info. It covers four
 * cases: an up-to-date toast, an optional update offer that can be declined, a forced update whose
 * confirm button downloads an APK to external storage and opens the package installer, and a fresh
 * download when the kept file has been corrupted. installed() changes the version name the shadow
 * package manager reports, so each click compares a different installed version. awaitDialog polls
 * for a dialog newer than the last one. newProcess resets the static downloader and the dialog
 * flag after each test.
 */
package com.alibaba.work.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;
import com.alibaba.work.android.utils.UpdateChecker;
import com.alibaba.work.android.utils.UpdateDownloader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

    /** The downloader is one per process; the next test's process starts without it. */
    @After
    public void newProcess() throws Exception {
        // The private static instance is cleared by reflection, so the next test's first download
        // builds a new downloader instead of reusing this one.
        Field instance = UpdateDownloader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // This static flag is also put back, so no dialog state from this test carries into the
        // next one.
        UpdateChecker.updateDialogShowing = false;
    }

    @Test
    public void theVersionRowSaysUpToDateOrOffersTheUpdateAndInstallsTheCheckedDownload() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        AppScreens.awaitNext(10000);
        WorkSettingActivity settings = AppScreens.launch(WorkSettingActivity.class, new Intent());
        View versionRow = settings.findViewById(R.id.relative_version);

        // the installed version (the manifest's) is the server's newest
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        versionRow.performClick();
        // Polls up to 250 times at 20 ms each, about 5 seconds, for the up-to-date toast; the
        // assertion after the loop turns a timeout into a failure.
        for (int i = 0; i < 250 && !settings.getString(R.string.is_new_version).equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppScreens.pump(20);
        }
        assertEquals(settings.getString(R.string.is_new_version), ShadowToast.getTextOfLatestToast());
        // The same dialog object as before the click means no update offer was shown.
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

        // an older install: an optional update, declined
        installed(settings, "2.1.0");
        versionRow.performClick();
        // Passing the pre-click dialog makes awaitDialog skip any dialog that existed before this
        // click.
        AlertDialog offer = awaitDialog(before);
        assertTrue(Shadows.shadowOf(offer).getMessage().toString().contains("2.2.2"));
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Declining must start no activity within 500 ms, i.e. neither a download nor the
        // installer.
        assertNull(AppScreens.awaitStarted(500));
        assertFalse(offer.isShowing());

        // older than a forced release: no way to decline; the download (to the SD card) ends in
        // the installer
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        installed(settings, "1.9.0");
        versionRow.performClick();
        // The declined offer is passed so the hidden earlier dialog is not taken for the forced
        // one.
        AlertDialog forced = awaitDialog(offer);
        // Neither a visible decline button nor cancelling is allowed on a forced update.
        assertNotEquals(View.VISIBLE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertFalse(Shadows.shadowOf(forced).isCancelable());
        forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent installer = AppScreens.awaitStarted(5000);
        assertNotNull(installer);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer's data URI path is read as a local file; its bytes are kept to compare
        // with the download in the next step.
        File apk = new File(installer.getData().getPath());
        byte[] downloaded = Files.readAllBytes(apk.toPath());

        // a kept file that fails the MD5 check is downloaded again before it is installed
        Files.write(apk.toPath(), "broken".getBytes("UTF-8"));
        versionRow.performClick();
        awaitDialog(forced).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The installer must get the same file URI, and the assertion after it shows the corrupt
        // bytes were replaced by the original download.
        assertEquals(installer.getData(), AppScreens.awaitStarted(5000).getData());
        assertArrayEquals(downloaded, Files.readAllBytes(apk.toPath()));
    }

    /** The version name the package manager reports for the app, as after installing that version. */
    private static void installed(WorkSettingActivity app, String versionName) {
        // Writes into the shadow's package info in place, so later version reads by the app see
        // the new name.
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
    }

    /** Waits for a dialog newer than {@code before} to show. */
    private static AlertDialog awaitDialog(AlertDialog before) throws InterruptedException {
        // Up to 250 polls of 20 ms, about 5 seconds; a dialog counts only if it is non-null, a
        // different object from before, and showing.
        for (int i = 0; i < 250; i++) {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            if (latest != null && latest != before && latest.isShowing()) {
                return latest;
            }
            AppScreens.pump(20);
        }
        throw new AssertionError("no dialog");
    }
}
