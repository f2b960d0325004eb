/*
 * Searches posts by keyword and pages the results into a pull-to-refresh list. onCreate binds the
 * views, then hands this activity to listener objects, which can reach package-private fields such
 * as keyword, pageIndex and resultItems. performSearch decides whether to start a request, and
 * requestSearch issues it through CreditApi with a SearchResultCallback. The returned PostsLoader
 * is kept in currentRequest so that a new keyword or onDestroy can cancel it.
 */
package com.alibaba.work.android.activity.aliway;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.adapter.SearchResultAdapter2;
import com.alibaba.work.android.net.async.PostsLoader;
import com.alibaba.work.android.service.impl.CreditApi;
import com.alibaba.work.android.service.impl.ServiceLookup;
import com.alibaba.work.android.utils.AndroidUtils;
import com.alibaba.work.android.utils.ToastUtils;
import com.alibaba.work.android.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AliwaySearchActivity extends BaseActivity {

	EditText searchInput;
	LinearLayout resultBackground;
	private Button cancelButton;
	private ListView resultListView;

	PullToRefreshListView resultList;
	View footerView;
	Button showMoreButton;
	TextView loadingText;

	List<JSONObject> resultItems;
	SearchResultAdapter2 resultAdapter;
	ProgressDialog progressDialog;

	Button inputCancelButton;

	boolean loading = false;

	/**
	 * pageIndex sets the offset of the next request; retryCount is compared with it to limit
	 * repeat requests for the same keyword while one is still running.
	 */
	int pageIndex = 0;
	String keyword;
	String state = "init";
	int retryCount = 0;

	private PostsLoader currentRequest;
	private String lastKeyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.aliway_search);
		super.onCreate(savedInstanceState);
		bindViews();
		bindListeners();
	}

	private void bindViews() {
		searchInput = (EditText) findViewById(R.id.search_input);

		resultBackground = (LinearLayout) findViewById(R.id.search_result_background);

		resultList = (PullToRefreshListView) findViewById(R.id.search_result);
		cancelButton = (Button) findViewById(R.id.btn_cancel);

		inputCancelButton = (Button) findViewById(R.id.input_cancel);

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getResources().getString(R.string.tip_loading));
		progressDialog.setCancelable(true);

		resultListView = resultList.getRefreshableView();
		footerView = LayoutInflater.from(AliwaySearchActivity.this).inflate(R.layout.work_common_list_footer_view_show_more, null);
		showMoreButton = (Button) footerView.findViewById(R.id.btnShowMore);
		loadingText = (TextView) footerView.findViewById(R.id.tvLoading);

		// The footer is added before setAdapter, which older Android versions require, and it
		// starts out invisible.
		resultListView.addFooterView(footerView);
		footerView.setVisibility(View.INVISIBLE);
		resultListView.setFooterDividersEnabled(false);

		resultItems = new ArrayList<JSONObject>();
		resultAdapter = new SearchResultAdapter2(this, resultItems);
		resultListView.setAdapter(resultAdapter);

		AndroidUtils.toggleKeyboard(this, searchInput);
	}

	private void bindListeners() {

		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));

		searchInput.addTextChangedListener(new SearchTextWatcher(this));

		inputCancelButton.setOnClickListener(new ClearSearchListener(this));

		cancelButton.setOnClickListener(new BackClickListener(this));

		resultList.setOnRefreshListener(new RefreshListener(this));
		resultList.setOnScrollListener(new ScrollLoadListener(this));

		resultListView.setOnItemClickListener(new ItemClickListener(this));

	}

	final void performSearch() {
		// The caller must set keyword first; an empty one only ends the refresh indicator and
		// shows a prompt.
		if (TextUtils.isEmpty(keyword)) {
			ToastUtils.showToast("请输入你要搜索的内容");
			resultList.onRefreshComplete();
			return;
		}

		// For a repeated keyword, a new request goes out when none is running, when retryCount
		// differs from pageIndex, or on the first page. Example: with pageIndex 2, retryCount 2
		// and a request running, this call only drops retryCount to 1 and shows the dialog; the
		// next call sees 1 != 2 and requests again.
		if (keyword.equals(lastKeyword)) {
			if (this.currentRequest == null || this.currentRequest.isFinished() || (retryCount != pageIndex) || this.pageIndex == 0) {
				requestSearch(keyword);
			} else {
				// a positive count drops by one, anything else becomes 0
				retryCount = retryCount > 0 ? retryCount - 1 : 0;
				progressDialog.show();
				ToastUtils.showToast("努力搜索中。。。");
			}
		} else {
			// A new keyword restarts from the first page and cancels any request still running for
			// the old one.
			pageIndex = 0;
			retryCount = 0;
			if (this.currentRequest != null && !this.currentRequest.isFinished()) {
				this.currentRequest.cancel(true);
			}
			requestSearch(keyword);
		}
	}

	private void requestSearch(String keyword) {
		// lastKeyword is set here so the next performSearch can tell a repeated keyword from a new
		// one.
		this.lastKeyword = keyword;
		Map<String, String> query = new HashMap<String, String>();
		query.put("type", "web.阿里味儿");
		query.put("keyword", keyword);
		query.put("count", "10");
		// Pages hold 10 items, so pageIndex 3 asks for offset 30.
		query.put("offset", String.valueOf(pageIndex * 10));
		CreditApi api = ServiceLookup.resolveService(CreditApi.class);
		this.currentRequest = api.searchItems(query, new SearchResultCallback(this));
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the window goes away, and any unfinished request is
		// cancelled.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		if (this.currentRequest != null && !this.currentRequest.isFinished()) {
			this.currentRequest.cancel(true);
			this.currentRequest = null;
		}
		super.onDestroy();
	}

}
