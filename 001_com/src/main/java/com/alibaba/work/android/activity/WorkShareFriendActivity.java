/*
 * Shows two swipeable lists for an employee, fans and follows, selected by a pager and two tab
 * labels. onCreate builds the pager, tabs, footers, lists and main-thread handler in that order,
 * then calls reload(1). Every load goes through loadCurrentTab: pull-to-refresh sets refreshMode
 * to 1 (full), a show-more button sets it to 2 (incremental), and a page change calls reload(1).
 * loadCurrentTab dispatches on currentType to loadFans or loadFollows, which send a paged
 * RelationApi request with a callback that holds this activity. handleMessage then updates the
 * current tab's list. The lists, start rows, counts, refreshMode and currentType are static, so
 * they are shared across instances and with those callbacks.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.aliwork.api.RelationApi;
import com.alibaba.aliwork.framework.domains.sharefriend.ShareEntity;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.adapter.FriendListAdapter;
import com.alibaba.work.android.adapter.ViewPagerAdapter;
import com.alibaba.work.android.widget.PullToRefreshBase;
import com.alibaba.work.android.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享好友列表界面.
 */
public class WorkShareFriendActivity extends BaseActivity implements Handler.Callback, View.OnClickListener,
        PullToRefreshBase.OnRefreshListener {

    /**列表数据已载入*/
    private static final int MSG_FOLLOWS_COMPLETE = 100;
    
    
    /**当前标签*/
    private static int currentType = 0;
    
    /**刷新模式：1.全量刷新2.部分增量*/
    static int refreshMode = 1;
    
    /**员工ID*/
    private String workId;
    
    //粉丝页
    TextView fansTab;
    
    //关注页
    TextView followsTab;
    
    //粉丝列表
    PullToRefreshListView fansRefreshList;
    //关注列表
    PullToRefreshListView followsRefreshList;
    
    //粉丝适配器
    FriendListAdapter fansAdapter;
    
    //关注适配器
    FriendListAdapter followsAdapter;
    
    //粉丝列表
    private ListView fansListView;
    //关注列表
    private ListView followsListView;
    
    //粉丝列表
    static List<ShareEntity> fansList = new ArrayList<ShareEntity>();
    //关注列表
    static List<ShareEntity> followsList = new ArrayList<ShareEntity>();
    
    //粉丝列表当前索引
    static int fansStartRow = 1;
    //关注列表当前索引
    static int followsStartRow = 1;
    
    //页显示个数
    private static int pageSize = 10;
    
    //粉丝总数
    static String fansCount;
    //关注总数
    static String followsCount;
    
    //底部查看更多及进度条
    private View footerView;
    //底部查看更多按钮
    private Button showMoreButton;
    //关注列表底部查看更多按钮
    private Button followsShowMoreButton;
    //底部进度条
    private LinearLayout loadingBar;
    
    //粉丝当前请求ID
    int fansRequestState = 0;
    //关注当前请求ID
    int followsRequestState = 0;
    
    //主线程handler
    Handler handler;
    
    //可滑动页
    private ViewPager viewPager;
    /**
     * Holds the pages in order, fans first and follows second, so pager positions 0 and 1 match
     * the currentType values.
     */
    private List<View> pageViews;
    
    //粉丝页
    private View fansPage;
    //关注页
    private View followsPage;
    
    //返回按钮
    private ImageButton backButton;
    
	/**
	 * workId falls back to the application's encodedWorkId when the intent has no workId extra.
	 * The currentType extra picks the starting tab and defaults to 0, the fans tab.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_share_friend);
		
		Intent intent = getIntent();
		workId = intent.getStringExtra("workId");
		if(workId == null)
		{
			workId = XyjApplication.encodedWorkId;
		}
		// currentType is static, so this also overwrites whatever an earlier instance of this
		// screen left in it.
		currentType = intent.getIntExtra("currentType",0);
		LayoutInflater inflater = LayoutInflater.from(this);
		
		viewPager = (ViewPager) findViewById(R.id.vPager);
		fansTab = (TextView) findViewById(R.id.txtMyFans);
		followsTab = (TextView) findViewById(R.id.txtMyFollows);
		backButton = (ImageButton)findViewById(R.id.btn_share_back);
		backButton.setOnClickListener(new ShareFriendBackClickListener(this));
		
		//初始化ViewPager
		initViewPager();
		//初始化标签
		initTabs();
		
		
		//loading footer
		this.footerView = inflater.inflate(R.layout.work_common_list_footer_view_show_more, null);
		this.showMoreButton = (Button) this.footerView.findViewById(R.id.btnShowMore);
		
		// A Handler built with this activity as its callback routes the messages it receives to
		// handleMessage on the thread running onCreate.
		handler=new Handler(this);
		loadingBar = (LinearLayout)findViewById(R.id.loadingBar);
		
		this.showMoreButton.setOnClickListener(this);
        
        // The bar stays visible until hideLoading runs, which happens when handleMessage processes
        // MSG_FOLLOWS_COMPLETE.
        this.loadingBar.setVisibility(View.VISIBLE);
		
		// The fans list attaches footerView, so it must be inflated before these calls. The follows
		// list gets its own footer view.
		initFansList();
		initFollowsList();
	
		fansStartRow = 1;
		//加载列表
		reload(1);
		
		
	}
	
	
	/**
     * 初始化粉丝列表
     */
    private void initFansList() {
    	//粉丝列表
    	this.fansRefreshList = (PullToRefreshListView) fansPage.findViewById(R.id.pull_down_refresh);
    	this.fansListView = this.fansRefreshList.getRefreshableView();
    	// addFooterView is called before setAdapter, the order older Android versions require for
    	// list footers.
    	this.fansListView.addFooterView(this.footerView);
    	// Fans rows use FriendItemClickListener; follows rows use FriendPersonalInfoClickListener
    	// instead.
    	this.fansListView.setOnItemClickListener(new FriendItemClickListener(this));
    	this.fansRefreshList.setOnRefreshListener(this);
    	this.fansListView.setDivider(null);
        this.fansAdapter = new FriendListAdapter(this, fansList);
        this.fansListView.setAdapter(this.fansAdapter);
    }
    
	/**
     * 初始化关注列表
     */
    private void initFollowsList() {
    	//关注列表
    	this.followsRefreshList = (PullToRefreshListView) followsPage.findViewById(R.id.pull_down_refresh);
    	this.followsListView = this.followsRefreshList.getRefreshableView();
    	// A separate footer is inflated here because one view can have only one parent, so
    	// footerView cannot also sit in this list.
    	View followsFooterView = LayoutInflater.from(this).inflate(R.layout.work_common_list_footer_view_show_more, null);
    	this.followsShowMoreButton = (Button) followsFooterView.findViewById(R.id.btnShowMore);
    	// Both show-more buttons share the id btnShowMore, so onClick handles them with a single
    	// case.
    	this.followsShowMoreButton.setOnClickListener(this);
    	this.followsListView.addFooterView(followsFooterView);
    	this.followsListView.setOnItemClickListener(new FriendPersonalInfoClickListener(this));
    	this.followsRefreshList.setOnRefreshListener(this);
    	this.followsListView.setDivider(null);
        this.followsAdapter = new FriendListAdapter(this, followsList);
        this.followsListView.setAdapter(this.followsAdapter);
    }
	
    /**
     * 显示进度条
     */
    private void showLoading() {
    	// The show-more buttons are hidden while the bar is visible, so they cannot be pressed
    	// during a load; hideLoading reverses all three changes.
    	this.loadingBar.setVisibility(View.VISIBLE);
        this.showMoreButton.setVisibility(View.GONE);
        this.followsShowMoreButton.setVisibility(View.GONE);
    }


	/**
     * 隐藏进度条
     */
    final void hideLoading() {
        this.loadingBar.setVisibility(View.GONE);
        this.showMoreButton.setVisibility(View.VISIBLE);
        this.followsShowMoreButton.setVisibility(View.VISIBLE);
    }
    
    @Override
	public void onClick(View v) {
		
		switch (v.getId()) {
	    // Either show-more button switches to incremental mode and loads the next page of the
	    // current tab, whichever footer was pressed.
	    case R.id.btnShowMore:
	    	showLoading();
	    	refreshMode = 2;
	    	loadCurrentTab();
	      break;
	    default:
	      break;
	    }
		
	}
	
    
	/**
	 * 
	 * 加载当前标签的列表
	 */
	private void loadCurrentTab() {
		// Any value other than 0 loads the follows list.
		if (currentType == 0) {
			loadFans();
		} else {
			loadFollows();
		}
	}
	
	/**
     * 关注人员列表
     */
    private void loadFollows() {

        // A nonzero request state makes this call do nothing. The same field is passed to
        // RelationApi as the request id.
        if (this.followsRequestState != 0) {
            return;
        }

        // Only a full refresh restarts at row 1. In incremental mode the stored followsStartRow is
        // sent as it is.
        if (refreshMode == 1) {
            followsStartRow = 1;
        }

        // Example: a full refresh with pageSize 10 sends perPageSize=10, startRow=1 and
        // searchEmplId set to workId.
        Map<String, String> params = new HashMap<String, String>();
        params.put("perPageSize", String.valueOf(pageSize));
        params.put("startRow", String.valueOf(followsStartRow));
        params.put("searchEmplId", workId);
        
        RelationApi.getFollowingsList(this.followsRequestState,
                params, new FriendFollowCallback(this));
    }
    
    /**
     * 粉丝列表
     */
    private void loadFans() {

        // Same guard as loadFollows, using the fans request state.
        if (this.fansRequestState != 0) {
            return;
        }

        // A full refresh starts the fans list again at row 1; in incremental mode fansStartRow is
        // sent unchanged.
        if (refreshMode == 1) {
        	fansStartRow = 1;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("perPageSize", String.valueOf(pageSize));
        params.put("startRow", String.valueOf(fansStartRow));
        params.put("searchEmplId", workId);
        RelationApi.getFansList(this.fansRequestState,
                params, new FriendFansCallback(this));
    }
    
    /**
     * 重新载入数据
     * 
     * @param mode
     *            1=全面刷新 2=部分增量
     */
    private void reload(int mode) {
        // refreshMode is static and is read again by handleMessage to decide between rebuilding
        // the adapter and notifying it.
        WorkShareFriendActivity.refreshMode = mode;
        loadCurrentTab();
    }

	@Override
	public void onRefresh() {
		
		// Both lists register this method, so pulling either one reloads the tab given by
		// currentType, always from row 1.
		WorkShareFriendActivity.refreshMode = 1;
        loadCurrentTab();

	}


	@Override
	public boolean handleMessage(Message msg) {
		// Unknown message codes return false, so the Handler's own handleMessage gets to see them.
		boolean result = true;
		switch (msg.what) {
		//已经载入
		case MSG_FOLLOWS_COMPLETE:
			// Which list is updated depends on currentType when the message is handled, not when
			// the request was sent.
			if(currentType == 0)
			{
				if (refreshMode == 1) {
					// A full refresh builds a new adapter over the static list, puts the count in
					// the tab title, ends the pull animation and highlights the tab. For example,
					// a fansCount of "12" gives the title 粉丝(12).
					fansAdapter = new FriendListAdapter(this, fansList);
					this.fansListView.setAdapter(this.fansAdapter);
					fansTab.setText("粉丝(" + fansCount + ")");
					fansRefreshList.onRefreshComplete();
					//粉丝标签为选中状态
					fansTab.setTextColor(this.getResources().getColor(
							R.color.work_search_tab_color));
					followsTab.setTextColor(this.getResources()
							.getColor(R.color.black));
				} else if (refreshMode == 2) {
					// Incremental mode keeps the existing adapter and only notifies it that the
					// list changed.
					fansAdapter.notifyDataSetChanged();
				} 
			}
			else if(currentType == 1)
			{
				if (refreshMode == 1) {
					followsAdapter = new FriendListAdapter(this, followsList);
					this.followsListView.setAdapter(this.followsAdapter);
					followsTab.setText("关注(" + followsCount + ")");
					followsRefreshList.onRefreshComplete();
					//关注分享标签为选中状态
					followsTab.setTextColor(this.getResources().getColor(
							R.color.work_search_tab_color));
					fansTab.setTextColor(this.getResources()
							.getColor(R.color.black));
				} else if (refreshMode == 2) {
					followsAdapter.notifyDataSetChanged();
				} 
				
			}
			// Runs in both modes, so both show-more buttons become visible again after any
			// completed load.
			this.hideLoading();
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
	
	/**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // Both pages inflate the same layout. Each page's pull_down_refresh view is looked up
        // later through fansPage or followsPage.
        pageViews = new ArrayList<View>();
        LayoutInflater inflater  = LayoutInflater.from(this);

        //粉丝页
        fansPage = inflater.inflate(R.layout.msg_refresh_down,
                null);
        //关注页
        followsPage = inflater.inflate(R.layout.msg_refresh_down,
                null);
      
        pageViews.add(fansPage);
        pageViews.add(followsPage);

        viewPager.setAdapter(new ViewPagerAdapter(pageViews));
        // currentType has already been read from the intent, so the pager opens on the requested
        // tab.
        viewPager.setCurrentItem(currentType);
        // The listener is attached after setCurrentItem, so choosing the starting page does not
        // reach onPageSelected or its reload; onCreate's own reload(1) covers the first load.
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }
    
    /**
     * 滑动监听实现类
     *
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
 
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
 
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
 
        @Override
        public void onPageSelected(int arg0) {
         
            // Positions 0 and 1 recolor and select the matching tab. Any other position only
            // changes currentType below.
            switch (arg0) {
            case 0:  
            	fansTab.setTextColor(WorkShareFriendActivity.this.getResources().getColor(
						R.color.work_search_tab_color));
            	followsTab.setTextColor(WorkShareFriendActivity.this.getResources().getColor(
						R.color.black));                   
                followsTab.setSelected(false);
                fansTab.setSelected(true);
                currentType = 0;
                break;
            case 1:  
            	followsTab.setTextColor(WorkShareFriendActivity.this.getResources().getColor(
						R.color.work_search_tab_color));
            	fansTab.setTextColor(WorkShareFriendActivity.this.getResources().getColor(
						R.color.black));     
                followsTab.setSelected(true);
                fansTab.setSelected(false);
                currentType = 1;
                break;
            default:
                break;
            }
            // Because currentType is set from arg0 after the switch, every page change, including
            // one started by a tab click, ends in a full reload of the list now shown.
            currentType = arg0;
            reload(1);
        }
    }
    
    /**
     * 初始化Headers
     */
    private void initTabs() {
    	// Each tab listener holds a fixed pager index: 0 for fans and 1 for follows.
    	fansTab.setOnClickListener(new TabClickListener(0));
        followsTab.setOnClickListener(new TabClickListener(1));
        // Only the selected state is set here; tab colors are set by onPageSelected and
        // handleMessage.
        if(currentType == 0)
        {
        	fansTab.setSelected(true);
        	followsTab.setSelected(false);
        }
        else
        {
        	fansTab.setSelected(false);
        	followsTab.setSelected(true);
        }
    }
    
    @Override
	protected void onDestroy() {
		//清除未处理的消息
		if(handler != null)
		{
			// Clearing every pending callback and message stops queued work from reaching
			// handleMessage after the activity is destroyed.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
	}
    
    
    /**
     * 标签点击监听类
     *
     */
    private class TabClickListener implements View.OnClickListener {
        
    	private int tabIndex = 0;

        public TabClickListener(int tabIndex) {
        	this.tabIndex = tabIndex;
        }
        
		@Override
		public void onClick(View v) {
			// The page switch triggers onPageSelected when the position actually changes, which
			// recolors the tabs and reloads. This method only updates the selected state.
			WorkShareFriendActivity.this.viewPager.setCurrentItem(this.tabIndex);
			
			switch (this.tabIndex) {
	            case 0:                
	                followsTab.setSelected(false);
	                fansTab.setSelected(true);
	                break;
	            case 1:
	                followsTab.setSelected(true);
	                fansTab.setSelected(false);
	                break;
	            default:
	                break;
            }
		}
    }
    
}
