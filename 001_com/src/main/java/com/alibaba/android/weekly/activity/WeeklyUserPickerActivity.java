/*
 * Lets the user search people or mail groups, pick several of them, and return the picks to the
 * caller. Text typed in the search box goes through DebounceTextWatcher, which after a quiet delay
 * calls SearchQueryListener and then searchUsers. That starts a SearchUsersTask, which either
 * posts the cached first result to handleMessage or calls the suggestion or mail-group API.
 * Results replace the users list shown by userAdapter. The selection lives in pickedUsers, which
 * the row and chip click listeners and pickedAdapter share. Tapping complete returns the selection
 * under pickedUser with RESULT_OK.
 */
package com.alibaba.android.weekly.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.aliwork.api.MailGroupApi;
import com.alibaba.aliwork.api.SuggestionApi;
import com.alibaba.aliwork.framework.domains.report.SearchGroupItem;
import com.alibaba.aliwork.framework.domains.report.SearchUserItem;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.activity.WorkCommonUserPickerActivity;
import com.alibaba.work.android.adapter.UserPickerAdapter;
import com.alibaba.work.android.result.HotLineResult;
import com.alibaba.work.android.task.NetworkTask;
import com.alibaba.work.android.utils.ConnectivityUtils;
import com.alibaba.work.android.utils.ToastUtils;
import com.alibaba.work.android.utils.common.StringUtils2;
import com.alibaba.work.android.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WeeklyUserPickerActivity extends BaseActivity implements
		Handler.Callback, View.OnClickListener {

	TextView searchTypeView;

	private EditText searchEditText;

	private Button cancelButton;

	private ListView listView;

	private Button completeButton;

	private HorizontalListView pickedUsersList;

	/**
	 * Backs userAdapter. The list header takes position 0, so row position n maps to users.get(n -
	 * 1).
	 */
	List<SearchUserItem> users = new ArrayList<SearchUserItem>(); // 搜索结果

	/**
	 * Filled only by the first message 100 that arrives while it is empty, which is normally the
	 * empty-key search started from onCreate.
	 */
	private List<SearchUserItem> cachedUsers = new ArrayList<SearchUserItem>();
	// 缓存的第一次搜索结果， 当关键字为空时，展示
	PickedUserHolder pickedUsers;// 选中的人员

	UserPickerAdapter userAdapter;
	WorkCommonUserPickerActivity.PickedUserAdapter pickedAdapter;

	int searchMode = 0;// 0代表人员搜索，1代表组搜索

	/**
	 * Created in initViews with this activity as its callback, so every message lands in
	 * handleMessage. onDestroy clears and nulls it.
	 */
	Handler handler;

	/**
	 * The header's natural height from an unconstrained measure. searchUsers uses it to restore
	 * the header after squeezing it to 1 pixel.
	 */
	private int headerHeight;

	private View headerView;

	PopupWindow popupWindow; // 搜索类型菜单

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.weekly_user_picker);
		initViews();
		// Called after initViews because searchUsers uses cancelButton, headerView and the handler
		// that are set up there.
		loadInitialUsers();
	}

	private void loadInitialUsers() {
		searchUsers("");

	}

	private void initViews() {
		handler = new Handler(this);
		searchTypeView = (TextView) findViewById(R.id.tv_search_type);
		searchEditText = (EditText) findViewById(R.id.et_search_content);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		listView = (ListView) findViewById(R.id.listview);
		completeButton = (Button) findViewById(R.id.btn_complete);
		pickedUsersList = (HorizontalListView) findViewById(R.id.list_picked_users);

		completeButton.setOnClickListener(this);

		View header = LayoutInflater.from(this).inflate(
				R.layout.weekly_user_picker_header, null);
		// Measuring with UNSPECIFIED specs before the header is attached gives its natural height
		// without a layout pass.
		header.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		headerHeight = header.getMeasuredHeight();
		headerView = header;

		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(header);

		pickedUsers = new PickedUserHolder();
		// Previous picks passed under oldChoose are preloaded. Without them, the complete button
		// keeps its layout text until the selection first changes.
		ArrayList<WorkCommonUserPickerActivity.PickedUser> picked = getIntent().getParcelableArrayListExtra(
				"oldChoose");

		if (picked != null) {
			for (WorkCommonUserPickerActivity.PickedUser pickedUser : picked) {
				pickedUsers.add(pickedUser);
			}
			updateCompleteButton();
		}

		// userAdapter gets the same users and pickedUsers objects, so handleMessage must fill
		// users in place instead of assigning a new list.
		userAdapter = new UserPickerAdapter(this, users, pickedUsers);
		listView.setAdapter(userAdapter);

		listView.setOnItemClickListener(new UserItemClickListener(this));

		// pickedAdapter reads the holder's live map, so adds and removes show up after
		// notifyDataSetChanged without any copying.
		pickedAdapter = new WorkCommonUserPickerActivity.PickedUserAdapter(this, pickedUsers.getPickedUserMap());

		pickedUsersList.setAdapter(pickedAdapter);
		pickedUsersList.setOnItemClickListener(new PickedUserClickListener(this));
		// Edits reach searchUsers only after the watcher's default delay of one second.
		searchEditText.addTextChangedListener(new DebounceTextWatcher(
				new SearchQueryListener(this)));
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_search_type:
			showSearchTypeMenu();
			break;
		case R.id.btn_cancel:
			// Clearing the text fires the watcher, which runs an empty-key search after its delay.
			searchEditText.setText("");
			cancelButton.setVisibility(View.GONE);
			break;
		case R.id.btn_complete:
			intent = new Intent();
			// A fresh list built from the selection is returned, so the caller does not share the
			// holder's map.
			intent.putParcelableArrayListExtra("pickedUser",
					pickedUsers.getPickedUserList());
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Offline, nothing is searched and the cancel button and header stay as they were.
	 */
	void searchUsers(String key) {
		if (!ConnectivityUtils.isAnyNetworkConnected(this)) {
			ToastUtils.showToast("网络连接失败，请检查网络设置！");
			return;
		}
		// The task is started before the layout changes below, and those changes do not wait for
		// it.
		new SearchUsersTask(this, R.string.about_info).execute(new String[] { key });
		// A non-empty key such as "li" shows the cancel button and squeezes the header to 1 pixel.
		// An empty key hides cancel but keeps its space (INVISIBLE rather than GONE) and gives the
		// header back its measured height.
		if (key.length() > 0) {
			cancelButton.setVisibility(View.VISIBLE);
			if (headerView != null) {
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 1);
				headerView.setLayoutParams(params);
			}
		} else if (key.length() == 0) {
			cancelButton.setVisibility(View.INVISIBLE);
			if (headerHeight == 0) {
				View header = getLayoutInflater().inflate(
						R.layout.weekly_user_picker_header, null);
				headerHeight = header.getMeasuredHeight();
			}
			if (headerView != null) {
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
				headerView.setLayoutParams(params);
			}

		}
	}

	/**
	 * Null is ignored. The item's name becomes the picked user's first field, and the Chinese
	 * nickname is passed only when it is not blank, otherwise null. Groups from convertGroups
	 * carry an empty nickname and so get null.
	 */
	void addUser(SearchUserItem user) {
		if (user == null) {
			return;
		}
		String email = user.getName();
		String emplId = user.getEmplId();
		String nickName = user.getNickNameCn();
		WorkCommonUserPickerActivity.PickedUser picked;
		if (StringUtils2.isNotBlank(nickName)) {
			picked = new WorkCommonUserPickerActivity.PickedUser(email, nickName, emplId, null);
		} else {
			picked = new WorkCommonUserPickerActivity.PickedUser(email, null, emplId, null);
		}

		pickedUsers.add(picked);
	}

	final void updateCompleteButton() {
		// Shows the selection count; for example, three picks read 完成(3).
		completeButton.setText("完成(" + pickedUsers.size() + ")");
	}

	private void showSearchTypeMenu() {
		// The popup is built once and then reused. Being focusable and outside-touchable, together
		// with a background drawable, lets a tap outside it close it.
		if (popupWindow == null) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.weekly_user_picker_pop, null);
			TextView searchUser = (TextView) view
					.findViewById(R.id.tv_search_user);
			TextView searchGroup = (TextView) view
					.findViewById(R.id.tv_search_group);

			searchUser.setOnClickListener(new SearchUserTypeClickListener(this));

			searchGroup.setOnClickListener(new WeeklyUserPickerSearchClickListener(
					this));

			popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}

		popupWindow.showAsDropDown(searchTypeView);

	}

	@Override
	protected void onDestroy() {
		if (handler != null) {
			// Pending messages are dropped so that nothing posted by a late search touches the
			// views after the activity is gone.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			List<SearchUserItem> newUsers = (List<SearchUserItem>) msg.obj;
			// Only the first result ever delivered is cached. Later results, including the cached
			// list when it is posted back, leave the cache unchanged.
			if (cachedUsers.isEmpty()) {
				cachedUsers.addAll(newUsers);
			}
			// users is cleared and refilled rather than replaced, because userAdapter holds this
			// same list.
			users.clear();
			users.addAll(newUsers);
			if (users.size() > 0) {
				// Selection 1 scrolls to the first result row, just below the header.
				listView.setSelection(1);
			}
			userAdapter.notifyDataSetChanged();
			break;
		case 102:
			// Message 102 shows a toast saying nothing matched, naming people or groups according
			// to searchMode.
			ToastUtils.showToast("未搜索到相关" + ((searchMode == 0) ? "人员" : "组"));
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

	public interface QueryListener {
		public void onQueryChanged(CharSequence query);
	}

	/**
	 * Debounces text changes: every edit cancels the pending search and schedules a new one.
	 * Typing abc quickly therefore yields one search, run after the last key.
	 */
	public class DebounceTextWatcher implements TextWatcher {

		private QueryListener listener;
		private Handler handler;
		DelayedSearchTask pendingTask;
		private long delayMillis = 1000;

		DebounceTextWatcher(QueryListener listener) {
			this(listener, 1000);
		}

		public DebounceTextWatcher(QueryListener listener, long delay) {
			this.listener = listener;
			this.delayMillis = delay;
			// The Handler binds to the thread that builds the watcher, which is the UI thread in
			// initViews, so queries also run on that thread.
			handler = new Handler();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void onTextChanged(CharSequence query, int start, int before,
								  int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			synchronized (this) {
				handler.removeCallbacks(pendingTask);
				// The task keeps the Editable itself, so when it runs it reads the box's current
				// text.
				pendingTask = new DelayedSearchTask(s);
				handler.postDelayed(pendingTask, delayMillis);
			}
		}

		private class DelayedSearchTask implements Runnable {
			private CharSequence text;

			public DelayedSearchTask(CharSequence text) {
				this.text = text;
			}

			@Override
			public void run() {
				if (listener != null) {
					listener.onQueryChanged(text);
				}
			}
		}
	}

	public class PickedUserHolder extends WorkCommonUserPickerActivity.SelectedUsers {

		public Map<String, WorkCommonUserPickerActivity.PickedUser> getPickedUserMap() {
			// Returns the live inherited map, not a copy.
			return selectedMap;
		}

		public ArrayList<WorkCommonUserPickerActivity.PickedUser> getPickedUserList() {
			// Copies the map's values, in its iteration order, into a new ArrayList, the type
			// putParcelableArrayListExtra needs.
			ArrayList<WorkCommonUserPickerActivity.PickedUser> list = new ArrayList<WorkCommonUserPickerActivity.PickedUser>();
			Set<Map.Entry<String, WorkCommonUserPickerActivity.PickedUser>> entrys = selectedMap.entrySet();
			for (Map.Entry<String, WorkCommonUserPickerActivity.PickedUser> entry : entrys) {
				list.add(entry.getValue());

			}
			return list;
		}

	}

	class SearchUsersTask extends NetworkTask {
		@Override
		public Object doInBackground(String... args) {
			return searchInBackground(args);
		}


		/**
		 * The task's result code is ignored.
		 */
		@Override
		public void onResult(Object result) {

		}
		public SearchUsersTask(Context context, int messageId) {
			super(context, messageId);
		}

		/**
		 * The return value only reports whether a request was issued: OK after issuing one, FAILED
		 * on an exception, IO_ERROR when offline. The results themselves arrive through the
		 * handler or the API callbacks.
		 */
		public HotLineResult searchInBackground(String... filtersByType) {
			if (ConnectivityUtils
					.isAnyNetworkConnected(getApplicationContext())) {
				try {
					String key = "";
					// The key is trimmed. A null array, an empty array or a blank first entry
					// becomes an empty key; for example, "  li " becomes li.
					if (filtersByType != null && filtersByType.length != 0
							&& filtersByType[0].trim().length() > 0) {
						key = filtersByType[0].trim();
					}

					// an empty key shows the cached first result instead of searching again
					if (searchMode == 0 && TextUtils.isEmpty(key)
							&& cachedUsers != null && !cachedUsers.isEmpty()) {

						// This applies only in people search mode. The cached list object itself is
						// posted, and handleMessage copies it into users.
						Message msg = handler
								.obtainMessage(100);
						msg.obj = cachedUsers;
						handler.sendMessage(msg);
					} else {
						Map<String, String> params = new HashMap<String, String>();
						if (searchMode == 0) {
							// People search asks for the first 15 suggestions, starting at offset
							// 0.
							params.put("size", "15");
							params.put("offset", "0");
							params.put("key", key);
							SuggestionApi.searchSuggestions(params,

									new SearchUserCallback(this));
						} else {

							// Group search with no keyword asks for the default group list. A
							// keyword turns that flag off and is sent as a parameter.
							boolean isDefaultSearch = true;

							if (!TextUtils.isEmpty(key)) {
								params.put("keyword", key);
								isDefaultSearch = false;
							}

							MailGroupApi.getMailGroups(isDefaultSearch, params,
									new SearchGroupCallback(this));
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
					return HotLineResult.FAILED;
				}
				return HotLineResult.OK;
			} else {


				return HotLineResult.IO_ERROR;
			}
		}


		/**
		 * Maps each group to a SearchUserItem: the account becomes email and emplId, the display
		 * name becomes name, and the nickname is empty. Null or empty input returns null rather
		 * than an empty list.
		 */
		List<SearchUserItem> convertGroups(
				List<SearchGroupItem> searchGroupItems) {
			List<SearchUserItem> result = new ArrayList<SearchUserItem>();
			if (searchGroupItems != null && searchGroupItems.size() > 0) {
				for (SearchGroupItem item : searchGroupItems) {
					SearchUserItem user = new SearchUserItem();
					user.setEmail(item.getAccount());
					user.setEmplId(item.getAccount());
					user.setName(item.getDisplayName());
					user.setNickNameCn("");
					result.add(user);
				}
				return result;
			}
			return null;
		}

	}
}
