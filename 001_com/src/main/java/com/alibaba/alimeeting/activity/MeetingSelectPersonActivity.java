/*
 * Hosts a two-page pager for picking meeting participants: page 0 is a MeetingSelectPersonFragment
 * and page 1 a ContactRecordFragment. Two tab buttons mirror the current page through their
 * selected state. initViews sets that state for page 0, and after that PageChangeListener updates
 * it whenever a page is selected. onClick maps the back button to finish and the tab ids to
 * setCurrentItem, which in turn reaches onPageSelected.
 */
package com.alibaba.alimeeting.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.alibaba.alimeeting.view.CustomViewPager;
import com.alibaba.phone.b.ContactRecordFragment;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.abs.BaseFragment;

public class MeetingSelectPersonActivity extends BaseActivity implements View.OnClickListener {

    private CustomViewPager viewPager;
    private Button backButton;
    private Button contactButton;
    private Button contactGroupButton;
    private PagerAdapter pagerAdapter;


    private ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_select_person);
        initViews();
    }

    private void initViews() {
        backButton = (Button) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        contactButton = (Button) findViewById(R.id.meeting_person_contact);
        contactGroupButton = (Button) findViewById(R.id.meeting_person_contact_group);
        viewPager = (CustomViewPager) findViewById(R.id.phone_view_pager);
        pageChangeListener = new PageChangeListener();
        // The listener is attached before the adapter, so every later page change updates the tab
        // buttons.
        viewPager.setOnPageChangeListener(pageChangeListener);
        pagerAdapter = new PersonPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setIgnoredViewId(R.id.lytPickedUser);
        // setAdapter does not report page 0 as selected, so the starting tab state is set here by
        // hand.
        contactButton.setSelected(true);
        contactGroupButton.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.meeting_person_contact:
                // Changing the page here reaches onPageSelected, which updates the button
                // highlight; onClick itself never touches it.
                viewPager.setCurrentItem(0);
                break;
            case R.id.meeting_person_contact_group:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Two pages: the contact list and the second contact page.
     */
    class PersonPagerAdapter extends FragmentPagerAdapter {

        public PersonPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 would return null; getCount of 2 keeps the pager from
            // asking for them.
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new MeetingSelectPersonFragment();
                    break;
                case 1:
                    fragment = new ContactRecordFragment();
                    break;
            }
            return fragment;
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int index) {
            switch (index) {
                case 0:
                    contactButton.setSelected(true);
                    contactGroupButton.setSelected(false);
                    break;
                case 1:
                    contactButton.setSelected(false);
                    contactGroupButton.setSelected(true);
                    break;
            }

        }
    }
}
