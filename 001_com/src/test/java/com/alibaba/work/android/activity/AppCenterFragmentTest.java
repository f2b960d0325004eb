/*
 * Checks the app center tab after sign-in. The test switches the static tab host to index 4, waits
 * for the grid to draw, and checks the server's app names in order. It then taps three apps by
 * name and checks how each one opens: a web page in the container with its extras, the scanner
 * screen, and a view intent on a download URL.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.aliwork.framework.domains.appcenter.AppItemDomain;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;
import com.alibaba.work.android.define.ServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppCenterFragmentTest {

    @Test
    public void theAppCenterTabShowsTheServersAppsAndEachOpensItsWay() throws Exception {
        AppScreens.signIn("lisi", "lisi123", "330106199102020022");
        WorkMainFragmentActivity main = (WorkMainFragmentActivity) AppScreens.awaitNext(10000);
        // tabHost is static on the main screen class, and index 4 is the app center tab.
        WorkMainFragmentActivity.tabHost.setCurrentTab(4);
        GridView grid = (GridView) main.findViewById(R.id.appCenter);
        // Waits up to 250 pumps of 20 ms for the grid to draw its first child.
        for (int i = 0; i < 250 && grid.getChildCount() == 0; i++) {
            AppScreens.pump(20);
        }
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getCount(); i++) {
            names.add(((AppItemDomain) grid.getItemAtPosition(i)).getName());
        }
        // The names are compared through toString, so the set of names and their order must both
        // match exactly.
        assertEquals("[扫一扫, 会议室预订, 班车, 周报, 室内地图, 员工手册, 邮箱]", names.toString());

        Intent web = tap(grid, "员工手册");
        assertEquals(AliworkWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(ServerConfig.apiUrl + "/apps/page/staffGuide.html", web.getStringExtra("key"));
        assertEquals("员工手册", web.getStringExtra("title"));
        // The defaults in these reads are false for isGoBack and true for isFullScreen, so both
        // values must have been set by the tap itself.
        assertEquals("accessToken", web.getStringExtra("tokenKey"));
        assertTrue(web.getBooleanExtra("isGoBack", false));
        assertFalse(web.getBooleanExtra("isFullScreen", true));

        assertEquals(QRCaptureActivity.class.getName(), tap(grid, "扫一扫").getComponent().getClassName());

        Intent download = tap(grid, "邮箱");
        // The mail app opens as a view intent on its apk's URL, not as a screen of this app.
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(ServerConfig.apiUrl + "/apps/download/workMail.apk", download.getDataString());
    }

    /** Scrolls the grid to the item with this name, taps it and returns the screen it starts. */
    private static Intent tap(GridView grid, String name) throws Exception {
        // Matches on the domain's name; the text of the drawn cell is checked against that name
        // afterwards.
        for (int i = 0; i < grid.getCount(); i++) {
            if (name.equals(((AppItemDomain) grid.getItemAtPosition(i)).getName())) {
                // Selecting the position brings it into view, and idling 100 ms lets the grid lay
                // out so that the cell's child exists.
                grid.setSelection(i);
                AppScreens.idle(100);
                // The grid only has children for visible cells, so the child index is the position
                // minus the first visible position.
                View item = grid.getChildAt(i - grid.getFirstVisiblePosition());
                assertEquals(name, ((TextView) item.findViewById(R.id.tvName)).getText().toString());
                // performItemClick runs the grid's item listener with the view, position and id,
                // as a tap would.
                grid.performItemClick(item, i, grid.getItemIdAtPosition(i));
                // Fails with the app's name if nothing starts within 1 s.
                Intent started = AppScreens.awaitStarted(1000);
                assertNotNull(name + " opened nothing", started);
                return started;
            }
        }
        throw new AssertionError(name + " is not in the grid");
    }
}
