/*
 * Runs the locator demo TestActivity against fingerprint data copied from the localdatafile asset
 * to /mnt/sdcard/bletest/localfile. It feeds two beacons and expects the result text to match a
 * fixed latitude, longitude and layer. The finally block undoes the setup: it tears down the
 * activity, clears robolectric.bindRealServices, and deletes the file and any directory that did
 * not exist before.
 */
package test;

import android.widget.TextView;

import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    /**
     * The locator demo: with the fingerprint data put where it reads it (as a developer pushes it
     * to the phone), it shows the position the engine gives for the beacons heard.
     */
    @Test
    public void theDemoShowsThePositionOfTheBeaconsHeard() throws Exception {
        File data = new File("/mnt/sdcard/bletest/localfile");
        File dir = data.getParentFile();
        // Both flags are recorded before mkdirs, so cleanup removes only directories this test
        // created.
        boolean madeSdcard = !dir.getParentFile().exists();
        boolean madeDir = !dir.exists();
        dir.mkdirs();
        AppScreens.locatorPhone();
        ActivityController<TestActivity> demo = null;
        try (InputStream asset = RuntimeEnvironment.getApplication().getAssets().open("localdatafile")) {
            // REPLACE_EXISTING overwrites a data file left by an earlier run.
            Files.copy(asset, data.toPath(), StandardCopyOption.REPLACE_EXISTING);
            demo = Robolectric.buildActivity(TestActivity.class).setup();
            TextView result = (TextView) demo.get().findViewById(R.id.locate_result);
            // two beacons of the second floor (layer 3), the first one louder
            for (int i = 0; i < 200 && result.getText().length() == 0; i++) {
                // The beacons are heard again on each round, up to 200 times, until the result
                // view shows text.
                AppScreens.hearBeacons(0x23, -60, 0x24, -80);
            }
            // The pattern fixes four decimal places of each coordinate and allows more digits
            // after them. On failure, the message is the text that was actually shown.
            assertTrue(result.getText().toString(), result.getText().toString().matches("lat:30\\.2792\\d* lon:120\\.0238\\d* layer:3"));
        } finally {
            if (demo != null) {
                // The activity is torn down before its data file is deleted, and the pump runs
                // what the teardown posts.
                demo.pause().stop().destroy();
                AppScreens.pump(100);
            }
            System.clearProperty("robolectric.bindRealServices");
            data.delete();
            if (madeDir) {
                dir.delete();
            }
            if (madeSdcard) {
                dir.getParentFile().delete();
            }
        }
    }
}
