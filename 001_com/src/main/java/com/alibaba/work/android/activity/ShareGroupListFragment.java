/*
 * Shows two tabs of groups, joined (tab 0) and created (tab 1), in one pull-to-refresh list with a
 * show-more footer. requestPage works out the page offset from loadMode and sends the current
 * tab's request, one at a time per tab through its request id. The callbacks fill joinedGroups or
 * createdGroups and send the handler a message whose what code tells handleMessage which tab
 * title, footer and list to update. Any other code only redraws the list and ends the pull.
 */
package com.alibaba.work.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.aliwork.api.EventApi;
import com.alibaba.aliwork.framework.domains.event.EventDomain;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseFragment;
import com.alibaba.work.android.adapter.BaseListAdapter;
import com.alibaba.work.android.adapter.GroupListAdapter;
import com.alibaba.work.android.utils.ToastUtils;
import com.alibaba.work.android.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ShareGroupListFragment extends BaseFragment implements
		Handler.Callback {

	// UI
	PullToRefreshListView refreshListView;
	private TextView subGroupTab, createGroupTab;
	TextView loadingText;
	View footerView;
	Button loadMoreButton;

	private BaseListAdapter<EventDomain> adapter;
	String loadMode = "down";

	/**
	 * Message codes for handleMessage. Code 0, sent when a request fails or a reply has no
	 * content, matches none of them and only ends the pull.
	 */
	int createdMoreWhat = 3;
	int joinedMoreWhat = 4;
	int createdRefreshWhat = 5;
	int joinedRefreshWhat = 6;

	// 分页相关
	private int pageSize = 10;
	/**
	 * One-based page number sent as "offset". "down" resets it to 1, and each "up" request adds
	 * one. Both tabs share it, and each tab switch reloads in "down" mode.
	 */
	private long pageOffset = 1;

	// 页签相关
	int currentTab = 0; // 默认为我加入的群

	/**
	 * Both lists are kept across tab switches. A callback clears a list only on a "down" load.
	 */
	List<EventDomain> joinedGroups = new ArrayList<EventDomain>();
	List<EventDomain> createdGroups = new ArrayList<EventDomain>();

	// REST请求标识
	int joinedRequestId = 0;
	/**
	 * Each id is non-zero while that tab's request is pending. The callbacks reset it to 0, and
	 * onDestroy cancels any id still set.
	 */
	int createdRequestId = 0;

	/**
	 * Built in onCreate with this fragment as its callback, so messages from the network callbacks
	 * reach handleMessage on the main thread.
	 */
	Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.work_share_group_view, container,
				false);

		refreshListView = (PullToRefreshListView) v
				.findViewById(R.id.grpWall);
		subGroupTab = (TextView) v.findViewById(R.id.subGroup);
		createGroupTab = (TextView) v.findViewById(R.id.createGroup);

		footerView = inflater.inflate(
				R.layout.work_common_list_footer_view_show_more, null);
		loadMoreButton = (Button) footerView.findViewById(R.id.btnShowMore);
		loadingText = (TextView) footerView.findViewById(R.id.tvLoading);

		loadMoreButton.setOnClickListener(new LoadMoreClickListener(this));
		refreshListView.getRefreshableView().addFooterView(footerView);
		// The adapter starts on the current tab's list. A refresh message later switches it with
		// setItems.
		if (currentTab == 0) {
			adapter = new GroupListAdapter(getActivity(), joinedGroups);
		} else {
			adapter = new GroupListAdapter(getActivity(), createdGroups);
		}

		refreshListView.getRefreshableView().setAdapter(adapter);
		refreshListView.setOnRefreshListener(new GroupRefreshListener(this));

		subGroupTab.setOnClickListener(new JoinedTabClickListener(this));
		createGroupTab.setOnClickListener(new CreatedTabClickListener(this));

		bindItemClick();

		// Runs in onCreateView, so a first-page request goes out each time the view is built.
		loadFirstPage();

		return v;
	}

	/**
	 * group cell的点击事件。
	 */
	private void bindItemClick() {
		refreshListView.getRefreshableView()
				.setOnItemClickListener(new GroupItemClickListener(this));
	}

	@Override
	public boolean handleMessage(Message msg) {

		// A "more" message with arg1 0, an empty page, hides the whole footer. Otherwise the
		// button comes back. The tab title shows the total count from obj in parentheses.
		if (msg.what == createdMoreWhat) {
			createGroupTab.setText("我创建的群" + "(" + msg.obj
					+ ")");
			if (msg.arg1 == 0) {
				ToastUtils.showToast("没有更多群");
				footerView.setVisibility(View.GONE);
			} else {
				loadMoreButton.setVisibility(View.VISIBLE);
				loadingText.setVisibility(View.GONE);
			}
			// Going back to "down" here undoes the "up" mode that LoadMoreClickListener set.
			loadMode = "down";
		} else if (msg.what == joinedMoreWhat) {
			subGroupTab.setText("我加入的群" + "(" + msg.obj
					+ ")");
			if (msg.arg1 == 0) {
				ToastUtils.showToast("没有更多群");
				footerView.setVisibility(View.GONE);
			} else {
				loadMoreButton.setVisibility(View.VISIBLE);
				loadingText.setVisibility(View.GONE);
			}
			loadMode = "down";
		} else if (msg.what == joinedRefreshWhat) {
			subGroupTab.setText("我加入的群" + "(" + msg.obj
					+ ")");
			// setItems points the shared adapter at this tab's list, which is how a tab switch
			// takes effect on screen.
			adapter.setItems(joinedGroups);
			loadMoreButton.setVisibility(View.VISIBLE);
			loadingText.setVisibility(View.GONE);
		} else if (msg.what == createdRefreshWhat) {
			createGroupTab.setText("我创建的群" + "(" + msg.obj
					+ ")");
			adapter.setItems(createdGroups);
			loadMoreButton.setVisibility(View.VISIBLE);
			loadingText.setVisibility(View.GONE);
		}
		// This runs for every code, including 0, so each delivered message ends the pull
		// indicator.
		adapter.notifyDataSetChanged();
		refreshListView.onRefreshComplete();
		return true;
	}

	private void loadFirstPage() {
		updateTabStyle();
		footerView.setVisibility(View.VISIBLE);
		requestPage();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onPageLeave() {
		loadMode = "down";
		refreshListView.setRefreshing();
		requestPage();
	}

	/**
	 * pageOffset changes here, before the per-tab methods check for a pending request. For
	 * example, the first page sends offset 1 and size 10, and two show-more taps then send offsets
	 * 2 and 3.
	 */
	final void requestPage() {
		if ("up".equalsIgnoreCase(loadMode)) {
			loadMoreButton.setVisibility(View.GONE);
			loadingText.setVisibility(View.VISIBLE);
		}
		if ("down".equalsIgnoreCase(loadMode)) {
			pageOffset = 1;
		} else {
			pageOffset++;
		}
		Map<String, String> parameter = new HashMap<String, String>();
		parameter.put("offset", String.valueOf(pageOffset)); // 当前页
		parameter.put("size", String.valueOf(pageSize));
		if (currentTab == 0) {
			requestJoinedGroups(parameter);
		} else {
			requestCreatedGroups(parameter);
		}
	}

	private void requestJoinedGroups(Map<String, String> parameter) {
		// A pending request for this tab makes the call do nothing. The callback clears the id on
		// success or failure.
		if (joinedRequestId == 0) {
			joinedRequestId = new Random().nextInt();
			EventApi.getUserSubEvents(joinedRequestId, parameter,
					new JoinedGroupsCallback(this));
		}
	}

	private void requestCreatedGroups(Map<String, String> parameter) {
		if (createdRequestId == 0) {
			createdRequestId = new Random().nextInt();
			EventApi.getUserCreateEvents(createdRequestId, parameter,
					new CreatedGroupsCallback(this));
		}
	}

	/**
	 * Marks the current tab by colour and selected state. Values other than 0 and 1 change
	 * nothing.
	 */
	final void updateTabStyle() {
		switch (currentTab) {
		case 0:
			subGroupTab.setTextColor(getResources().getColor(
					R.color.work_search_tab_color));
			subGroupTab.setSelected(true);
			createGroupTab.setTextColor(getResources().getColor(R.color.black));
			createGroupTab.setSelected(false);
			break;
		case 1:
			subGroupTab.setTextColor(getResources().getColor(R.color.black));
			subGroupTab.setSelected(false);
			createGroupTab.setTextColor(getResources().getColor(
					R.color.work_search_tab_color));
			createGroupTab.setSelected(true);
			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		// Removes queued messages, then cancels by id only the requests still marked pending.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (joinedRequestId != 0) {
			EventApi.cancelRequest(joinedRequestId);
		}
		if (createdRequestId != 0) {
			EventApi.cancelRequest(createdRequestId);
		}
		super.onDestroy();
	}

}
