/*
 * Hosts the app's main screen as a five-tab TabHost whose fragments are swapped by a
 * FragmentTabHelper. onCreate sets the analytics account, builds the tabs, reads the starting tab
 * index and auto-refresh flag from the launch extras, and then sizes and colours each tab
 * indicator for that starting tab. A missed-call flag, checked both at creation and in
 * onNewIntent, stores a dialer page value in the "login" preferences and jumps to the dialer tab.
 * The TabHost is kept in a static field that other classes can reach, and the back key must be
 * pressed twice within two seconds to leave.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.alibaba.aliwork.api.ApprovalApi;
import com.alibaba.phone.activity.PhoneDialerFragment;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.activity.aliway.AliwayMainFragment;
import com.alibaba.work.android.utils.ToastUtils;
import com.alibaba.work.android.widget.FragmentTabHelper;
import com.taobao.statistic.TBS;

import java.util.Date;

public class WorkMainFragmentActivity extends BaseActivity {
    public static interface Refreshable {
        public void refresh();
    }

    /**
     * Static so other classes can reach the current tab host; onDestroy clears it only when it
     * still belongs to the instance being destroyed.
     */
    public static TabHost tabHost;
    /**
     * Set to true by onCreate when the launch extras ask for auto-refresh; onCreate never sets it
     * back to false.
     */
    public static Boolean autoRefresh = false;

    private FragmentTabHelper tabManager;

    private Bundle autoRefreshArgs;

    /**
     * Starts at zero, so the first back press always falls outside the interval and only shows the
     * exit hint.
     */
    private long lastBackPressTime = 0l;
    private long backPressInterval = 2000;

    private int screenWidth = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 更新统计账号
        updateTbsAccount(XyjApplication.workId, 0);

        XyjApplication.stopping = false;

        setContentView(R.layout.workmain_fragment);

        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();
        // Created after setup(), because a TabHost used outside a TabActivity needs setup() before
        // any tab is added.
        tabManager = new FragmentTabHelper(this, tabHost, R.id.realtabcontent);

        addTabs();

        tabManager.setupTabTouchListeners();

        int tabIndex = 0;
        // This local flag shadows the static field, so the static one is assigned explicitly
        // below.
        boolean autoRefresh = false;
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // getInt returns 0 when the key is missing, so the first tab is the default.
            tabIndex = bundle.getInt("tab_num");
            autoRefresh = bundle.getBoolean("tab_auto_refresh");
        }
        if (autoRefresh) {
            autoRefreshArgs = new Bundle();
            autoRefreshArgs.putBoolean("tab_auto_refresh", true);
            WorkMainFragmentActivity.autoRefresh = true;
        }

        tabHost.setCurrentTab(tabIndex);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        screenWidth = dm.widthPixels;

        // 设置Indicator背景
        TabWidget tabWidget = tabHost.getTabWidget();
        tabWidget.setStripEnabled(false);
        int tabCount = tabWidget.getChildCount();
        // Screens at or below 240 dpi get a tab bar that fills the width and is fixed at 91 pixels
        // high.
        if (dm.densityDpi <= 240) {
            tabWidget.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 91));
        }
        // Each tab gets an equal share of the screen width by integer division, e.g. 1080 px over
        // 5 tabs gives 216 px each. The starting tab gets white text and the hover background, and
        // the others get the normal tab colour. This styling is applied once, for the tab chosen
        // above.
        for (int i = 0; i < tabCount; i++) {

            tabWidget.getChildTabViewAt(i).setMinimumWidth(screenWidth / tabCount);
            tabWidget.getChildTabViewAt(i).setBackgroundColor(getResources().getColor(android.R.color.transparent));

            TextView tv = (TextView) tabWidget.getChildTabViewAt(i).findViewById(android.R.id.title);
            tv.setTextSize(13f);

            if (tabIndex == i) {
                tv.setTextColor(getResources().getColor(R.color.white));
                tabWidget.getChildTabViewAt(i).getLayoutParams().width = screenWidth / tabCount;
                tabWidget.getChildTabViewAt(i).setBackgroundResource(R.drawable.bg_dh_hover_new);

            } else {
                tv.setTextColor(getResources().getColor(R.color.work_main_tab));
                tabWidget.getChildTabViewAt(i).getLayoutParams().width = screenWidth / tabCount;
                tabWidget.getChildTabViewAt(i).setBackgroundResource(R.drawable.bg_dh_new);
            }
        }

        ApprovalApi.refreshApprovalMapping(this);

        // 接到未接来电提示，跳转到电话。
        boolean isShowMissedCall = getIntent().getBooleanExtra("isShowMissedCall", false);
        if (isShowMissedCall) {
            // The tab tagged main_email hosts PhoneDialerFragment; the value 1 is stored before
            // switching to it. Selecting it on the TabHost fires tabManager.onTabChanged and keeps
            // the TabHost's current tab in step, so a tap on the previous tab switches back.
            getSharedPreferences("login", MODE_PRIVATE).edit().putInt("currentPageForDialerNum", 1).apply();
            tabHost.setCurrentTabByTag(getString(R.string.main_email));
        }

    }

    @Override
    protected void onDestroy() {
        // Comparing the context avoids clearing a host that a newer instance of this activity has
        // already stored in the shared static field.
        if (tabHost != null && tabHost.getContext() == this) {
            tabHost = null;
        }
        TBS.uninit();
        super.onDestroy();
    }

    /**
     * Tabs are added in a fixed order, so "tab_num" index 0 maps to MainFragment, 1 to
     * WorkShareFragment, 2 to AliwayMainFragment, 3 to the dialer and 4 to AppCenterFragment.
     */
    private void addTabs() {
        tabManager.addTab(tabHost.newTabSpec(getString(R.string.work_main_name)).setIndicator(getString(R.string.work_main_name),
                getResources().getDrawable(R.drawable.work_message_hover)), MainFragment.class, null);
        tabManager.addTab(tabHost.newTabSpec(getString(R.string.share_main_name)).setIndicator(getString(R.string.share_main_name),
                getResources().getDrawable(R.drawable.work_shared)), WorkShareFragment.class, null);
        tabManager.addTab(tabHost.newTabSpec(getString(R.string.aliway_name)).setIndicator(getString(R.string.aliway_name),
                getResources().getDrawable(R.drawable.icon_aliway)), AliwayMainFragment.class, null);
        tabManager.addTab(tabHost.newTabSpec(getString(R.string.main_email)).setIndicator(getString(R.string.main_email),
                getResources().getDrawable(R.drawable.main_email)), PhoneDialerFragment.class, null);
        tabManager.addTab(tabHost.newTabSpec(getString(R.string.main_tab_more)).setIndicator(getString(R.string.main_tab_more),
                getResources().getDrawable(R.drawable.icon_more)), AppCenterFragment.class, null);
    }

    @Override
    protected void onNewIntent(Intent intent) {

        // 接到未接来电提示，跳转到电话。
        boolean isShowMissedCall = intent.getBooleanExtra("isShowMissedCall", false);
        if (isShowMissedCall) {
            // Same steps as in onCreate, for when the activity already exists and is brought to
            // the front.
            getSharedPreferences("login", MODE_PRIVATE).edit().putInt("currentPageForDialerNum", 1).apply();
            tabHost.setCurrentTabByTag(getString(R.string.main_email));
        }

        super.onNewIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        // 在间隔内连按两次返回键才退出
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 10000 ms stores that time and shows the hint. A press at 11500
            // ms is 1500 ms later, under 2000, so the default handling closes the activity. A
            // second press at 12500 ms would instead store a new time and show the hint again.
            long nowTime = new Date().getTime();
            if (nowTime - lastBackPressTime < backPressInterval) {
                result = super.onKeyDown(keyCode, event);
            } else {
                lastBackPressTime = nowTime;
                ToastUtils.showToast(getString(R.string.exit_app_tip));
                // Returning true consumes the key, so the activity stays open.
                result = true;
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    private void updateTbsAccount(String nick, int age) {
        // Null or empty ids are skipped, so the analytics account is only updated with a non-empty
        // value.
        if (nick != null && nick.length() > 0) {
            TBS.updateUserAccount(nick);
        }
    }
}
