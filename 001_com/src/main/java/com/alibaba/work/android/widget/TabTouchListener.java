/*
 * Touch listener on each tab view: a press on the tab that is already selected refreshes that
 * tab's fragment if it implements Refreshable, found by the current tab tag under which
 * FragmentTabHelper adds it.
 */
package com.alibaba.work.android.widget;

import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.work.android.activity.WorkMainFragmentActivity;

class TabTouchListener implements View.OnTouchListener {
    final FragmentTabHelper owner;

    TabTouchListener(FragmentTabHelper helper) {
        owner = helper;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.equals(owner.tabHost.getCurrentTabView())) {
                Fragment fragment = owner.activity.getSupportFragmentManager().findFragmentByTag(owner.tabHost.getCurrentTabTag());
                if (fragment instanceof WorkMainFragmentActivity.Refreshable) {
                    ((WorkMainFragmentActivity.Refreshable) fragment).refresh();
                }
            }
        }
        // Returning false leaves the event to the tab view, so normal tab handling still takes
        // place.
        return false;
    }
}
