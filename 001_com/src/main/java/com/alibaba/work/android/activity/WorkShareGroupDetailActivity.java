/*
 * Shows one group's details and a paged list of its posts. onCreate builds the handler and views,
 * then calls loadGroupInfo. That method reads groupId from the intent, asks EventApi for the group
 * with GroupInfoCallback, and immediately starts refreshPosts. bindGroup fills the header from an
 * EventDomain. Post requests go through PostApi with a single shared callback, and refreshType
 * records whether a request was a refresh or a load-more. handleMessage hides the loading bar and
 * redraws the list on MSG_COMPLETE, or closes the screen on MSG_EXIST. onDestroy cancels both
 * request ids.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.aliwork.api.EventApi;
import com.alibaba.aliwork.api.PostApi;
import com.alibaba.aliwork.framework.domains.approvetaskdetail.RelationPersonInfo;
import com.alibaba.aliwork.framework.domains.event.EventDomain;
import com.alibaba.aliwork.framework.domains.post.PostDomainResult;
import com.alibaba.aliwork.framework.domains.post.PostEntity;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.adapter.WallPostAdapter;
import com.alibaba.work.android.define.ServerConfig;
import com.alibaba.work.android.utils.DateUtils;
import com.alibaba.work.android.widget.PullToRefreshBase;
import com.alibaba.work.android.widget.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 群组详情界面.
 */
public class WorkShareGroupDetailActivity extends BaseActivity implements
		Handler.Callback, View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener {

	private static final String TAG = WorkShareGroupDetailActivity.class
			.getSimpleName();

	/**
	 * Code handled by hiding the loading bar, redrawing the posts and ending the pull animation.
	 */
	private static final int MSG_COMPLETE = 100;
	/**
	 * Code handled by closing this screen and telling the user they are no longer in the group.
	 */
	private static final int MSG_EXIST = 500;

	private PullToRefreshListView refreshList;
	private ListView postListView;
	private View footerView;

	private Button showMoreButton;

	private WallPostAdapter postAdapter;

	private LinearLayout loadingBar;

	private ImageButton publishButton;
	private ImageButton backButton;

	/** 群描述 **/
	private LinearLayout descLayout;
	/** logo **/
	private ImageView logoView;
	/** 群组名称 **/
	private TextView nameView;
	/** 群创建人 **/
	private TextView creatorView;
	/** 创建时间 **/
	private TextView createdView;
	/** 群成员 **/
	private TextView followersView;
	/** 分享量 **/
	private TextView postsCountView;
	/** 介绍 **/
	private TextView introView;

	/** 分页游标 **/
	private long cursor = 0;
	/** 分页大小 **/
	private int pageSize = 10;

	/**
	 * Cursor for the next page, sent only by loadMorePosts; refreshPosts sends cursor instead.
	 */
	long nextCursor = 0;

	Handler handler;

	private String coverPic;

	String groupId;

	/**
	 * List shared with postAdapter. onItemClick reads it with the row position shifted down by
	 * one.
	 */
	List<PostEntity> posts = new ArrayList<PostEntity>();

	/**
	 * Random request ids, kept so that onDestroy, and for posts the next request, can cancel the
	 * outstanding call.
	 */
	private int groupRequestId = 0;
	private int postsRequestId = 0;

	/**
	 * Set to REFRESH or MORE just before each posts request. It is package-visible, so code in
	 * this package can tell which kind of request is in flight.
	 */
	String refreshType = "";

	/**
	 * One callback instance serves both refresh and load-more requests.
	 */
	private ResultHandler<PostDomainResult> postsCallback = new GroupPostsCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		handler = new Handler(this);
		setContentView(R.layout.work_share_group_detail);

		initViews();
		loadGroupInfo();
	}

	/**
	 * Shows the header and overwrites groupId with the id taken from the group data.
	 */
	final void bindGroup(EventDomain group) {
		descLayout.setVisibility(View.VISIBLE);
		// 群id
		groupId = group.getId();

		nameView.setText(group.getTitle());

		// 群创建人
		RelationPersonInfo creator = group.getCreator();
		// A null creator leaves the creator text unchanged.
		if (creator != null) {
			this.creatorView.setText(creator.getName());
		}

		// 创建日
		this.createdView.setText("发起于"
				+ DateUtils.formatChineseDate(new Date(group.getCreatedAt())));

		// 群成员
		this.followersView.setText(group.getTotalFollowCount() + "个群成员");
		// 分享量
		this.postsCountView.setText(group.getPostCount() + "个分享");

		this.introView.setText(group.getDescription());

		coverPic = group.getCoverPic();

		// For group id 713317 no logo is loaded. Otherwise the logo is read from serverUrl plus
		// "/" plus coverPic, so a coverPic of "a/b.png" gives serverUrl + "/a/b.png".
		if (!"713317".equals(groupId)) {
			// 更新logo
			String logoUrl = ServerConfig.serverUrl + "/" + coverPic;
			ImageLoader.getInstance().displayImage(logoUrl, logoView,
					XyjApplication.userLogoOptions);
		}
	}

	/**
	 * * 加载一个群的信息
	 */
	private void loadGroupInfo() {

		// The bar stays visible until a MSG_COMPLETE message is handled.
		this.loadingBar.setVisibility(View.VISIBLE);

		Intent intent = getIntent();

		groupId = intent.getStringExtra("groupId");

		Random random = new Random();
		groupRequestId = random.nextInt();

		Map<String, String> params = new HashMap<String, String>();
		params.put("eventId", groupId);

		EventApi.getEventById(groupRequestId, params,
				new GroupInfoCallback(this));

		// The posts request starts right after the group request without waiting for it, using the
		// groupId taken from the intent.
		refreshPosts();
	}

	/**
	 * 刷新群组分享列表
	 */
	private void refreshPosts() {
		// 设置刷新模式
		refreshType = "REFRESH";

		// A posts request that is still outstanding is cancelled before a new id is drawn, so a
		// late reply to the old request cannot be mistaken for the new one.
		if (postsRequestId != 0) {
			PostApi.cancelRequests(postsRequestId);
		}

		Random randomPost = new Random();
		postsRequestId = randomPost.nextInt();
		// params
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("eventId", groupId);
		// cursor is not changed anywhere in this class, so a refresh always asks for the first
		// pageSize posts.
		postParams.put("cursor", String.valueOf(cursor));
		postParams.put("size", String.valueOf(pageSize));
		postParams.put("cursor4New", "false");
		// 请求动态
		PostApi.getEventPosts(postsRequestId, postParams, postsCallback);
	}

	/**
	 * 加载更多
	 */
	private void loadMorePosts() {
		refreshType = "MORE";

		if (postsRequestId != 0) {
			PostApi.cancelRequests(postsRequestId);
		}
		Random randomPost = new Random();
		postsRequestId = randomPost.nextInt();
		// params
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("eventId", groupId);
		// Load-more differs from refreshPosts only in sending nextCursor as the cursor and setting
		// refreshType to MORE.
		postParams.put("cursor", String.valueOf(nextCursor));
		postParams.put("size", String.valueOf(pageSize));

		// 是否去更新该用户的新帖数
		postParams.put("cursor4New", "false");
		PostApi.getEventPosts(postsRequestId, postParams, postsCallback);
	}

	private void initViews() {

		// 群描述
		this.descLayout = (LinearLayout) findViewById(R.id.group_detail_desc);
		// logo
		this.logoView = (ImageView) findViewById(R.id.group_detail_logo);
		// 群组名称
		this.nameView = (TextView) findViewById(R.id.txt_group_detail_name);
		// 创建人
		this.creatorView = (TextView) findViewById(R.id.txt_group_detail_creator);
		// 创建时间
		this.createdView = (TextView) findViewById(R.id.txt_group_detail_gmtCreat);
		// 群成员
		this.followersView = (TextView) findViewById(R.id.txt_group_detail_followers);
		// 分享量
		this.postsCountView = (TextView) findViewById(R.id.txt_group_detail_posts_num);
		// 简介
		this.introView = (TextView) findViewById(R.id.group_detail_introduce);
		// 进度条
		this.loadingBar = (LinearLayout) findViewById(R.id.loadingBar);

		this.refreshList = (PullToRefreshListView) findViewById(R.id.list_share_postwall);
		this.postListView = this.refreshList.getRefreshableView();
		this.refreshList.setOnRefreshListener(this);
		this.postListView.setOnItemClickListener(this);

		this.publishButton = (ImageButton) findViewById(R.id.btn_share_publish);
		this.backButton = (ImageButton) findViewById(R.id.btn_share_back);

		this.publishButton
				.setOnClickListener(new GroupDetailPublishClickListener(this));
		this.backButton
				.setOnClickListener(new GroupDetailBackClickListener(this));

		// loading footer
		this.footerView = LayoutInflater.from(this).inflate(
				R.layout.work_common_list_footer_view_show_more, null);
		// The footer is added before setAdapter is called below.
		this.postListView.addFooterView(footerView);
		this.showMoreButton = (Button) footerView
				.findViewById(R.id.btnShowMore);
		this.showMoreButton.setOnClickListener(this);

		// The adapter gets the "group" type and the list view together with the shared posts list.
		this.postAdapter = new WallPostAdapter(this, posts, "group",postListView);
		this.postListView.setAdapter(this.postAdapter);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_COMPLETE:
			// Runs after both refreshes and load-mores, so it also ends any pull-to-refresh
			// animation that is running.
			loadingBar.setVisibility(View.GONE);

			this.postAdapter.notifyDataSetChanged();
			this.refreshList.onRefreshComplete();
			break;
		case MSG_EXIST:
			// finish is called first; the toast still appears because finish does not destroy the
			// activity at once.
			finish();
			Toast.makeText(this, "您已不在此群中", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
		// Returns true for every code, including unknown ones, so the Handler's own handleMessage
		// never runs.
		return true;
	}

	@Override
	public void onRefresh() {
		this.refreshPosts();
	}

	@Override
	public void onClick(View v) {
		// The show-more button is the only view in this class given this listener, so every click
		// here loads more posts.
		this.loadMorePosts();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent detailIntent = new Intent(this, WorkPostDetailsActivity.class);

		// Row positions are offset by one. Position 1 opens posts.get(0), and positions past
		// posts.size(), such as the footer, return without opening anything.
		if (position - 1 >= posts.size()) {
			return;
		}
		PostEntity post = posts.get(position - 1);
		if (post != null) {
			// The post is passed as its toString text, together with both of its ids.
			detailIntent.putExtra("postDataString", post.toString());
			detailIntent.putExtra("postId", post.getPostId());
			detailIntent.putExtra("laiwangPostId", post.getId());
			startActivity(detailIntent);
		}
	}

	@Override
	protected void onDestroy() {

		// Both outstanding requests are cancelled before the handler is cleared.
		PostApi.cancelRequests(postsRequestId);
		EventApi.cancelRequest(groupRequestId);

		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
	}

}
