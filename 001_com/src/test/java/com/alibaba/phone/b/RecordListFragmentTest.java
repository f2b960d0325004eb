/*
 * Robolectric tests of the phone tab's call record pages. The first test checks that the all-calls
 * and missed-calls pages list the same numbers, in the same order, as the server's phoneCalls
 * records for owner 10001, and that tapping an EXTENSION row opens a two-button menu. The second
 * test checks that a pull with no network shows a toast and ends the refresh. list reaches a
 * page's inner ListView through two levels of child fragments. The two numbers overloads reduce
 * screen rows and server records to comparable number lists. The @After hook clears the registered
 * number after every test.
 */
package com.alibaba.phone.b;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.phone.activity.PhoneDialerFragment;
import com.alibaba.phone.activity.PhoneTabTest;
import com.alibaba.phone.util.PhoneSettings;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;
import com.alibaba.work.android.widget.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class RecordListFragmentTest {

    @After
    public void forgetRegisteredNumber() {
        // Passing an empty number resets the setting, so a later test that builds a phone tab does
        // not start with this test's number.
        PhoneSettings.setMyRegisterNum("", true);
    }

    @Test
    public void allAndMissedCallsComeFromTheServerAndAnExtensionOffersVideoAndVoice() throws Exception {
        PhoneDialerFragment tab = PhoneTabTest.phoneTab("13800000001");
        // The record pages are looked up only after this tap, and the wait below polls until the
        // missed-calls page has a view.
        tab.getView().findViewById(R.id.btn_phone_contact).performClick();
        PhoneTabTest.waitFor(() -> list(tab, "MissedCall") != null);
        final ListView all = list(tab, "");
        final ListView missed = list(tab, "MissedCall");
        // The comparison is in order, so each page must match calls(): newest callDate first, at
        // most 30 rows. The rows arrive from a server reply, so the check is repeated until both
        // pages match.
        PhoneTabTest.waitFor(() -> numbers(all).equals(numbers(calls(""))) && numbers(missed).equals(numbers(calls("MissedCall"))));

        List<JSONObject> mine = calls("");
        int row = 0;
        // Finds the first EXTENSION record. The rows were just shown to equal this list in order,
        // so row is also that call's index among the adapter's data rows.
        while (!"EXTENSION".equals(mine.get(row).getString("callNumberType"))) {
            row++;
        }
        // Adapter positions count header views first; with one header, record 2 sits at position
        // 3.
        int at = row + all.getHeaderViewsCount();
        // The position is passed as the row id as well.
        all.performItemClick(all.getAdapter().getView(at, null, all), at, at);
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The menu's top and middle buttons must carry the video-call and voice-call labels, in
        // that order.
        assertEquals(Arrays.asList("视频通话", "语音通话"), Arrays.asList(
                ((TextView) menu.getContentView().findViewById(R.id.top_btn)).getText().toString(),
                ((TextView) menu.getContentView().findViewById(R.id.middle_btn)).getText().toString()));
    }

    @Test
    public void aPullWhileOfflineStopsRefreshing() throws Exception {
        PhoneDialerFragment tab = PhoneTabTest.phoneTab("13800000001");
        tab.getView().findViewById(R.id.btn_phone_contact).performClick();
        // Waits for the first load to finish, so the pull below starts a new refresh and the final
        // isRefreshing check can pass only if the offline pull ended it.
        PhoneTabTest.waitFor(() -> list(tab, "") != null && !((PullToRefreshListView) list(tab, "").getParent()).isRefreshing());
        PullToRefreshListView pull = (PullToRefreshListView) list(tab, "").getParent();
        // The shadow ConnectivityManager reports the default network as inactive, so the pull runs
        // with no active network.
        Shadows.shadowOf((ConnectivityManager) tab.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        AppScreens.pullDown(pull);
        assertEquals("请检查网络后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(pull.isRefreshing());
    }

    /** The list of records of this type on the phone tab, once it is there. */
    private static ListView list(PhoneDialerFragment tab, String type) {
        // The tab holds a ContactRecordFragment, which holds one page per record type. A page
        // counts only once its view exists, and its recordType argument selects it ("" is the
        // all-calls page). Until then the method returns null, and the callers' waits rely on
        // that.
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof ContactRecordFragment) {
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (page.getView() != null && type.equals(page.getArguments().getString("recordType"))) {
                        // Returns the ListView inside the pull-to-refresh wrapper; the second test
                        // casts its parent back to the wrapper.
                        return ((RecordListFragment) page).listView.getRefreshableView();
                    }
                }
            }
        }
        return null;
    }

    /** The numbers the rows show, top to bottom. */
    private static List<String> numbers(ListView list) {
        List<String> shown = new ArrayList<String>();
        // Skips header and footer positions so only data rows are read. Each row is built fresh
        // from the adapter, so rows scrolled off screen are counted too.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            shown.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.contact_person_phone_num)).getText().toString());
        }
        return shown;
    }

    private static List<String> numbers(List<JSONObject> calls) {
        List<String> numbers = new ArrayList<String>();
        for (JSONObject c : calls) {
            // Keeps the record order, so the result compares element by element with the rows read
            // from the ListView.
            numbers.add(c.getString("callNumber"));
        }
        return numbers;
    }

    /** zhangsan's calls on the server of this direction ("" for all), newest first, at most 30. */
    private static List<JSONObject> calls(String direction) {
        List<JSONObject> calls = new ArrayList<JSONObject>();
        // Copies the matching records while holding the lock on Data.class, so the sort and cut
        // below work on a private list.
        synchronized (Data.class) {
            for (Object o : Data.list("phoneCalls")) {
                JSONObject c = (JSONObject) o;
                // Keeps only owner 10001. An empty direction keeps every direction; "MissedCall"
                // keeps only missed calls.
                if ("10001".equals(c.getString("owner")) && (direction.isEmpty() || direction.equals(c.getString("direction")))) {
                    calls.add(c);
                }
            }
        }
        // Compares callDate as strings, larger first, to give the top-to-bottom order the pages
        // show.
        calls.sort((a, b) -> b.getString("callDate").compareTo(a.getString("callDate")));
        // With 45 matching records this returns the first 30; with 12 it returns all 12.
        return calls.subList(0, Math.min(30, calls.size()));
    }
}
