/*
 * Shows call history as two ViewPager pages: all calls at index 0 and missed calls at index 1.
 * Each page is a RecordListFragment filtered by its "recordType" argument. The tab labels and the
 * pager stay in step both ways: a tap on a tab moves the pager, and each page selection recolours
 * the tabs and slides the indicator line under the chosen one. initViews runs inside onCreateView
 * and must finish before any click or page event, since those handlers use the views and
 * animations it creates. A true "isShowMissed" argument opens on the missed-call page.
 */
package com.alibaba.phone.b;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseFragment;

/**
 * 通话记录, 内嵌通话记录列表.
 *
 * 通过ViewPager左右滑动切换列表内容.
 */
public class ContactRecordFragment extends BaseFragment implements
        View.OnClickListener {
    // 全部通话列表, 未接来电列表
    private TextView allRecordTab;
    private TextView missedCallTab;

    // 选中的tab指示符.
    private View selectedLine;

    // 选中tab的指示符之间的切换动画.
    private TranslateAnimation slideInAnimation;
    /**
     * The two animations mirror each other along x. slideIn moves the line from 0 to half the
     * parent's width, and slideBack moves it from half back to 0; fillAfter keeps the line where
     * the animation ends.
     */
    private TranslateAnimation slideBackAnimation;

    private ViewPager viewPager;
    private PagerAdapter adapter;
    private ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(
                R.layout.fragment_phone_contact_record, container, false);
        initViews(contentView);
        return contentView;
    }

    private void initViews(View v) {
        // 初始化ViewPager, 展示通话记录列表
        viewPager = (ViewPager) v.findViewById(R.id.phone_contact_view_pager);
        // The child fragment manager owns the page fragments, so they are kept and restored along
        // with this fragment rather than with the activity.
        adapter = new RecordPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);

        // 设置ViewPager滑动时的界面响应.
        pageChangeListener = new RecordPageChangeListener();
        // After setup, the tab colours and the indicator line change only in this listener,
        // whether the page moves by swipe or by a tab tap.
        viewPager.setOnPageChangeListener(pageChangeListener);
        // 监听未接来电和全部通话的切换.
        missedCallTab = (TextView) v.findViewById(R.id.contact_missed_call_record);
        missedCallTab.setOnClickListener(this);
        allRecordTab = (TextView) v.findViewById(R.id.contact_all_record);
        allRecordTab.setOnClickListener(this);

        // 初始化切换动画, 切换时移动下方的分隔符.
        selectedLine = v.findViewById(R.id.selected_bottom_line);
        slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        slideInAnimation.setFillAfter(true);
        slideInAnimation.setDuration(100);

        slideBackAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.5f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        slideBackAnimation.setFillAfter(true);
        slideBackAnimation.setDuration(100);

        // 设置初始显示全部通话列表
        allRecordTab.setTextColor(getResources().getColor(R.color.work_search_tab_color));

        // 如果有设置展示未接来电tab, 则切换ViewPager至未接来电.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getBoolean yields false when the key is missing, so without the flag the pager stays
            // on page 0.
            boolean isShowMissed = bundle.getBoolean("isShowMissed");
            if (isShowMissed) {
                // The page listener is attached before this jump, so selecting page 1 also
                // recolours the tabs and moves the indicator.
                viewPager.setCurrentItem(1);
            }
        }
    }

    /**
     * 监听未接来电和全部通话的切换.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contact_all_record:
                // True asks for a smooth scroll. The tab and indicator update then comes from
                // onPageSelected, not from this click.
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.contact_missed_call_record:
                viewPager.setCurrentItem(1, true);
                break;
        }
    }

    /**
     * Creates the two list pages on demand. Page 0 gets an empty "recordType" and page 1 gets
     * "MissedCall", which RecordListFragment reads and passes to its recent-calls request.
     */
    class RecordPagerAdapter extends FragmentPagerAdapter {
        public RecordPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            Fragment fragment = null;
            switch (index) {
                case 0:
                    fragment = new RecordListFragment();

                    Bundle bundle = new Bundle();
                    bundle.putString("recordType", "");
                    fragment.setArguments(bundle);
                    break;
                case 1:
                    fragment = new RecordListFragment();

                    Bundle bundle2 = new Bundle();
                    bundle2.putString("recordType", "MissedCall");
                    fragment.setArguments(bundle2);
                    break;
            }

            // Any index other than 0 or 1 would return null; getCount of 2 keeps the pager from
            // asking for one.
            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the cases handled in getItem and the two tabs in the layout.
            return 2;
        }
    }

    /**
     * 设置ViewPager滑动时的界面响应.
     *
     */
    class RecordPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    // handle full record response.
                    selectedLine.startAnimation(slideBackAnimation);
                    missedCallTab.setTextColor(getResources().getColor(R.color.black));
                    allRecordTab.setTextColor(getResources().getColor(R.color.work_search_tab_color));
                    break;
                case 1:
                    // handle missed record response.
                    missedCallTab.setTextColor(getResources().getColor(R.color.work_search_tab_color));
                    allRecordTab.setTextColor(getResources().getColor(R.color.black));
                    selectedLine.startAnimation(slideInAnimation);
                    break;
            }
        }
    }
}
