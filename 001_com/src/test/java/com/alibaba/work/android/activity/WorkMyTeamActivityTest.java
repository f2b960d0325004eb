/*
 * Signs in, opens the team screen with the extras a profile's team row passes, and polls until the
 * heading, the leader's row and the member's row are all visible. It then checks that the id
 * passed as superId heads both the members list and currentEmplId. Finally it taps the second row
 * and checks that the profile screen starts for that member.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WorkMyTeamActivityTest {

    @Test
    public void aPersonsTeamListsItsLeaderFirstAndOpensAMember() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        AppScreens.awaitNext(10000);
        // as a profile's team row opens it (PersonalInfoTeamClickListener)
        Intent intent = new Intent().putExtra("workId", "10001").putExtra("lastName", "张三").putExtra("superId", "10003");
        WorkMyTeamActivity team = AppScreens.launch(WorkMyTeamActivity.class, intent);
        List<String> shown = Arrays.asList("张三的团队", "王五(老王)", "主管", "张三(三石)", "开发工程师");
        // Gives loading at most 100 rounds of pump(50); the assertion below then looks once more,
        // so a timeout fails there with a clear check.
        for (int i = 0; i < 100 && !AppScreens.visibleTexts(team).containsAll(shown); i++) {
            AppScreens.pump(50);
        }
        assertTrue(AppScreens.visibleTexts(team).containsAll(shown));
        // The leader's id, given as the superId extra, must be both the first member and the
        // screen's current id.
        assertEquals("10003", team.members.get(0).get("emplId"));
        assertEquals("10003", team.currentEmplId);

        ListView list = (ListView) team.findViewById(R.id.list_share_message);
        // Position 1 is the first row after the leader, and its emplId must travel as the workId
        // extra.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent opened = AppScreens.awaitStarted(2000);
        assertEquals(PersonalInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(team.members.get(1).get("emplId"), opened.getStringExtra("workId"));
    }
}
