/*
 * Binds a TabHost to support-library fragments kept in one container view. Each tab gets an empty
 * placeholder content view and a TabInfo keyed by its tag; its fragment is created, attached,
 * shown or hidden when the tab is selected. addTab fills the map, TabHost calls onTabChanged, and
 * switchTab runs one fragment transaction at once, then restyles every tab view for the selected
 * tag. currentTab carries the shown tab from one switch to the next. setupTabTouchListeners only
 * covers tabs that exist when it runs, so it belongs after the last addTab.
 */
package com.alibaba.work.android.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.alibaba.work.android.R;

import java.util.HashMap;

public class FragmentTabHelper implements TabHost.OnTabChangeListener {
    /**
     * Tab tag to TabInfo; a later addTab with the same tag replaces the entry.
     */
    private final HashMap<String, TabInfo> tabInfos = new HashMap<String, TabInfo>();
    final FragmentActivity activity;
    final TabHost tabHost;
    private final int containerId;
    /**
     * Selected tab's info, null before the first selection or after selecting an unknown tag.
     */
    TabInfo currentTab;

    public FragmentTabHelper(FragmentActivity activity, TabHost tabHost, int containerId) {
        this.activity = activity;
        this.tabHost = tabHost;
        this.containerId = containerId;
        // Registered at once, so selections caused by the addTab calls already reach onTabChanged.
        this.tabHost.setOnTabChangedListener(this);
    }
    
    /**
     * Gives each current tab view its own TabTouchListener; tabs added later get none.
     */
    public void setupTabTouchListeners() {
        TabWidget tabWidget = tabHost.getTabWidget();
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            View tabView = tabWidget.getChildAt(i);
            tabView.setOnTouchListener(new TabTouchListener(this));
        }
    }

    /**
     * Registers a tab whose content is a placeholder view and whose fragment class and arguments
     * are kept for creation on first selection.
     */
    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new EmptyTabContentFactory(activity));
        String tag = tabSpec.getTag();
        
        TabInfo info = new TabInfo(tag, clss, args);
        // After activity recreation the fragment manager may already hold a fragment under this
        // tag; it is detached so that only the selected tab's fragment is attached again, by
        // switchTab. This commit runs asynchronously.
        info.fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (info.fragment != null && !info.fragment.isDetached()) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.detach(info.fragment);
            ft.commit();
        }
        
        // The map entry must exist before tabHost.addTab: adding the first tab makes it current
        // and TabHost calls onTabChanged, which looks up this tag.
        tabInfos.put(tag, info);
        tabHost.addTab(tabSpec);
    }

    /** Called by android framework. */
    @Override
    public void onTabChanged(String tabId) {
        // An unknown tag gives null, and switchTab then only hides the current fragment; selecting
        // the tab already current does nothing.
        TabInfo newTab = tabInfos.get(tabId);
        if (currentTab != newTab) {
            switchTab(newTab, tabId);
        }
    }

    /**
     * Builds one transaction that hides the old fragment and reveals the new one, then styles the
     * tab bar for tabId.
     */
    private void switchTab(TabInfo newTab, String tabId) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        
        if (currentTab != null && currentTab.fragment != null) {
            ft.hide(currentTab.fragment);
        }
        
        if (newTab != null) {
            // need to instantiate?
            if (newTab.fragment == null || newTab.fragment.getView() == null) {
                // A fresh instance is added below under the tab tag, which TabTouchListener uses
                // to find it again; a restored one, detached in addTab, is attached again.
                if (newTab.fragment == null) {
                    newTab.fragment = Fragment.instantiate(activity, newTab.clss.getName(), newTab.args);
                } else {
                    ft.attach(newTab.fragment);
                }
            }

            // An attached or detached-and-now-reattached fragment is already known to the manager
            // and only needs show to undo an earlier hide; a freshly made one is added under the
            // tab tag. So the first visit adds, and later visits toggle hide and show, keeping the
            // fragment's view.
            if (newTab.fragment.isAdded() || newTab.fragment.isDetached()) {
                ft.show(newTab.fragment);
            }
            else {
                ft.add(containerId, newTab.fragment, newTab.tag);
            }
        }
        
        // Updated before the commit so the next switch hides this fragment.
        currentTab = newTab;
        // commitAllowingStateLoss does not throw if the activity has already saved its state,
        // though this switch may then be missing after a restore; executePendingTransactions
        // applies it now instead of at the next main-loop pass.
        ft.commitAllowingStateLoss();
        activity.getSupportFragmentManager().executePendingTransactions();

        // Set TabWidget style and layout params.
        TabWidget tabWidget = tabHost.getTabWidget();
        tabWidget.setStripEnabled(false);
        
        // Tab widths below come from the full display width, not from the tab widget's own width.
        int tabCount = tabWidget.getChildCount();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, 
            FrameLayout.LayoutParams.WRAP_CONTENT
        );
        // The negative bottom margin pushes the tab host 10 px past its parent's bottom edge;
        // these FrameLayout params assume a FrameLayout parent.
        params.bottomMargin = -10;
        tabHost.setLayoutParams(params);
        // Tabs 0 to 4 each compare tabId with a string resource to pick the selected look
        // (highlighted icon, hover background, white title) or the normal one, so tab tags must
        // equal those strings. Each gets 13 sp text and width width / tabCount: 1080 px over 5
        // tabs gives 216 px; integer division drops the rest, so 1000 px over 3 gives 333 px with
        // 1 px left over.
        for (int i = 0; i < tabCount; i++) {
            final ImageView icon = (ImageView) tabWidget.getChildTabViewAt(i).findViewById(android.R.id.icon);
            final TextView title = (TextView) tabWidget.getChildTabViewAt(i).findViewById(android.R.id.title);
            switch (i) {
                case 0:
                    if (activity.getString(R.string.work_main_name).equals(tabId)) {
                        icon.setImageResource(R.drawable.work_message_hover);
                        tabWidget.getChildTabViewAt(i).setBackgroundResource(R.drawable.bg_dh_hover_new);
                        title.setTextColor(activity.getResources().getColor(R.color.white));
                    } else {
                        icon.setImageResource(R.drawable.work_message);
                        title.setTextColor(activity.getResources().getColor(R.color.work_main_tab));
                        tabWidget.getChildTabViewAt(i).setBackgroundResource(R.drawable.bg_dh_new);
                    }
                    title.setTextSize((float) 13);
                    tabWidget.getChildTabViewAt(i).getLayoutParams().width = width / tabCount;
                    break;
                case 1:
                    if (activity.getString(R.string.share_main_name).equals(tabId)) {
                        icon.setImageResource(R.drawable.work_shared_hover);
                        tabWidget.getChildTabViewAt(i).setBackgroundResource(R.drawable.bg_dh_hover_new);
                        title.setTextColor(activity.getResources().getColor(R.color.white));
                    } else {
                        icon.setImageResource(R.drawable.work_shared);
                        title.setTextColor(activity.getResources().getColor(R.color.work_main_tab));
                        tabWidget.getChildTabViewAt(i).setBackgroundResource(R.drawable.bg_dh_new);
                    }
                    title.setTextSize((float) 13);
                    tabWidget.getChildTabViewAt(i).getLayoutParams().width = width / tabCount;
                    break;
                case 2:
                    if (activity.getString(R.string.aliway_name).equals(tabId)) {
                        icon.setImageResource(R.drawable.icon_aliway_hover);
                        tabWidget.getChildTabViewAt(i).setBackgroundResource(R.drawable.bg_dh_hover_new);
                        title.setTextColor(activity.getResources().getColor(R.color.white));
                    } else {
                        icon.setImageResource(R.drawable.icon_aliway);
                        title.setTextColor(activity.getResources().getColor(R.color.work_main_tab));
                        tabWidget.getChildTabViewAt(i).setBackgroundResource(R.drawable.bg_dh_new);
                    }
                    title.setTextSize((float) 13);
                    tabWidget.getChildTabViewAt(i).getLayoutParams().width = width / tabCount;
                    break;
                case 3:
                    if (activity.getString(R.string.main_email).equals(tabId)) {
                        icon.setImageResource(R.drawable.main_email_hover);
                        tabWidget.getChildTabViewAt(i).setBackgroundResource(R.drawable.bg_dh_hover_new);
                        title.setTextColor(activity.getResources().getColor(R.color.white));
                    } else {
                        icon.setImageResource(R.drawable.main_email);
                        title.setTextColor(activity.getResources().getColor(R.color.work_main_tab));
                        tabWidget.getChildTabViewAt(i).setBackgroundResource(R.drawable.bg_dh_new);
                    }
                    title.setTextSize((float) 13);
                    tabWidget.getChildTabViewAt(i).getLayoutParams().width = width / tabCount;
                    break;
                case 4:
                    if (activity.getString(R.string.main_tab_more).equals(tabId)) {
                        icon.setImageResource(R.drawable.icon_more_hover);
                        tabWidget.getChildTabViewAt(i).setBackgroundResource(R.drawable.bg_dh_hover_new);
                        title.setTextColor(activity.getResources().getColor(R.color.white));
                    } else {
                        icon.setImageResource(R.drawable.icon_more);
                        title.setTextColor(activity.getResources().getColor(R.color.work_main_tab));
                        tabWidget.getChildTabViewAt(i).setBackgroundResource(R.drawable.bg_dh_new);
                    }
                    title.setTextSize((float) 13);
                    tabWidget.getChildTabViewAt(i).getLayoutParams().width = width / tabCount;
                    break;
                // Tabs past index 4 keep whatever style they already have.
                default:
                    break;
            }
        }
    }

    /** A placeholder TabContentFactory. */
    static class EmptyTabContentFactory implements TabHost.TabContentFactory {
        private final Context context;

        public EmptyTabContentFactory(Context ctx) {
            context = ctx;
        }

        /**
         * TabHost needs content for each spec; an empty view with zero minimum size stands in,
         * since the visible content is the fragment placed in containerId.
         */
        @Override
        public View createTabContent(String tag) {
            View v = new View(context);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }

    }

    /** {@link FragmentTabHelper} maintains a map of TabInfos. Internal use. */
    static final class TabInfo {
        private final String tag;

        private final Class<?> clss;

        private final Bundle args;

        /**
         * Null until the tab is first selected, unless addTab found a restored fragment under the
         * tag.
         */
        private Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }
}
