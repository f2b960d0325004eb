/*
 * Shows a three-page swipeable screen of company notices, hotlines and an organisation tree, with
 * a tab strip whose underline cursor slides to the selected page. onCreate builds the top bar and
 * Handler first, then the pager pages, then the lists, because every list is looked up inside a
 * page inflated by setupViewPager. setupListViews then starts three AsyncTasks, and each one
 * passes its request and a callback object to an API class and returns null. handleMessage
 * consumes messages by what code: 1 and 2 for notice pages, 3 for hotlines, 5 and 6 for tree rows.
 * The notice list with currentPage, the hotline list, the tree rows and the one progress dialog
 * are shared across these paths.
 */
package com.alibaba.work.android.activity;

import android.app.ProgressDialog;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.aliwork.api.CompanyNoticeApi;
import com.alibaba.aliwork.api.HotLineApi;
import com.alibaba.aliwork.api.SearchApi;
import com.alibaba.aliwork.framework.domains.companyinfo.CompanyNotification;
import com.alibaba.aliwork.framework.domains.companyinfo.ComparableHotLine;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.adapter.CompanyNotificationAdapter;
import com.alibaba.work.android.adapter.HotLineAdapter;

import com.alibaba.work.android.adapter.OrgPersonAdapter;
import com.alibaba.work.android.adapter.ViewPagerAdapter;
import com.alibaba.work.android.result.HotLineResult;
import com.alibaba.work.android.tree.item.TreeItemState;
import com.alibaba.work.android.utils.ConnectivityUtils;
import com.alibaba.work.android.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own Handler.Callback and as the click listener for the three tab labels.
 */
public class WorkNotificationListActivity extends BaseActivity implements  Handler.Callback, OnClickListener {
	
	RelativeLayout topLocationContainer;
	Button leftButton;
	TextView titleText;
	ListView notificationList;
	/**
	 * Replaced wholesale by the list carried in a what 3 message, not appended to.
	 */
	private List<ComparableHotLine> hotLines = new LinkedList<ComparableHotLine>();
	Handler handler;
	ProgressDialog progressDialog;
	
	private CompanyNotificationAdapter notificationAdapter;
	private ArrayList<CompanyNotification> notifications = new ArrayList<CompanyNotification>();
	/**
	 * Page 1 is the only page that builds the notice adapter in handleMessage, and the only page
	 * whose onPreExecute leaves the footer's button showing.
	 */
	int currentPage = 1; // 从1开始
	private int pageSize = 10;
	private Button showMoreButton;
	private TextView loadingText;

	private ViewPager viewPager;// 滑动页面
	private List<View> pageViews;// 页卡
	private ImageView cursorImage; // 动画图片
	private TextView tabText1, tabText2, tabText3; // tab
	private int cursorOffset = 0;// 动画图片移动的偏移量
	private int cursorWidth;
	/**
	 * Page index the cursor currently sits on; onPageSelected reads it to pick where the slide
	 * starts, then overwrites it.
	 */
	private int currentTab = 0;// 卡号
	private RelativeLayout treeViewLayout;
	private View noticePage, hotlinePage, orgPage;
	
	private ListView hotlineList, addressList;
	private OrgPersonAdapter addressAdapter;
	private List<TreeItemState> orgUnits;
	private HotLineAdapter hotlineAdapter;
	private View footerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// setupViewPager must run before setupListViews, which looks up views inside the pages
		// that setupViewPager inflates.
		setContentView(R.layout.work_notification_list);
		setupTopBar();
		setupViewPager();
		setupListViews();
	}

	private void setupViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		cursorImage = (ImageView) findViewById(R.id.cursor);
		// The cursor width is the pixel width of the underline bitmap, and centring in a tab needs
		// it.
		cursorWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.contact_bg_underline_hover).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Centres the cursor in the first third of the screen, for example a 720 px screen and a
		// 120 px cursor give (240 - 120) / 2 = 60.
		cursorOffset = (screenW / 3 - cursorWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);
		cursorImage.setImageMatrix(matrix);

		tabText1 = (TextView) findViewById(R.id.text1);
		tabText2 = (TextView) findViewById(R.id.text2);
		tabText3 = (TextView) findViewById(R.id.text3);

		tabText1.setOnClickListener(this);
		tabText2.setOnClickListener(this);
		tabText3.setOnClickListener(this);

		pageViews = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);
		// Page order 0, 1, 2 must match the tab indexes used by onClick and TabPageChangeListener.
		pageViews.add(noticePage = inflater.inflate(R.layout.company_notice, null));
		pageViews.add(hotlinePage = inflater.inflate(R.layout.aliwork_hotline_layout, null));
		pageViews.add(orgPage = inflater.inflate(R.layout.work_organizition_unit, null));

		ViewPagerAdapter pageAdapter = new ViewPagerAdapter(pageViews);
		viewPager.setAdapter(pageAdapter);
		viewPager.setCurrentItem(0);
		// The listener is built only after cursorOffset and cursorWidth are set, because its
		// offset fields read them when it is constructed.
		viewPager.setOnPageChangeListener(new TabPageChangeListener());
	}
	
	private void setupListViews() {
		treeViewLayout = (RelativeLayout) orgPage.findViewById(R.id.treeviewrela);
		notificationList = (ListView) noticePage.findViewById(R.id.notification_list);
		notificationList.setOnItemClickListener(notificationClickListener);
		notificationList.setOnScrollListener(new NotificationScrollListener(this));
		footerView = LayoutInflater.from(this).inflate(R.layout.work_common_list_footer_view_show_more, null);
		// The footer is added before the list gets an adapter in handleMessage, which ListView
		// requires on older platform versions.
		notificationList.addFooterView(footerView);
		showMoreButton = (Button) footerView.findViewById(R.id.btnShowMore);
		loadingText = (TextView) footerView.findViewById(R.id.tvLoading);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(res.getString(R.string.tip_loading));
		progressDialog.setCancelable(true);
		// The same dialog is dismissed by the first notice page, by tree results and by a failed
		// network check, and HotLineLoadTask shows it again.
		progressDialog.show();
		
		hotlineList = (ListView) hotlinePage.findViewById(R.id.hotline_list);
		hotlineList.setOnItemClickListener(hotlineClickListener);
		
		orgUnits = new ArrayList<TreeItemState>();
		addressList = (ListView) treeViewLayout.findViewById(R.id.frame_listview_address);
		addressAdapter = new OrgPersonAdapter(this, orgUnits);
		addressList.setAdapter(addressAdapter);
		addressList.setOnItemClickListener(addressClickListener);

		loadOrgTree();
		// groupId -1 picks the two-argument task and runs it with no parameters, so doInBackground
		// sends no query map.
		loadHotLines(-1,  "", -1, "-1");
		loadNotifications();
	}
	
	private void loadOrgTree() {
		OrgTreeTask hotLineLoadTask = new OrgTreeTask();
		hotLineLoadTask.execute();
		
	}

	private void setupTopBar() {
		handler = new Handler(this);

		topLocationContainer = (RelativeLayout) findViewById(R.id.top_location_container);
		leftButton = (Button) findViewById(R.id.left_button);
		titleText = (TextView) findViewById(R.id.top_title);

		leftButton.setOnClickListener(backClickListener);
		titleText.setText(getString(R.string.notification_list_title));
	}

	final void loadNotifications()  {	
		// Without a network no task starts, and the dialog is cancelled and nulled, which is why
		// later paths check it for null.
		if (ConnectivityUtils.isAnyNetworkConnected(this)) {
			new NotificationFetchTask().execute();
		}  else {
			if (progressDialog.isShowing()) {
				progressDialog.cancel();
				progressDialog = null;
			}
			ToastUtils.showToast(res.getString(R.string.network_fail));
		}
	}
	
	final void loadHotLines(int type, String emplId, int groupId, String deptId) {
		// A non-negative groupId passes deptId as the task's single parameter; otherwise the task
		// runs with no parameters.
		if (groupId >= 0) {
			HotLineLoadTask hotLineLoadTask = new HotLineLoadTask(groupId, type, emplId);
			hotLineLoadTask.execute(deptId);
		} else {
			HotLineLoadTask hotLineLoadTask = new HotLineLoadTask(type,  emplId);
			hotLineLoadTask.execute();
		}
	}
	
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.text1:
			viewPager.setCurrentItem(0);
			tabText1.setTextColor(getResources().getColor(R.color.orange));
			tabText2.setTextColor(getResources().getColor(R.color.black));
			tabText3.setTextColor(getResources().getColor(R.color.black));
			break;
		case R.id.text2:
			viewPager.setCurrentItem(1);
			tabText2.setTextColor(getResources().getColor(R.color.orange));
			tabText1.setTextColor(getResources().getColor(R.color.black));
			tabText3.setTextColor(getResources().getColor(R.color.black));
			break;
		case R.id.text3:
			viewPager.setCurrentItem(2);
			tabText3.setTextColor(getResources().getColor(R.color.orange));
			tabText2.setTextColor(getResources().getColor(R.color.black));
			tabText1.setTextColor(getResources().getColor(R.color.black));
			break;
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Returning false at the end lets the Handler go on to its own handleMessage, which for a
		// plain Handler does nothing.
		switch (msg.what) {
		case 1:
			// Only the first page builds the adapter and sets it on the list. Later pages append
			// and call notifyDataSetChanged, so they depend on the adapter built here.
			if (currentPage == 1) {
				progressDialog.dismiss();
				@SuppressWarnings("unchecked")
				List<CompanyNotification> companyNotifications = (List<CompanyNotification>) msg.obj;
				if (companyNotifications != null) {
					notifications.addAll(companyNotifications);
					
					notificationAdapter = new CompanyNotificationAdapter(this);
					notificationAdapter.setItems(notifications);
					
					notificationList.setAdapter(notificationAdapter);
				}
				
			} else {
				@SuppressWarnings("unchecked")
				List<CompanyNotification> companyNotifications = (List<CompanyNotification>) msg.obj;
				if (companyNotifications != null) {
					notifications.addAll(companyNotifications);
				}
				notificationAdapter.notifyDataSetChanged();
			}
			
			// Restores the footer that onPreExecute swapped to the loading text for later pages.
			showMoreButton.setVisibility(View.VISIBLE);
			loadingText.setVisibility(View.GONE);
			
			break;

		case 2:	// 取得公司通知时出错
			ToastUtils.showToast(getString(R.string.network_error));
			showMoreButton.setVisibility(View.VISIBLE);
			loadingText.setVisibility(View.GONE);
			
			break;
			
		case 3: // 取热线
			// The list is sorted, and each line is then tagged TOP, MIDDLE, BOTTOM or TOP_BOTTOM
			// by its place in a run of equal group numbers.
			this.hotLines = (List<ComparableHotLine>) msg.obj;
			if (!hotLines.isEmpty()) {
				Collections.sort(hotLines);
				int countOfLine = hotLines.size();
				if (countOfLine > 0) {
					ComparableHotLine hotLine = hotLines.get(0);
					if (countOfLine == 1) {
						hotLine.setType(ComparableHotLine.PosType.TOP_BOTTOM);
					} else {
						hotLine.setType(ComparableHotLine.PosType.TOP);

						// Only neighbours are compared, so a run exists only where sorting placed
						// equal groups together. Groups A, A, B give TOP, BOTTOM, TOP_BOTTOM: the
						// second A is first tagged MIDDLE, then turns BOTTOM when B starts a new
						// run and closes the list.
						for (int i = 1; i < countOfLine; i++) {
							ComparableHotLine tmp = hotLines.get(i);
							if (tmp.getHotLine().getGroupNumber() != hotLine
									.getHotLine().getGroupNumber()) {

								tmp.setType(ComparableHotLine.PosType.TOP);
								if (hotLine.getType() == ComparableHotLine.PosType.TOP) {
									hotLine.setType(ComparableHotLine.PosType.TOP_BOTTOM);
								}else if(hotLine.getType() == ComparableHotLine.PosType.MIDDLE){
									hotLine.setType(ComparableHotLine.PosType.BOTTOM);
								}
								if (i == countOfLine - 1) {
									tmp.setType(ComparableHotLine.PosType.TOP_BOTTOM);
								}
							} else {
								if (i == countOfLine - 1) {
									tmp.setType(ComparableHotLine.PosType.BOTTOM);
								} else {
									tmp.setType(ComparableHotLine.PosType.MIDDLE);
								}

							}
							hotLine = tmp;
						}
					}
				}

				// The adapter is created once; later hotline messages hand it the new list and
				// refresh.
				if(hotlineAdapter == null) {
					hotlineAdapter = new HotLineAdapter(this, this.hotLines);
					hotlineList.setAdapter(hotlineAdapter);
				} else {
					hotlineAdapter.setItems(hotLines);
					hotlineAdapter.notifyDataSetChanged();
				}
			}

			break;
		case 5:
		case 6:	// 取组织结构树
			// arg2 is the tree row that asked for children; a negative value means the rows are
			// top-level.
			int position = msg.arg2;
			if(progressDialog != null) progressDialog.dismiss();
			
			if (msg.what == 6) {
				// On failure the requesting row is unselected only when its index is still inside
				// the list.
				if (position >= 0 && this.orgUnits.size() > position) {
					this.orgUnits.get(position).setSelected(false);
				}
				ToastUtils.showToast("加载组织结构失败");
			} else {
				List<TreeItemState> childUnits = (List<TreeItemState>) msg.obj;
				if (position >= 0) {
					// Children go directly under their parent, for example position 2 with three
					// children fills indexes 3, 4 and 5.
					this.orgUnits.addAll(position + 1, childUnits);
				} else {
					this.orgUnits.addAll(childUnits);
				}
			}

			// Runs on success and failure alike, so the list also redraws after a row is
			// unselected.
			addressAdapter.notifyDataSetChanged();
			break;
			
		default:
			break;
		}

		return false;
	}
	
	@Override
	protected void onDestroy() {
		if (handler != null) {
			// Drops every pending message so none reaches handleMessage after the views are gone.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		// A dialog left showing would leak its window once the activity is destroyed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		super.onDestroy();
	}
	
	class NotificationFetchTask extends AsyncTask<Void, Void, Void> {
		/** The outer screen, read by the split-out callbacks. */
		final WorkNotificationListActivity activity = WorkNotificationListActivity.this;

		private NotificationFetchTask() {}

		@Override
		protected void onPreExecute() {
			// Only later pages swap the footer button for the loading text, because the first page
			// relies on the progress dialog instead.
			if (currentPage > 1) {
				showMoreButton.setVisibility(View.GONE);
				loadingText.setVisibility(View.VISIBLE);
			}
		}
			
		@Override
		protected Void doInBackground(Void... arg0) {
			Map<String, String> params = new HashMap<String, String>();
			// The API takes the page number and the page size, for example page 3 with perpage 10.
			params.put("page", String.valueOf(currentPage));
			params.put("perpage", String.valueOf(pageSize));
			
			CompanyNoticeApi.getNotices(params, new CompanyNotificationCallback(this));
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			onFetched(result);
		}
		
		protected void onFetched(Void result) {}
	}
	
	OnClickListener backClickListener = new NotificationBackListener(this);
	OnItemClickListener notificationClickListener = new NotificationItemClickListener(this);
	OnItemClickListener hotlineClickListener = new PhoneItemClickListener(this);
	
	private OnItemClickListener addressClickListener = new OrgTreeItemClickListener(this);
	
	public class TabPageChangeListener implements OnPageChangeListener {
		
		/**
		 * One tab's width is cursorOffset * 2 + cursorWidth, for example 60 * 2 + 120 = 240 on a
		 * 720 px screen, a third of the width; the third tab sits at twice that.
		 */
		int firstTabOffset = cursorOffset * 2 + cursorWidth;
		int secondTabOffset = firstTabOffset * 2;
		
		@Override
		public void onPageSelected(int page) {
			Animation animation = null;
			switch (page) {
			case 0:
				if (currentTab == 1) {
					// Offsets are measured from the cursor's starting spot, so a slide back to
					// page 0 always ends at 0.
					animation = new TranslateAnimation(firstTabOffset, 0, 0, 0);
				} else if (currentTab == 2) {
					animation = new TranslateAnimation(secondTabOffset, 0, 0, 0);
				}
				break;
			case 1:
				if (currentTab == 0) {
					animation = new TranslateAnimation(0, firstTabOffset, 0, 0);
				} else if (currentTab == 2) {
					animation = new TranslateAnimation(secondTabOffset, firstTabOffset, 0, 0);
				}
				break;
			case 2:
				if (currentTab == 0) {
					animation = new TranslateAnimation(0, secondTabOffset, 0, 0);
				} else if (currentTab == 1) {
					animation = new TranslateAnimation(firstTabOffset, secondTabOffset, 0, 0);
				}
				break;
			}
			currentTab = page;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			cursorImage.startAnimation(animation);
		}
		
		@Override
		public void onPageScrolled(int page, float x, int y) {
			switch (page) {
			case 0:
				tabText1.setTextColor(getResources().getColor(R.color.orange));
				tabText2.setTextColor(getResources().getColor(R.color.black));
				tabText3.setTextColor(getResources().getColor(R.color.black));
				break;
			case 1:
				tabText2.setTextColor(getResources().getColor(R.color.orange));
				tabText1.setTextColor(getResources().getColor(R.color.black));
				tabText3.setTextColor(getResources().getColor(R.color.black));
				break;
			case 2:
				tabText3.setTextColor(getResources().getColor(R.color.orange));
				tabText2.setTextColor(getResources().getColor(R.color.black));
				tabText1.setTextColor(getResources().getColor(R.color.black));
				break;
			}
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {}
	}
	
	class OrgTreeTask extends AsyncTask<Void, Integer, Void> {
		/** The outer screen, read by the split-out callbacks. */
		final WorkNotificationListActivity activity = WorkNotificationListActivity.this;

		private OrgTreeTask() {}

		@Override
		public Void doInBackground(Void... paras) {
			HotLineApi.getHotLines(null, new HotLineCallback(this));
			return null;
		}
	}
	
	class HotLineLoadTask extends AsyncTask<String, Integer, HotLineResult> {
		/** The outer screen, read by the split-out callbacks. */
		final WorkNotificationListActivity activity = WorkNotificationListActivity.this;
		int type;
		/**
		 * Stays -1 when the two-argument constructor is used.
		 */
		int groupId = -1;
		String emplId;
		public HotLineLoadTask(int groupId, int type, String emplId) {
			this.groupId = groupId;
			this.type = type;
			this.emplId = emplId;
		}
		
		public HotLineLoadTask(int type, String emplId) {
			this.type = type;
			this.emplId = emplId;
		}

		@Override
		protected void onPreExecute() {
			if(progressDialog != null) progressDialog.show();
		}

		@Override
		protected HotLineResult doInBackground(String... params) {
			Map<String, String> qs = null; 
			// The single argument, which loadHotLines passes as deptId, is sent under the key
			// emplId; with no argument the map stays null.
			if(params != null && params.length > 0) {
				qs = new HashMap<String, String>();
				qs.put("emplId", params[0]);
			}
			
			// The result reaches the screen through the callback, not through the return value,
			// which is always null.
			SearchApi.searchOrgTree(qs, new OrgTreeCallback(this));
			return null;
		}
	}
}
