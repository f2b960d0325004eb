/*
 * Drives the tag screen end to end through the AppScreens helpers. The first test signs in and
 * finds a colleague on the search screen. It opens the tag screen from that profile, adds a tag
 * with a unique suffix, then searches by the same tag to reach the person's details. The second
 * test opens the tag screen directly for a work id and checks that a save made offline hides the
 * progress dialog and shows a failure toast. Each step waits on a list count or on the next
 * activity rather than on a fixed sleep.
 */
package com.alibaba.work.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TagActivityTest {

    @Test
    public void aTagAddedOnAProfileIsListedAndFindsThatPerson() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        Activity main = AppScreens.awaitNext(10000);
        main.findViewById(R.id.search_box).performClick();
        WorkSearchAcitivity search = (WorkSearchAcitivity) AppScreens.awaitNext(2000);
        ((EditText) search.findViewById(R.id.search_et)).setText("李四");
        ListView suggestions = WorkSearchAcitivityTest.waitForList(search, com.alibaba.work.android.adapter.SearchUserAdapter.class);
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        Activity profile = AppScreens.awaitNext(1000);
        profile.findViewById(R.id.biaoqian).performClick();
        final TagActivity tags = (TagActivity) AppScreens.awaitNext(1000);
        final ListView list = (ListView) tags.findViewById(R.id.tag_list);
        // The tag list fills asynchronously, so the count is read only after it turns non-empty;
        // the later "before + 1" check then measures exactly one added row.
        WorkSearchAcitivityTest.waitFor(() -> list.getCount() > 0);
        final int before = list.getCount();

        // The current millis modulo 100000 gives a suffix of up to five digits, e.g. 1700000012345
        // gives 12345, so a tag left by an earlier run is unlikely to match this one.
        String tag = "评审能手" + System.currentTimeMillis() % 100000;
        tags.findViewById(R.id.tag_add).performClick();
        ((EditText) tags.findViewById(R.id.tag_box)).setText(tag);
        tags.findViewById(R.id.tag_save).performClick();
        WorkSearchAcitivityTest.waitFor(() -> list.getCount() == before + 1);
        // The new tag is expected at the top of the list, followed by the person's name and work
        // id.
        assertEquals(tag + " - 李四(10002)", list.getItemAtPosition(0));

        tags.findViewById(R.id.tag_add).performClick();
        ((EditText) tags.findViewById(R.id.tag_box)).setText(tag);
        // The same input box is reused, but search is pressed instead of save; the list must then
        // narrow to the one matching row.
        tags.findViewById(R.id.tag_search).performClick();
        WorkSearchAcitivityTest.waitFor(() -> list.getCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Tapping that row must start the personal info screen, carrying the person's work id as
        // the "workId" extra.
        Intent person = AppScreens.awaitStarted(1000);
        assertEquals(PersonalInfoActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("10002", person.getStringExtra("workId"));
    }

    @Test
    public void aSaveWhileTheNetworkFailsClosesTheDialogAndSaysSo() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        AppScreens.awaitNext(10000);
        TagActivity tags = AppScreens.launch(TagActivity.class, new Intent().putExtra("workId", "10003"));
        AppScreens.pump(1000);
        tags.findViewById(R.id.tag_add).performClick();
        ((EditText) tags.findViewById(R.id.tag_box)).setText("评审能手");
        AppScreens.offline(() -> {
            tags.findViewById(R.id.tag_save).performClick();
            // The dialog must already be showing right after the click, before the failing request
            // finishes; pump(1000) lets the failure callback run while still offline.
            assertTrue(tags.progressDialog.isShowing());
            AppScreens.pump(1000);
        });
        // Checked after the offline block ends, so the dialog closed in response to the failure
        // rather than to the network coming back.
        assertFalse(tags.progressDialog.isShowing());
        assertEquals("添加标签失败", ShadowToast.getTextOfLatestToast());
    }
}
