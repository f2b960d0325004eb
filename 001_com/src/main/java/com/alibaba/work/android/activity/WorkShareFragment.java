/*
 * Hosts the share tab: a ViewPager with three pages (all posts, followed posts, groups) switched
 * by swiping or by three tab buttons, plus edit and refresh buttons. TabPagerAdapter creates the
 * pages and records the shown page in setPrimaryItem. The refresh button, refresh(), and a
 * RESULT_OK return from the publish screen all call onPageLeave, which forwards to that page.
 * TabPageChangeListener and TabClickListener both keep currentTab and the buttons' selected state
 * in step.
 */
package com.alibaba.work.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseFragment;
import com.alibaba.work.android.adapter.WallPostAdapter;

/**
 * 
 * @className:WorkShareFragment
 */
public class WorkShareFragment extends BaseFragment implements
		View.OnClickListener, WorkMainFragmentActivity.Refreshable
{
	private ImageButton				editButton;
	private ImageButton				refreshButton;

	private Button					allMessageButton;
	private Button					myFollowButton;
	private Button					groupButton;
	private TextView				noWorkText;
	private ViewPager				viewPager;
	
	/**
	 * Index of the shown page, 0 to 2. Swipes and tab clicks set it, and setupViewPager uses it as
	 * the starting page.
	 */
	private int						currentTab	= 0;

	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WallPostAdapter.ACTION_DELETE_WALL_LIST_ITEM);
	}

	public View onCreateView(LayoutInflater layoutInflater,
			ViewGroup viewGroup, Bundle paramBundle)
	{
		View v = layoutInflater.inflate(R.layout.work_share_fragment, viewGroup,
				false);
		editButton = (ImageButton) v.findViewById(R.id.imgbtn_edit);
		refreshButton = (ImageButton) v.findViewById(R.id.imgbtn_refresh);
		
		editButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		allMessageButton = (Button) v.findViewById(R.id.btn_all_message);
		myFollowButton = (Button) v.findViewById(R.id.btn_my_follow);
		groupButton = (Button) v.findViewById(R.id.btn_group);

		viewPager = (ViewPager) v.findViewById(R.id.vPager);
		noWorkText = (TextView) v.findViewById(R.id.txt_no_work_share);
		// setupViewPager and setupTabListeners use the buttons and viewPager found above, so these
		// lookups must come first.
		setupViewPager();
		setupTabListeners();
		return v;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 matches the edit button's launch of WorkPublishPostActivity; only a
		// RESULT_OK return refreshes the current page.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK)
		{
			onPageLeave();
		}
	}

	public void onClick(View view)
	{
		// Refresh acts only on the page now shown; edit opens the publish screen with request code
		// 100, which onActivityResult checks.
		if (view.getId() == refreshButton.getId())
		{
			onPageLeave();
		}
		else if (view.getId() == editButton.getId())
		{
			startActivityForResult(new Intent(getActivity(),
					WorkPublishPostActivity.class), 100);
		}
	}

	private void setupViewPager()
	{
		viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
		allMessageButton.setSelected(true);
		viewPager.setOnPageChangeListener(new TabPageChangeListener());
		// The listener is set before setCurrentItem, so a non-zero currentTab also updates the
		// buttons through onPageSelected.
		viewPager.setCurrentItem(currentTab);
	}

	private void setupTabListeners()
	{
		allMessageButton.setOnClickListener(new TabClickListener(0));
		myFollowButton.setOnClickListener(new TabClickListener(1));
		groupButton.setOnClickListener(new TabClickListener(2));
	}

	private class TabPagerAdapter extends FragmentPagerAdapter
	{
		/**
		 * The last fragment ViewPager reported as primary; it is null before the first
		 * setPrimaryItem call, and then onPageLeave does nothing.
		 */
		private BaseFragment currentFragment;
		public TabPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int idx)
		{
			// Pages 0 and 1 are both PostListFragment, told apart only by the type argument; any
			// other index returns null, which getCount of 3 keeps from being asked.
			Fragment fragment = null;
			switch (idx)
			{
				case 0:
					fragment = new PostListFragment();
					Bundle bundle = new Bundle();
					bundle.putString("type", "allPostMsg");
					fragment.setArguments(bundle);
					break;
				case 1:
					fragment = new PostListFragment();
					Bundle unreadBundle = new Bundle();
					unreadBundle.putString("type", "myFollowPostMsg");
					fragment.setArguments(unreadBundle);
					break;
				case 2:
					fragment = new ShareGroupListFragment();
					break;
				default:
					break;
			}
			return fragment;
		}

		@Override
		public int getCount()
		{
			return 3;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			// Every page must extend BaseFragment, or this cast throws ClassCastException.
			if (currentFragment != object) {
				currentFragment = ((BaseFragment) object);
			}
			super.setPrimaryItem(container, position, object);
		}

		public BaseFragment getCurrentFragment() {
			return currentFragment;
		}

	}

	private class TabPageChangeListener implements ViewPager.OnPageChangeListener
	{
		public void onPageScrollStateChanged(int state)
		{
		}

		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}

		public void onPageSelected(int position)
		{
			// All three buttons are cleared and then one is selected, so exactly one stays
			// selected; a position outside 0 to 2 changes no button but still sets currentTab.
			if (position == 0)
			{
				allMessageButton.setSelected(false);
				myFollowButton.setSelected(false);
				groupButton.setSelected(false);
				allMessageButton.setSelected(true);
			}
			else if (position == 1)
			{
				allMessageButton.setSelected(false);
				myFollowButton.setSelected(false);
				groupButton.setSelected(false);
				myFollowButton.setSelected(true);
			}
			else if (position == 2)
			{
				allMessageButton.setSelected(false);
				myFollowButton.setSelected(false);
				groupButton.setSelected(false);
				groupButton.setSelected(true);
			}
			currentTab = position;
		}
	}

	private class TabClickListener implements View.OnClickListener
	{
		private int tabIndex = 0;

		public TabClickListener(int index)
		{
			this.tabIndex = index;
		}


		public void onClick(View view)
		{
			// The tab state is set here as well as in onPageSelected, so the buttons are right
			// even when the page does not change.
			currentTab = tabIndex;
			viewPager.setCurrentItem(tabIndex);
			allMessageButton.setSelected(false);
			myFollowButton.setSelected(false);
			groupButton.setSelected(false);
			view.setSelected(true);
		}
	}


	@Override
	public void onPageLeave() {
		// Forwards to whichever page TabPagerAdapter last recorded; the cast holds because
		// setupViewPager installed a TabPagerAdapter.
		BaseFragment baseFragment = ((TabPagerAdapter) viewPager.getAdapter()).getCurrentFragment();
		if (baseFragment != null) {
			baseFragment.onPageLeave();
		}
	}

	/**
	 * A refresh requested from outside the fragment takes the same path as the refresh button.
	 */
	@Override
	public void refresh() {
		// 在外面，刷新的功能点在这里
		onPageLeave();
	}
}
