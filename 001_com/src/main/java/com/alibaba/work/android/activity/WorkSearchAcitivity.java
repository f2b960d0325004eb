/*
 * Hosts a search box above a two-page pager, with saved search history on the first page and
 * server-supplied hot searches on the second. Submitting a key records it in SearchHistory,
 * refreshes the history list and opens SouRenSearchResultActivity with the key. Network results
 * come back as Handler messages whose codes pick which shared list to replace before the owning
 * fragment is refreshed. The pager adapter builds each fragment once and caches it in this
 * activity's fields, and building the hot page is what starts the hot-word request.
 */
package com.alibaba.work.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.aliwork.api.SearchApi;
import com.alibaba.aliwork.api.SuggestionApi;
import com.alibaba.aliwork.framework.domains.report.SearchUserItem;
import com.alibaba.aliwork.framework.domains.search.HotSearchDomain;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.adapter.HotSearchAdapter;
import com.alibaba.work.android.task.NetworkTask;
import com.alibaba.work.android.utils.SearchHistory;
import com.alibaba.work.android.widget.ProgressArcDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkSearchAcitivity extends BaseActivity implements Handler.Callback ,View.OnClickListener{

	private ViewPager pager;
	private PagerTabStrip tabStrip;
	private PagerAdapter pagerAdapter;
	private HistoryListFragment historyFragment;
	private HotListFragment hotFragment;
	EditText searchEdit;
	private ProgressBar progressBar;
	private Button cancelButton;
	Button inputCancelButton;
	ShowListFragment userFragment;
	private String searchKey;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		searchKey=this.getIntent().getStringExtra("searchKey");
		initViews();
	}

	/**
	 * Created during construction, before onCreate runs, so this activity's views are still null
	 * when the listener receives it.
	 */
	ShowListFragment.ContactNameCallback fragmentCallback = new SearchSelectListener(this);
	
	Handler handler;
	private void initViews() {
		// The handler is bound to this callback on the thread running onCreate, so handleMessage
		// runs on the UI thread.
		handler = new Handler(this);	

		// These lists and the history adapter are created before the pager gets its adapter
		// because SearchPagerAdapter.getItem dereferences them when it builds the pages.
		hotSearchItems=new ArrayList<HotSearchDomain>();
		userItems=new ArrayList<SearchUserItem>();
		
		progressBar = (ProgressBar)findViewById(R.id.progress);
		progressBar.setIndeterminateDrawable(
				new ProgressArcDrawable.ProgressDrawableBuilder(this)
				.setInterpolator(new DecelerateInterpolator())
				.setReversed(false)
				.build());
		progressBar.setVisibility(View.INVISIBLE);
		// Starts empty; the history page fills it when first created, and search() rebuilds it
		// after that.
		historyAdapter = new ArrayAdapter<String>(this, R.layout.souren_search_item, R.id.search_item_tv, new ArrayList<String>());
		pager = (ViewPager) findViewById(R.id.viewpager);
		pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager(), this);
		pager.setAdapter(pagerAdapter);
		tabStrip = (PagerTabStrip) findViewById(R.id.pagertab);
		tabStrip.setTabIndicatorColor(getResources().getColor(R.color.orange));
		tabStrip.setBackgroundResource(R.drawable.public_bg);
		tabStrip.setTextColor(getResources().getColor(R.color.orange));
		tabStrip.setDrawFullUnderline(false);
		tabStrip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
		
		searchEdit = (EditText)findViewById(R.id.search_et);
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchEdit.addTextChangedListener(new SearchTextWatcher2(this));
		
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		
		inputCancelButton = (Button) findViewById(R.id.input_cancel);
		inputCancelButton.setOnClickListener(this);
		// A non-empty key from the launching intent prefills the box and is added to history; the
		// cursor goes to the end so typing appends to it.
		if(!TextUtils.isEmpty(searchKey)){
			searchEdit.setText(searchKey);
			SearchHistory.addHistory(this, searchKey);
			searchEdit.setSelection(searchKey.length());
			
		}
	}
	
	@Override
	protected void onDestroy() {
		// History is persisted here, so keys added while the screen was open are saved when it is
		// destroyed.
		SearchHistory.saveHistory(this);
		if (this.handler != null) {
			// Dropping queued messages keeps handleMessage from touching the views of a destroyed
			// screen.
			this.handler.removeCallbacksAndMessages(null);
			this.handler = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Adds the key to history, then clears and refills the history adapter from SearchHistory so
	 * the first page shows the new entry, and opens the results screen with the key under the
	 * "key" extra.
	 */
	final void search(String key) {
		SearchHistory.addHistory(this, key);
		ArrayList<String> historys = SearchHistory.getHistory(this);
		historyAdapter.clear();
		if (historys != null) {
			for (String history : historys) {
				historyAdapter.add(history);
			}
		}
		
		Intent intent = new Intent(this, SouRenSearchResultActivity.class);
		intent.putExtra("key", key);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish(); break;
		case R.id.input_cancel:
			searchEdit.setText(""); break;
		default: break;
		}
	}
	
	/**
	 * Values of Message.what read by handleMessage; whatever posts the load results must use these
	 * same numbers.
	 */
	private static final int HOT_ITEM_LOADED = 103;
	private static final int CONTACT_ITEM_LOADED = 101;
	private static final int CONTACT_ITEM_LOAD_FAILD = 102;
	private static final int HOT_ITEM_LOAD_FAILD = 104;

	ArrayList<SearchUserItem> userItems;

	private ArrayAdapter<String> historyAdapter;

	/**
	 * HotSearchAdapter is built over this same list, so handleMessage replaces its contents in
	 * place rather than assigning a new list.
	 */
	private ArrayList<HotSearchDomain> hotSearchItems;

	AdapterView.OnItemClickListener historyItemClickListener = new SearchItemClickListener(this);

	/**
	 * Going by the types, the hot page is wired to userItemClickListener, which holds a
	 * HotSearchClickListener, while this field holds a SearchUserClickListener.
	 */
	AdapterView.OnItemClickListener hotItemClickListener = new SearchUserClickListener(this);

	AdapterView.OnItemClickListener userItemClickListener = new HotSearchClickListener(this);

	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case CONTACT_ITEM_LOADED:
			// A null contact list is treated as empty, so the progress bar is hidden and the old
			// items are cleared either way.
			List<SearchUserItem> userList = (List<SearchUserItem>) msg.obj;
			if(userList == null) {
				userList = new ArrayList<SearchUserItem>();
			}
			
		    progressBar.setVisibility(View.INVISIBLE);
		    userItems.clear();
			userItems.addAll(userList);
			userFragment.refresh();
			break;
		case CONTACT_ITEM_LOAD_FAILD:
			progressBar.setVisibility(View.INVISIBLE);
			break;
		case HOT_ITEM_LOADED:
			List<HotSearchDomain> hotList = (List<HotSearchDomain>) msg.obj;
			// An empty or null hot list leaves the previous hot items on screen.
			if(hotList != null && hotList.size() > 0){
				hotSearchItems.clear();
				hotSearchItems.addAll(hotList);
				hotFragment.refresh();
			}
			break;
		case HOT_ITEM_LOAD_FAILD:
			Toast.makeText(XyjApplication.application, "获取数据出错", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run too, which does nothing for a
		// plain Handler.
		return false;
	}
	class SearchTask extends AsyncTask<Void, Void, String> {
		/** The outer screen, read by the split-out callbacks. */
		final WorkSearchAcitivity activity = WorkSearchAcitivity.this;

		@Override
		protected String doInBackground(Void... params) {
			return requestData(params);
		}

		protected String requestData(Void... params) {
			// The request is handed to SearchApi with a callback, and the hot words arrive through
			// HotSearchCallback, so the task itself always returns null.
			SearchApi.searchHotWords(null, new HotSearchCallback(this));
			return null;
		}
	}
	class UserSearchTask extends NetworkTask{

		public UserSearchTask(Activity activity, int gCallback) {
			super(activity, gCallback);
		}
		
		public void onUsersLoaded(List<SearchUserItem> users){
			
		}

		@Override
		protected void onComplete() {
			
			super.onComplete();
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onResult(Object result) {
			// NetworkTask's result is cast to a list of SearchUserItem and handed to
			// onUsersLoaded.
			onUsersLoaded((List<SearchUserItem>) result);
		}

		@Override
		protected void onPreExecute() {
			// The progress bar is shown before the request starts; handleMessage hides it on both
			// the loaded and the failed contact message.
			progressBar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		public Object doInBackground(String... arg0) {
			return searchUsers(arg0);
		}

		public List<SearchUserItem> searchUsers(String... arg0) {
			String key = "";
			// Uses the trimmed first argument as the key; no argument or a blank one gives an
			// empty key, e.g. "  li " becomes "li" and "   " becomes "".
			if (!(arg0 == null || arg0.length == 0 || arg0[0].trim().length() <=0)) {
				key = arg0[0].trim();
			}
		    Map<String, String> params = new HashMap<String, String>();
			// Asks for the first ten suggestions; the result comes through SearchUserCallback, not
			// through the return value.
			params.put("size", "10");
			params.put("offset", "0");
			params.put("key", key);
			
			SuggestionApi.searchSuggestions(params, new SearchUserCallback(this));
			return null;
		}

	}

	/**
	 * Page 0 is history and page 1 is hot searches; getCount fixes the count at two.
	 */
	class SearchPagerAdapter extends FragmentPagerAdapter {

		private Context ctx;

		public SearchPagerAdapter(FragmentManager fm, Context ctx) {
			super(fm);

			this.ctx = ctx;
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment f = null;
			switch (position) {
			case 0:
				// Built only once; the history adapter is filled from SearchHistory only at this
				// first creation, and search() keeps it current after that.
				if (historyFragment == null) {
					historyFragment = new HistoryListFragment();
					ArrayList<String> historys = SearchHistory.getHistory(ctx);
					if (historys != null) {
						for (String history : historys) {
							historyAdapter.add(history);
						}
					}
					historyFragment.setAdapter(historyAdapter);
					historyFragment.setCallback(fragmentCallback);
					historyFragment.setOnItemClickListener(historyItemClickListener);
				}
				f = historyFragment;
				break;
			case 1:
				if (hotFragment == null) {
					hotFragment = new HotListFragment();
					// The hot adapter shares hotSearchItems, and the hot-word request starts only
					// when this page is first created, so it runs once per activity instance.
					HotSearchAdapter hotAdapter = new HotSearchAdapter(ctx, hotSearchItems); 
					hotFragment.setAdapter(hotAdapter);
					hotFragment.setCallback(fragmentCallback);
					hotFragment.setOnItemClickListener(userItemClickListener);
					 SearchTask searchTask = new SearchTask();
					 searchTask.execute();
				}
				f = hotFragment;
				break;
			}
			// Any other position returns null; getCount keeps the pager from asking for one.
			return f;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String title = "";
			switch (position) {
			case 0:
				title = getString(R.string.after_content);
				break;
			case 1:
				title = getString(R.string.hot_search);
				break;
			// Unknown positions fall back to the history title.
			default:
				title = getString(R.string.after_content);
				break;
			}

			return title;
		}
	}
}
