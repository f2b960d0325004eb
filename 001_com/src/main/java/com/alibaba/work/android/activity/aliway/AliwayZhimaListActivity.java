/*
 * Shows the score records of one post or thread in a pull-to-refresh list with a show-more footer.
 * onCreate reads the ids and the count from the intent, builds the list and loads the first page.
 * A pull, the show-more button or an idle scroll to the end all go through loadZhimaPage, which
 * picks the page from loadMode and asks CreditApi, passing this activity to a ZhimaListCallback.
 * Leaving by the back key or the back button returns RESULT_OK with the adapter's deletion flag
 * and the post id.
 */
package com.alibaba.work.android.activity.aliway;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.adapter.ZhimaCommentAdapter;
import com.alibaba.work.android.net.async.PostsLoader;
import com.alibaba.work.android.net.model.entity.ZhimaComment;
import com.alibaba.work.android.service.impl.CreditApi;
import com.alibaba.work.android.service.impl.ServiceLookup;
import com.alibaba.work.android.utils.ConnectivityUtils;
import com.alibaba.work.android.utils.ToastUtils;
import com.alibaba.work.android.widget.PullToRefreshBase;
import com.alibaba.work.android.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于“芝麻”评分记录的另起页面显示
 */

public class AliwayZhimaListActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
		PullToRefreshBase.OnRefreshListener {

	private ImageButton backButton;

	View footerView;
	Button showMoreButton;
	TextView loadingText;
	PullToRefreshListView zhimaList;
	private ListView listView;
	ZhimaCommentAdapter zhimaAdapter;
	private PostsLoader currentRequest;
	private String threadId;
	private String postId;
	int creditCount;
	List<ZhimaComment> zhimaItems = new ArrayList<ZhimaComment>();

	/**
	 * 101 reloads from page 1 and 102 moves to the next page; the value stays until the next
	 * refresh or more-load sets it.
	 */
	int loadMode = 101;

	/**
	 * One past the last visible position; it is updated on every scroll and compared with the
	 * adapter count when scrolling stops.
	 */
	private int lastVisibleItem = -1;
	/**
	 * While this is true, reaching the end by scrolling starts no new load.
	 */
	boolean loadingMore = false;
	private int pageNumber = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aliway_zhima_list_activity);

		readIntentExtras();
		initViews();

		// Shows the refresh indicator before the first load, which uses the default loadMode 101.
		zhimaList.setRefreshing();

		loadZhimaPage();
	}

	private void readIntentExtras() {
		this.threadId = getIntent().getStringExtra("tid");
		this.postId = getIntent().getStringExtra("pid");
		String creditCountStr = getIntent().getStringExtra("credit_count");
		try {
			// A missing or non-numeric credit_count makes parseInt throw, so the count falls back
			// to 0.
			this.creditCount = Integer.parseInt(creditCountStr);
		} catch (Exception e) {
			this.creditCount = 0;
		}
	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_back);
		backButton.setOnClickListener(this);

		// listView
		footerView = LayoutInflater.from(this).inflate(R.layout.work_common_list_footer_view_show_more, null);
		showMoreButton = (Button) footerView.findViewById(R.id.btnShowMore);
		loadingText = (TextView) footerView.findViewById(R.id.tvLoading);
		showMoreButton.setOnClickListener(this);
		zhimaList = (PullToRefreshListView) findViewById(R.id.lv_zhima);
		listView = zhimaList.getRefreshableView();
		listView.setFooterDividersEnabled(false);
		zhimaAdapter = new ZhimaCommentAdapter(this, zhimaItems);
		// The footer is added before setAdapter, which older Android versions require, and it
		// starts out invisible.
		listView.addFooterView(footerView);
		listView.setAdapter(zhimaAdapter);
		footerView.setVisibility(View.INVISIBLE);

		zhimaList.setOnRefreshListener(this);
		zhimaList.setOnScrollListener(this);
	}

	private void finishWithResult() {
		Intent resultIntent = new Intent(AliwayZhimaListActivity.this, AliwayDetailActivity.class);
		// The caller gets RESULT_OK with whether the adapter recorded a deletion and the post id,
		// whichever way the user leaves.
		resultIntent.putExtra("isDoDelete", zhimaAdapter.isDeleted());
		resultIntent.putExtra("pid", postId);
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
			// Returning true consumes the key, so the default back handling, which would finish
			// without this result, does not run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {

		if (view == this.backButton) {
			finishWithResult();
			return;
		} else if (view == this.showMoreButton) {
			loadMode = 102;
			loadZhimaPage();
			return;
		}
	}

	@Override
	public void onRefresh() {
		loadMode = 101;
		loadZhimaPage();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		lastVisibleItem = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动到底部时加载更多
		int itemsLastIndex = view.getAdapter().getCount() - 1;
		int lastIndex = itemsLastIndex + 1;

		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleItem == lastIndex) {
			if (loadingMore) {
				return;
			}
			loadMode = 102;
			loadZhimaPage();
		}
	}

	private void loadZhimaPage() {
		// Without a network, a toast is shown, the refresh indicator ended and the page number
		// stays unchanged.
		if (!ConnectivityUtils.isAnyNetworkConnected(AliwayZhimaListActivity.this)) {
			zhimaList.onRefreshComplete();
			ToastUtils.showToast(getString(R.string.network_fail));
			return;
		}
		Map<String, String> args = new HashMap<String, String>();

		// A refresh restarts at page 1; a more-load swaps the show-more button for the loading
		// text and advances the page, so refresh, more, more asks for pages 1, 2 and 3.
		if (loadMode == 101) {
			pageNumber = 1;
		} else if (loadMode == 102) {
			showMoreButton.setVisibility(View.GONE);
			loadingText.setVisibility(View.VISIBLE);
			++pageNumber;
		}

		// Each page holds 30 records; a non-empty pid is sent in preference to tid, and when both
		// are empty neither is sent.
		args.put("page", String.valueOf(pageNumber));
		args.put("pageSize", String.valueOf(30));
		args.put("token", AlilangSDK.getAccessToken());
		if (!TextUtils.isEmpty(postId)) {
			args.put("pid", postId);
		} else if (!TextUtils.isEmpty(threadId)) {
			args.put("tid", threadId);
		}
		CreditApi api = ServiceLookup.resolveService(CreditApi.class);
		currentRequest = api.getCreditList(args, new ZhimaListCallback(this));
	}

}
