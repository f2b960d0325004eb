/*
 * Robolectric tests of the meeting participant picker, signed in against the server AppScreens
 * runs. The first test checks that the recent contacts match the seed data's most-called
 * colleagues and picks the first one. It then searches twice on the search screen, picking a hit
 * each time, hands that screen's result back to the picker by hand, and confirms the meeting
 * screen holds all three people. The second test pulls to refresh while AppScreens.offline keeps
 * the network down, and checks that refreshing ends. The helpers read person rows past the list
 * header and rank the seed data the same way the server does.
 */
package com.alibaba.alimeeting.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.alimeeting.bean.MeetingPerson;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;
import com.alibaba.work.android.widget.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeetingSelectPersonActivityTest {

    @Test
    public void recentContactsAndASearchedColleagueArePickedForTheMeeting() throws Exception {
        // The screen that sign-in leads to is awaited before launching the picker, so the picker's
        // contact request runs signed in.
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        AppScreens.awaitNext(10000);
        MeetingSelectPersonActivity picker = AppScreens.launch(MeetingSelectPersonActivity.class, new Intent());
        ListView contacts = (ListView) ((PullToRefreshListView) picker.findViewById(R.id.common_user_list)).getRefreshableView();
        // 10001 is the signed-in user's id in the seed data, so the expected list comes from the
        // same data the server answers from.
        List<String> recent = mostCalled("10001");
        // Loading is asynchronous, so this pumps until at least as many rows as expected exist, up
        // to 200 rounds. The assert then also catches extra or reordered rows.
        for (int i = 0; i < 200 && persons(contacts).size() < recent.size(); i++) {
            AppScreens.pump(50);
        }
        assertEquals(recent, names(contacts));

        // Position 0 is the first person row, because tap adds the header count itself.
        tap(contacts, 0);
        picker.findViewById(R.id.search_et).performClick();
        // Robolectric does not launch started activities, so the search screen is built here from
        // the intent the picker started.
        Intent toSearch = AppScreens.awaitStarted(2000);
        MeetingSearchPersonActivity search = Robolectric.buildActivity(MeetingSearchPersonActivity.class, toSearch).setup().get();
        ((EditText) search.findViewById(R.id.search_input)).setText("lisi");
        ListView found = (ListView) ((PullToRefreshListView) search.findViewById(R.id.search_result)).getRefreshableView();
        // Pumps until the query gives at least one hit.
        for (int i = 0; i < 200 && persons(found).isEmpty(); i++) {
            AppScreens.pump(50);
        }
        JSONObject lisi = Data.user("lisi");
        MeetingPerson hit = persons(found).get(0);
        // A hit's name reads "name(nickName)", built here from the seed user.
        assertEquals(lisi.getString("name") + "(" + lisi.getString("nickName") + ")", hit.getName());
        // lisi's extension, as the suggestion carries it (seed "profiles")
        assertEquals("6002", hit.getPhoneExtension());
        tap(found, 0);
        // a second search keeps the first one's pick
        JSONObject zhaoliu = Data.user("zhaoliu");
        String other = zhaoliu.getString("name") + "(" + zhaoliu.getString("nickName") + ")";
        ((EditText) search.findViewById(R.id.search_input)).setText("zhaoliu");
        // Waits until the list holds exactly the second hit, so no row left from the first search
        // gets tapped.
        for (int i = 0; i < 200 && !names(found).equals(java.util.Collections.singletonList(other)); i++) {
            AppScreens.pump(50);
        }
        tap(found, 0);
        search.findViewById(R.id.btnComplete).performClick();
        // Robolectric does not pass a finished screen's result back by itself, so the search
        // result intent is handed to the picker here.
        shadowOf(picker).receiveResult(toSearch, Activity.RESULT_OK, shadowOf(search).getResultIntent());

        picker.findViewById(R.id.btnComplete).performClick();
        // Completing the picker starts the meeting screen, whose person grid is read below.
        Activity meeting = AppScreens.awaitNext(2000);
        assertEquals(MeetingActivity.class, meeting.getClass());
        GridView persons = (GridView) meeting.findViewById(R.id.meeting_person_list);
        List<String> picked = new ArrayList<String>();
        for (int i = 0; i < persons.getAdapter().getCount(); i++) {
            picked.add(((MeetingPerson) persons.getAdapter().getItem(i)).getName());
        }
        // the searched colleagues and the earlier pick
        assertEquals(new java.util.HashSet<String>(java.util.Arrays.asList(hit.getName(), other, recent.get(0))), new java.util.HashSet<String>(picked));
    }

    @Test
    public void aPullWhileTheNetworkFailsStopsRefreshing() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        AppScreens.awaitNext(10000);
        MeetingSelectPersonActivity picker = AppScreens.launch(MeetingSelectPersonActivity.class, new Intent());
        PullToRefreshListView list = (PullToRefreshListView) picker.findViewById(R.id.common_user_list);
        for (int i = 0; i < 200 && persons((ListView) list.getRefreshableView()).isEmpty(); i++) {
            AppScreens.pump(50);
        }
        // Inside offline the pull starts a refresh that then fails; the check after the block
        // shows the failure ended the refresh.
        AppScreens.offline(() -> {
            AppScreens.pullDown(list);
            assertTrue(list.isRefreshing());
            AppScreens.pump(1000);
        });
        assertFalse(list.isRefreshing());
    }

    /** "name(nickName)" of the colleagues the server says the owner called most, most first. */
    private static List<String> mostCalled(String owner) {
        List<JSONObject> calls = new ArrayList<JSONObject>();
        for (Object o : Data.list("meetingContacts")) {
            if (owner.equals(((JSONObject) o).getString("owner"))) {
                calls.add((JSONObject) o);
            }
        }
        // Sorts by calls, highest first, by comparing b before a; List.sort is stable, so ties
        // keep seed order.
        calls.sort((a, b) -> Integer.compare(b.getIntValue("calls"), a.getIntValue("calls")));
        List<String> out = new ArrayList<String>();
        for (JSONObject c : calls) {
            // emplId links a call record to its user in the seed data.
            JSONObject u = Data.user(c.getString("emplId"));
            out.add(u.getString("name") + "(" + u.getString("nickName") + ")");
        }
        return out;
    }

    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<String>();
        for (MeetingPerson p : persons(list)) {
            out.add(p.getName());
        }
        return out;
    }

    /** The persons of the list's rows (after its pull-to-refresh header). */
    private static List<MeetingPerson> persons(ListView list) {
        List<MeetingPerson> out = new ArrayList<MeetingPerson>();
        // Starts after the header views that the pull-to-refresh list adds, because they hold no
        // person.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            out.add((MeetingPerson) list.getItemAtPosition(i));
        }
        return out;
    }

    /** A tap on the list's row at that position. */
    private static void tap(ListView list, int position) throws InterruptedException {
        // Pumps first so that rows are laid out. getChildAt counts only visible children, so the
        // position is shifted by the first visible one and the header count; for example, position
        // 0 with first visible 0 and one header gives child 1.
        AppScreens.pump(100);
        list.getChildAt(position - list.getFirstVisiblePosition() + list.getHeaderViewsCount()).performClick();
    }
}
