package com.alibaba.work.android.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.alibaba.securitysdk.db.SDKDbHelper;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;
import com.alibaba.work.android.define.ServerConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * An image on the image host (ServerConfig.tfsUrl) is fetched with the sign-in token appended
 * ("?accessToken=", or "&accessToken=" after a query); an image elsewhere is fetched as it is.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageAddressTest {

    @Test
    public void imageHostAddressesCarryTheToken() throws Exception {
        // BaseActivity.onResume asks for the running task (the sign-in SDK's lock-screen check).
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, WorkCommonShowBigPhotoActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        SDKDbHelper.getInstance().passSecondAuth("ATimage", "RTimage");
        String photo = ServerConfig.tfsUrl + "/photo/10001.jpg";
        assertEquals(photo + "?accessToken=ATimage", fetched(photo));
        assertEquals(photo + "?w=100&accessToken=ATimage", fetched(photo + "?w=100"));
        assertEquals("https://images.cdn-two.example/avatar/10001.png", fetched("https://images.cdn-two.example/avatar/10001.png"));
    }

    /** The address the big-photo screen asks the image loader for. */
    private static String fetched(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkCommonShowBigPhotoActivity.class)
                .putExtra("targetShowPhotoURL", url);
        WorkCommonShowBigPhotoActivity screen = AppScreens.launch(WorkCommonShowBigPhotoActivity.class, intent);
        // The loader keys a view's task by address + "_" + target size.
        String key = ImageLoader.getInstance().getLoadingUriForView((ImageView) screen.findViewById(R.id.imgBigPhoto));
        return key.substring(0, key.lastIndexOf('_'));
    }
}
