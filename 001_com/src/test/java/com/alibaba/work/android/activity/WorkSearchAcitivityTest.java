/*
 * Walks the search screen opened from the main screen's search box. It checks the field's
 * placement, the hot-word list's rank badges and the tab strip's colours. A typed name brings
 * suggestions that cover the hot words and open a profile. A hot word opens the result screen,
 * whose shares tab lists only matching posts, and afterwards the word appears in the search
 * history. waitForList finds a ListView by adapter class with a depth-first walk through shown
 * views. waitFor polls any condition with pump(25), at most 200 times, before a final assert.
 */
package com.alibaba.work.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.aliwork.framework.domains.search.HotSearchDomain;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;
import com.alibaba.work.android.adapter.HotSearchAdapter;
import com.alibaba.work.android.adapter.SearchUserAdapter;
import com.alibaba.work.android.adapter.SharedSearchAdapter;
import com.alibaba.work.android.entity.PostData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WorkSearchAcitivityTest {

    @Test
    public void aSuggestionOpensThatPersonAndAHotWordListsItsPeopleAndSharesAndGoesToHistory() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        Activity main = AppScreens.awaitNext(10000);
        main.findViewById(R.id.search_box).performClick();
        final WorkSearchAcitivity search = (WorkSearchAcitivity) AppScreens.awaitNext(2000);
        EditText field = (EditText) search.findViewById(R.id.search_et);
        int[] at = new int[2];
        field.getLocationInWindow(at);
        // The field counts as fully on screen when its top is at or below the window's top and its
        // bottom is no lower than the decor view's height.
        assertTrue(at[1] >= 0 && at[1] + field.getHeight() <= search.getWindow().getDecorView().getHeight());
        final ListView hot = waitForList(search, HotSearchAdapter.class);
        assertEquals("考勤", ((HotSearchDomain) hot.getAdapter().getItem(0)).getWord());
        // each rank is a small badge beside its word, orange for the first three and light grey
        // after them, its number readable on it
        for (int i : new int[]{0, 3}) {
            // Row 0 stands for the first three ranks and row 3 for the ranks after them; each
            // badge must sit left of its title and be narrower than a quarter of the list.
            TextView rank = (TextView) hot.getChildAt(i).findViewById(R.id.topsearch_logo);
            int badge = ((GradientDrawable) rank.getBackground()).getColor().getDefaultColor();
            assertTrue(rank.getRight() <= hot.getChildAt(i).findViewById(R.id.topsearch_title).getLeft()
                    && rank.getWidth() < hot.getWidth() / 4);
            // Orange is checked as red above green above blue; light grey is checked as equal red
            // and blue with luminance above 0.6.
            assertTrue(i < 3 ? Color.red(badge) > Color.green(badge) && Color.green(badge) > Color.blue(badge)
                    : Color.red(badge) == Color.blue(badge) && Color.luminance(badge) > 0.6);
            // The rank number must reach a contrast ratio of at least 4.5 against its badge
            // colour.
            assertTrue(AppScreens.contrast(rank.getCurrentTextColor(), badge) >= 4.5);
        }
        // the current tab's orange title reads on the tab strip
        ViewGroup strip = (ViewGroup) search.findViewById(R.id.pagertab);
        // Child 1 of the strip is read as the current tab's title; its colour is measured against
        // the strip's own background.
        TextView title = (TextView) strip.getChildAt(1);
        int stripColor = ((GradientDrawable) strip.getBackground()).getColor().getDefaultColor();
        assertTrue(title.isShown() && title.getText().length() > 0);
        assertTrue(AppScreens.contrast(title.getCurrentTextColor(), stripColor) >= 4.5);

        field.setText("李四");
        final ListView suggestions = waitForList(search, SearchUserAdapter.class);
        assertEquals("10002", search.userItems.get(0).getEmplId());
        // the suggestions cover the hot words under them, also below their last row
        View container = search.findViewById(R.id.fragment_container);
        boolean covered = false;
        // Walks up from the suggestions list toward the container, excluding the container itself;
        // any view on the way that is as tall as the container and opaque counts as covering.
        for (View v = suggestions; v != container; v = (View) v.getParent()) {
            covered |= v.getHeight() == container.getHeight() && v.getBackground() != null
                    && v.getBackground().getOpacity() == PixelFormat.OPAQUE;
        }
        assertTrue(covered);
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        Intent profile = AppScreens.awaitStarted(1000);
        assertEquals(PersonalInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("10002", profile.getStringExtra("workId"));

        // After cancelling, the hot list found earlier is tapped at its first word.
        search.findViewById(R.id.input_cancel).performClick();
        hot.performItemClick(hot.getChildAt(0), 0, 0);
        final SouRenSearchResultActivity results = (SouRenSearchResultActivity) AppScreens.awaitNext(1000);
        assertEquals("考勤", results.getIntent().getStringExtra("key"));
        // For this word the people tab shows its empty view; waitFor polls until that view is
        // shown.
        waitFor(() -> results.findViewById(R.id.souren_result_empty).isShown());
        results.findViewById(R.id.souren_result_tab_shared).performClick();
        final ListView shares = waitForList(results, SharedSearchAdapter.class);
        // Every shared result's title must contain the searched word.
        for (int i = 0; i < shares.getAdapter().getCount(); i++) {
            assertTrue(((PostData.PostList.MessageItem) shares.getAdapter().getItem(i)).title.contains("考勤"));
        }
        assertFalse(results.findViewById(R.id.souren_result_empty).isShown());
        shares.performItemClick(shares.getChildAt(0), 0, 0);
        final WorkPostDetailsActivity details = (WorkPostDetailsActivity) AppScreens.awaitNext(1000);
        waitFor(() -> AppScreens.visibleTexts(details).toString().contains("考勤"));

        // Back on the search screen, the list backed by a plain ArrayAdapter must hold the tapped
        // word at item 0.
        Adapter history = waitForList(search, ArrayAdapter.class).getAdapter();
        assertEquals("考勤", history.getItem(0));
    }

    /** The list on the screen whose adapter is of that type, once it has rows. */
    static ListView waitForList(final Activity screen, final Class<?> adapter) throws Exception {
        // The one-element array lets the lambda hand the found list out, since a captured local
        // must stay effectively final.
        final ListView[] found = new ListView[1];
        // The search runs again on every poll, so the list counts only once it is shown and has at
        // least one row laid out.
        waitFor(() -> (found[0] = find(screen.getWindow().getDecorView(), adapter)) != null && found[0].getChildCount() > 0);
        return found[0];
    }

    private static ListView find(View view, Class<?> adapter) {
        // isInstance also accepts subclasses, so asking for ArrayAdapter matches any adapter
        // derived from it.
        if (view instanceof ListView && adapter.isInstance(((ListView) view).getAdapter())) {
            return (ListView) view;
        }
        // Only shown groups are searched, so lists on hidden pages or inside gone views are
        // skipped; the first match in depth-first order wins.
        if (view instanceof ViewGroup && view.isShown()) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i), adapter);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            AppScreens.pump(25);
        }
        // The condition is called once more so that the assert reports its state at the end of the
        // 200 rounds.
        assertTrue(condition.call());
    }
}
