package com.alibaba.work.android.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PostOfficeActivityTest {

    @Test
    public void myParcelsOfEachPostOfficeAndTheHintWhereThereAreNone() throws Exception {
        // from the home list's post office row, there for a user with parcels
        PostOfficeActivity office = (PostOfficeActivity) WorkMessageNotifierActivityTest.openHomeRow(
                WorkMessageNotifierActivityTest.mainScreen().get(), "ali_post");
        List<String> here = serials("1");
        List<String> b2b = serials("5");
        assertFalse(here.isEmpty() || b2b.isEmpty());
        assertTrue(shown(office, here).containsAll(here));
        assertFalse(AppScreens.visibleTexts(office).containsAll(b2b));

        // a tap on the title opens the post office chooser: B2B (code 5), then 淘宝西湖国际B (code 2), where I have none
        choose(office, "B2B");
        assertTrue(shown(office, b2b).containsAll(b2b));
        assertFalse(AppScreens.visibleTexts(office).containsAll(here));
        choose(office, "淘宝西湖国际B");
        for (int i = 0; i < 200 && office.findViewById(R.id.post_office_hint_tv).getVisibility() != View.VISIBLE; i++) {
            AppScreens.pump(50);
        }
        assertTrue(AppScreens.visibleTexts(office).contains(office.getString(R.string.postoffice_empty)));
    }

    /** Taps the screen's title and, in the chooser it opens, the row of that post office. */
    private static void choose(PostOfficeActivity office, String name) {
        office.findViewById(R.id.post_office_title).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        ListView rows = (ListView) chooser.findViewById(R.id.post_office_list);
        AppScreens.idle(100);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = (TextView) rows.getChildAt(i).findViewById(R.id.post_office_item);
            if (name.equals(row.getText().toString())) {
                rows.performItemClick(rows.getChildAt(i), i, i);
                assertFalse(chooser.isShowing());
                return;
            }
        }
        throw new AssertionError(name + " is not in the chooser");
    }

    /** The serial numbers of zhangsan's parcels the server holds at that post office. */
    private static List<String> serials(String postId) {
        List<String> out = new ArrayList<String>();
        for (Object o : Data.list("parcels")) {
            JSONObject p = (JSONObject) o;
            if ("zhangsan@work.example".equals(p.getString("email")) && postId.equals(p.getString("postId"))) {
                out.add(p.getString("serialNum"));
            }
        }
        return out;
    }

    /** The screen's texts once the parcel list shows as many rows as expected. */
    private static List<String> shown(PostOfficeActivity office, List<String> expected) throws InterruptedException {
        ListView list = (ListView) office.findViewById(R.id.post_office_packet_list);
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getCount() != expected.size()
                || !AppScreens.visibleTexts(office).containsAll(expected)); i++) {
            AppScreens.pump(50);
        }
        assertEquals(expected.size(), list.getAdapter().getCount());
        return AppScreens.visibleTexts(office);
    }
}
