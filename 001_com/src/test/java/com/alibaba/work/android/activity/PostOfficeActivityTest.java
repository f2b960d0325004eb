package com.alibaba.work.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        AppScreens.awaitNext(10000);
        // as the push message's notification opens it
        PostOfficeActivity office = AppScreens.launch(PostOfficeActivity.class, new Intent());
        List<String> here = serials("1");
        List<String> b2b = serials("5");
        assertFalse(here.isEmpty() || b2b.isEmpty());
        assertTrue(shown(office, here).containsAll(here));
        assertFalse(AppScreens.visibleTexts(office).containsAll(b2b));

        // the post office chooser's rows: B2B (code 5), then 淘宝西湖国际B (code 2), where I have none
        office.onItemClick(null, null, 3, 3);
        assertTrue(shown(office, b2b).containsAll(b2b));
        assertFalse(AppScreens.visibleTexts(office).containsAll(here));
        office.onItemClick(null, null, 1, 1);
        for (int i = 0; i < 200 && office.findViewById(R.id.post_office_hint_tv).getVisibility() != View.VISIBLE; i++) {
            AppScreens.pump(50);
        }
        assertTrue(AppScreens.visibleTexts(office).contains(office.getString(R.string.postoffice_empty)));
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
