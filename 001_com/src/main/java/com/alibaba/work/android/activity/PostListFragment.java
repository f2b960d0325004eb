/*
 * Shows a pull-to-refresh list of posts of the kind named by the "type" argument and pages through
 * it by cursor. requestPosts sends one request at a time, guarded by requestId. PostListCallback
 * then stores the next cursor and posts PostListUpdater or PostLoadFailedRunnable to the handler;
 * these replace the list in "down" mode and append to it in "up" mode. The pull gesture, scrolling
 * to the end and onPageLeave choose the mode. A local broadcast receiver applies deletes and count
 * changes sent back with the position and msg_type that openPostDetail passes, and onStop caches
 * the posts and cursor through StatUtils.
 */
package com.alibaba.work.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.aliwork.api.PostApi;
import com.alibaba.aliwork.framework.domains.post.PostDomainResult;
import com.alibaba.aliwork.framework.domains.post.PostEntity;
import com.alibaba.aliwork.framework.domains.post.PostExtension;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.alibaba.fastjson.JSON;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseFragment;
import com.alibaba.work.android.adapter.WallPostAdapter;
import com.alibaba.work.android.media.MediaPlayerHelper;
import com.alibaba.work.android.utils.StatUtils;
import com.alibaba.work.android.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostListFragment extends BaseFragment {
	/** 微博列表 */
	List<PostEntity> posts;
	/** 列表适配器 */
	WallPostAdapter adapter;
	private final int pageStart = 0;
	/** 加载更多的类型 */
	String loadMode = "down";
	/** 微博页的游标值 */
	long cursor = 0;

	/** 拉到底部加载更多 */
	boolean isLoading;
	/**
	 * Callbacks post their UI work here. onDestroy empties its queue and sets it to null, and the
	 * callbacks skip posting when it is null.
	 */
	Handler handler = new Handler();
	/** rest请求标识 */
	int requestId = 0;
	/** 列表 */
	PullToRefreshListView pullRefreshList;
	private ListView listView;
	private View footerView;
	Button loadMoreButton;
	TextView loadingText;
	/**
	 * Set from the type in onCreate, and saved and restored with the cursor in the instance state.
	 */
	private String requestUrl = null;
	private String msgType;
	private PostUpdateReceiver updateReceiver = new PostUpdateReceiver();

	/**
	 * Number of posts asked for in each request, sent as the "size" parameter.
	 */
	private static int PAGE_SIZE = 10;

	/**
	 * Applies post edits made elsewhere, delivered through the local broadcast registered in
	 * onCreate.
	 */
	private class PostUpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver is registered only for this action, so this check runs for each
			// broadcast it gets. A broadcast whose msg_type differs from this fragment's type is
			// dropped.
			if (intent.getAction().equals(
					"com.alibaba.work.android.activity.WorkShareMessageFragment.modify")) {
				if (!msgType.equals(intent.getStringExtra("msg_type"))) {
					return;
				}
			}
			String type = intent.getStringExtra("type");
			// -1 marks an extra that was not sent.
			int positon = intent.getIntExtra("position", -1);
			int commentNum = intent.getIntExtra("commentNum", -1);
			int forwardNum = intent.getIntExtra("forwardNum", -1);
			int supportNum = intent.getIntExtra("supportNum", -1);

			// Drops positions outside the list before any get. For example, position 5 with 5
			// posts is ignored.
			if (positon < 0 || positon >= posts.size()) {
				return;
			}
			// The old count is read before any change so that it can be compared with the new
			// support count below.
			int singCount = posts.get(positon).getSingCount();

			if ("delete".equals(type)) {
				if (positon != -1)
					posts.remove(positon);

			} else if ("update".equals(type)) {
				PostEntity post = posts.get(positon);
				if (positon != -1) {
					if (commentNum != -1) {
						post.setCommentCount(commentNum);
					}
					if (forwardNum != -1) {
						post.setForwardingCount(forwardNum);
					}
					if (supportNum != -1) {
						// A support count that differs from the old one marks the post as
						// supported by me. For example, old 3 and new 4 set the flag. An equal
						// count leaves the flag as it was.
						if (singCount != -1) {
							if (singCount != supportNum)
								post.setSingByMe(true);

						}
						post.setSingCount(supportNum);
					}
				}
			}
			// Redraws the rows after a delete or an update. Other types reach this line too but
			// change nothing.
			adapter.notifyDataSetChanged();
		}
	}

	public PostListFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the types "allPostMsg" and "myFollowPostMsg" lead requestPosts to send a request.
		msgType = getArguments().getString("type");
		if ("allPostMsg".equals(msgType)) {
			requestUrl = "/post/getAllPostsMsg.json";
		} else if ("myFollowPostMsg".equals(msgType)) {
			requestUrl = "/post/getMainPosts.json";
		}
		// The list is created before onCreateView, and the adapter wraps this same instance. The
		// callbacks' clear and addAll therefore show after notifyDataSetChanged.
		posts = new ArrayList<PostEntity>();
		// Registered in onCreate and unregistered in onDestroy, so edits made while another
		// screen is in front are still applied.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				updateReceiver,
				new IntentFilter(
						"com.alibaba.work.android.activity.WorkShareMessageFragment.modify"));
		initialize();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The saved cursor is restored in onActivityCreated. The first request there runs in the
		// default "down" mode, which sets the cursor to 0 before sending.
		super.onSaveInstanceState(outState);
		outState.putString("openUrl", requestUrl);
		outState.putLong("currentCursor", cursor);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.msg_refresh_down, container,
				false);
		pullRefreshList = (PullToRefreshListView) view
				.findViewById(R.id.pull_down_refresh);

		listView = pullRefreshList.getRefreshableView();
		adapter = new WallPostAdapter(
				this.getActivity(), posts, "msg", listView);
		/** 在拉到底部时加载更多 */
		footerView = inflater.inflate(
				R.layout.work_common_list_footer_view_show_more, null);
		loadMoreButton = (Button) footerView.findViewById(R.id.btnShowMore);
		loadingText = (TextView) footerView.findViewById(R.id.tvLoading);

		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		pullRefreshList.setOnRefreshListener(new PostRefreshListener(this));
		// When scrolling stops with the last row visible, the next page is requested in "up" mode.
		pullRefreshList.setOnScrollListener(new PostScrollListener(this));
		pullRefreshList.getRefreshableView().setOnItemClickListener(
				new PostItemClickListener(this));

		return view;
	}

	@Override
	public void onDestroy() {
		// Queued runnables are dropped so that none runs against a destroyed view.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
				updateReceiver);
		super.onDestroy();
	}

	/**
	 * Sends a page request only while no other is pending. In "up" mode the footer switches to
	 * loading text even if no request is sent. "down" restarts at cursor 0, and "up" sends the
	 * cursor from the last reply. For example, the first load sends size 10 and cursor 0; if the
	 * reply gives a next cursor of 42, scrolling to the end sends cursor 42.
	 */
	final void requestPosts() {
		if ("up".equalsIgnoreCase(loadMode)) {
			loadMoreButton.setVisibility(View.GONE);
			loadingText.setVisibility(View.VISIBLE);
		}
		if (requestId == 0) {
			// The id marks a request in flight until PostListCallback resets it to 0.
			requestId = new Random().nextInt();
			Map<String, String> parameter = new HashMap<String, String>();
			parameter.put("size", String.valueOf(PAGE_SIZE));
			if ("down".equalsIgnoreCase(loadMode)) {
				cursor = 0;
			}
			parameter.put("cursor", String.valueOf(cursor));
			if ("allPostMsg".equals(msgType)) {
				PostApi.getAllPostsMsg(requestId, parameter, postCallback);
			} else if ("myFollowPostMsg".equals(msgType)) {
				PostApi.getMainPosts(requestId, parameter, postCallback);
			}
		}
	}

	/**
	 * One callback instance serves every request. It is created with the fragment, so it exists
	 * before onActivityCreated first calls requestPosts.
	 */
	private ResultHandler<PostDomainResult> postCallback = new PostListCallback(
			this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			requestUrl = savedInstanceState.getString("openUrl");
			cursor = savedInstanceState.getLong("currentCursor", 0);
		}
		/* 启动请求 */
		requestPosts();
		// Shows the pull indicator for the first load. PostListUpdater or PostLoadFailedRunnable
		// ends it.
		pullRefreshList.setRefreshing();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops any playing media when the fragment goes to the background.
		MediaPlayerHelper.getInstance().stop();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Only a non-empty list is cached, as a JSON object with "values" and "cursor" keys,
		// stored under the post type.
		if (posts != null && posts.size() > 0) {
			try {
				JSONObject data = new JSONObject();
				data.put("values", new JSONArray(posts));
				data.put("cursor", cursor);
				StatUtils.putStat(getActivity(), data, msgType);
			} catch (JSONException e) {
				Log.e("cache data", "cache data for all post messages error.");
			}
		}
	}

	private void initialize() {

	}

	/**
	 * position indexes posts directly. The detail screen gets the post as JSON together with its
	 * position and msg_type, which come back in the broadcast that PostUpdateReceiver applies.
	 */
	final void openPostDetail(int position) {
		Intent intent = new Intent(this.getActivity(),
				WorkPostDetailsActivity.class);
		PostEntity post = this.posts.get(position);
		if (post != null) {
			intent.putExtra("postDataString",
					JSON.toJSONString(post));
			intent.putExtra("position", position);
			intent.putExtra("msg_type", this.msgType);
			intent.putExtra("postId", post.getPostId());
			PostExtension extension = post.getExtension();
			// An event id is added only when the post's extension has type "event".
			if ((extension != null)
					&& ("event".equals(extension.getType())))
				intent.putExtra("eventId", extension.getId());
			this.startActivity(intent);
		}
	}

	@Override
	public void onPageLeave() {
		pullRefreshList.setRefreshing();
		loadMode = "down";
		requestPosts();
	}

}
