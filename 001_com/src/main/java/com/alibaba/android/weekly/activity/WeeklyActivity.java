/*
 * Hosts a three-page weekly report screen: a ViewPager whose adapter serves the received, sent and
 * draft lists, a row of tab labels that switch pages, and a toolbar for going back or opening the
 * publish screen. The nested adapter puts the list fragments in static fields. The activity reads
 * those fields to refresh the sent or draft list when that page is selected, and to let the draft
 * list leave selection mode on back. A broadcast receiver is registered in onCreate and
 * unregistered in onDestroy, which also clears the "weeklyTemp" preferences.
 */
package com.alibaba.android.weekly.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;

public class WeeklyActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * The fragments live in static fields of the activity. They outlive any one activity instance,
     * and a later instance gets the same objects back unless the fragment manager restores its own,
     * in which case the fields are pointed at the restored fragments.
     */
    public static class WeeklyPagerAdapter extends FragmentPagerAdapter {
        public WeeklyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Whatever the superclass returns is stored in the matching field, whether getItem built
         * it or the fragment manager restored it. Every position above 1 is treated as the draft
         * page.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                receiveFragment = (WeeklyListFragment) item;
            } else if (position == 1) {
                sendFragment = (WeeklyListFragment) item;
            } else {
                draftFragment = (WeeklyListFragment) item;
            }
            return item;
        }

        /**
         * Must stay in step with the three tabs and with the three positions handled in getItem
         * and onPageSelected.
         */
        @Override
        public int getCount() {
            return 3;
        }

        /**
         * Builds each list fragment only while its static field is null, giving it a "type"
         * argument of 0 for received, 1 for sent and 2 for drafts. Later calls return the same
         * object.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                if (receiveFragment == null) {
                    receiveFragment = new WeeklyListFragment();
                    Bundle arg = new Bundle();
                    arg.putInt("type", 0);
                    receiveFragment.setArguments(arg);
                }
                return receiveFragment;
            } else if (position == 1) {
                if (sendFragment == null) {
                    sendFragment = new WeeklyListFragment();
                    Bundle arg = new Bundle();
                    arg.putInt("type", 1);
                    sendFragment.setArguments(arg);
                }
                return sendFragment;
            } else {
                if (draftFragment == null) {
                    draftFragment = new WeeklyListFragment();
                    Bundle arg = new Bundle();
                    arg.putInt("type", 2);
                    draftFragment.setArguments(arg);
                }
                return draftFragment;
            }
        }
    }

    private TextView receiveTab;

    private TextView sendTab;

    private TextView draftTab;

    private ImageView receiveLine;
    private ImageView sendLine;
    private ImageView draftLine;

    ViewPager pager;

    /**
     * Starts at 0 to match the pager's first page. It is written only in onPageSelected and read
     * by onClick and onBackPressed.
     */
    int currentPage = 0;

    static WeeklyListFragment receiveFragment;
    static WeeklyListFragment sendFragment;
    static WeeklyListFragment draftFragment;

    // 周报广播接收者
    private BroadcastReceiver receiver = new WeeklyTabSwitchReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly);
        initHeader();
        initViews();
        registerReceivers();
    }

    // 注册周报广播接收者
    private void registerReceivers() {
        // One filter carries all three actions, so the single receiver object gets each of them.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.weekly.toMe");
        filter.addAction("com.android.weekly.fromMe");
        filter.addAction("com.android.weekly.draft");
        registerReceiver(receiver, filter);
    }

    private void initHeader() {
    }

    /**
     * Wires every clickable view to onClick, then attaches the pager adapter over the support
     * fragment manager with this activity as the page listener. Page changes therefore reach
     * onPageSelected whether they come from a swipe or a tab click.
     */
    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_edit).setOnClickListener(this);
        findViewById(R.id.iv_search).setOnClickListener(this);

        receiveTab = (TextView) findViewById(R.id.tv_myReceive);
        receiveTab.setOnClickListener(this);

        sendTab = (TextView) findViewById(R.id.tv_mySend);
        sendTab.setOnClickListener(this);

        draftTab = (TextView) findViewById(R.id.tv_draft);
        draftTab.setOnClickListener(this);

        receiveLine = (ImageView) findViewById(R.id.iv_lineMyReceive);
        sendLine = (ImageView) findViewById(R.id.iv_lineMySend);
        draftLine = (ImageView) findViewById(R.id.iv_lineDraft);

        pager = (ViewPager) findViewById(R.id.viewPager);
        pager.setAdapter(new WeeklyPagerAdapter(getSupportFragmentManager()));
        pager.setOnPageChangeListener(this);
    }

    /**
     * Tab clicks only call setCurrentItem, and the resulting onPageSelected call restyles the tabs
     * and updates currentPage. The currentPage guard skips the call when that tab is already
     * showing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_edit:
                startActivity(new Intent(WeeklyActivity.this,
                        WeeklyPublishActivity.class));
                break;
            case R.id.tv_myReceive:
                if (currentPage != 0)
                    pager.setCurrentItem(0);
                break;
            case R.id.tv_mySend:
                if (currentPage != 1)
                    pager.setCurrentItem(1);
                break;
            case R.id.tv_draft:
                if (currentPage != 2)
                    pager.setCurrentItem(2);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharedPreferences sp = getSharedPreferences("weeklyTemp",
                Context.MODE_PRIVATE);
        // 清空周报临时缓存
        Editor edit = sp.edit();
        edit.clear();
        // commit() writes synchronously rather than queuing the write, so the cleared data is in
        // storage before onDestroy returns.
        edit.commit();

        // 注销周报广播接收者
        unregisterReceiver(receiver);
    }

    @Override
    public void onBackPressed() {
        // Back is consumed only on the draft page, and only when exitSelectionMode reports true.
        // The && short-circuit keeps draftFragment untouched on the other pages, and otherwise the
        // superclass handles back.
        if (currentPage == 2 && draftFragment.exitSelectionMode()) {
            draftFragment.onPageLeave();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    /**
     * Colours the selected tab orange with its underline visible and turns the other two black
     * with hidden lines; for example, position 1 leaves only sendLine visible. Only the sent and
     * draft pages are refreshed on selection, not the received page. The refresh calls read the
     * static fragment fields, so they rely on the adapter having filled the field for that
     * position.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            receiveTab.setTextColor(getResources().getColor(R.color.orange));
            sendTab.setTextColor(getResources().getColor(R.color.black));
            draftTab.setTextColor(getResources().getColor(R.color.black));
            receiveLine.setVisibility(View.VISIBLE);
            sendLine.setVisibility(View.INVISIBLE);
            draftLine.setVisibility(View.INVISIBLE);
        } else if (position == 1) {
            receiveTab.setTextColor(getResources().getColor(R.color.black));
            sendTab.setTextColor(getResources().getColor(R.color.orange));
            draftTab.setTextColor(getResources().getColor(R.color.black));
            receiveLine.setVisibility(View.INVISIBLE);
            sendLine.setVisibility(View.VISIBLE);
            draftLine.setVisibility(View.INVISIBLE);

            sendFragment.refresh();
        } else if (position == 2) {
            receiveTab.setTextColor(getResources().getColor(R.color.black));
            sendTab.setTextColor(getResources().getColor(R.color.black));
            draftTab.setTextColor(getResources().getColor(R.color.orange));
            receiveLine.setVisibility(View.INVISIBLE);
            sendLine.setVisibility(View.INVISIBLE);
            draftLine.setVisibility(View.VISIBLE);

            draftFragment.refresh();
        }
        // Stored last, so onClick and onBackPressed see the page that is now showing.
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
