/*
 * Shows search results for one keyword in two lists that the tab buttons switch between: people,
 * paged by row offset, and shared posts, paged by page number. Each request gets a callback that
 * reports back by posting a message to handler, and handleMessage, running on the main thread,
 * updates the counters, refreshes the adapter and clears the loading flag. That single loading
 * flag covers both lists, so a pending request of either kind holds off the other. The SMS button
 * passes the found people who have numbers to SouRenSendSmsActivity, and a person row opens
 * PersonalInfoActivity.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.aliwork.api.SearchApi;
import com.alibaba.aliwork.api.SuggestionApi;
import com.alibaba.aliwork.framework.domains.report.SearchUserItem;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.adapter.SearchResultAdapter;
import com.alibaba.work.android.adapter.SharedSearchAdapter;
import com.alibaba.work.android.entity.PostData;
import com.alibaba.work.android.utils.ConnectivityUtils;
import com.alibaba.work.android.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜人结果页：按关键字("key")搜索人员与分享，两个列表分页加载。
 * Messages: 201/202 are a page of users or its failure, 203/204 a page of shared posts or its
 * failure.
 */
public class SouRenSearchResultActivity extends BaseActivity implements Handler.Callback,
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * SearchPostRequestCallback sends 203 and 204 as literal numbers, so these values must stay in
     * step with it.
     */
    private static final int USER_PAGE_LOADED = 201;
    private static final int USER_PAGE_FAILED = 202;
    private static final int POST_PAGE_LOADED = 203;
    private static final int POST_PAGE_FAILED = 204;

    /**
     * Set to null in onDestroy; SearchPostRequestCallback checks for null before posting, so a
     * reply after destruction is dropped.
     */
    Handler handler;
    Resources resources;

    private String key;

    /** 人员结果：每行一个 map，键为 displayName、dep、workId、callNum、name */
    List<Map<String, String>> users = new ArrayList<Map<String, String>>();
    /** 已加载的人员页数 */
    int pageCount = 0;
    /**
     * Both the request size and the short-page test in handleMessage use this value, e.g. a page
     * of 7 rows is below 20 and clears hasMore.
     */
    int pageSize = 20;
    boolean hasMore = true;
    /** 正在加载时为 true，防止滚动时重复请求 */
    boolean loading = false;

    /** 下一次要加载的分享页，从 1 开始，每页 20 条 */
    int pageIndex = 1;

    private ListView userListView;
    private ListView sharedListView;
    private TextView emptyView;
    private ProgressBar progressBar;
    private SearchResultAdapter userAdapter;
    private SharedSearchAdapter sharedAdapter;
    private List<PostData.PostList.MessageItem> sharedItems = new ArrayList<PostData.PostList.MessageItem>();
    private boolean sharedLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.souren_search_result);
        resources = getResources();
        // Handler(this) delivers messages to handleMessage on the thread running onCreate, the
        // main thread, so the list and view updates there stay on the UI thread.
        handler = new Handler(this);
        key = getIntent().getStringExtra("key");
        // An absent key becomes empty so the key.trim() calls in both request builders cannot
        // throw.
        if (key == null) {
            key = "";
        }

        ((TextView) findViewById(R.id.souren_result_title)).setText(key);
        findViewById(R.id.souren_result_back).setOnClickListener(this);
        findViewById(R.id.souren_result_tab_user).setOnClickListener(this);
        findViewById(R.id.souren_result_tab_shared).setOnClickListener(this);
        findViewById(R.id.souren_result_sms).setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.souren_result_progress);
        emptyView = (TextView) findViewById(R.id.souren_result_empty);

        userListView = (ListView) findViewById(R.id.souren_result_user_list);
        userAdapter = new SearchResultAdapter(this, users);
        userListView.setAdapter(userAdapter);
        userListView.setOnScrollListener(new SearchResultPagingScrollListener(this));
        userListView.setOnItemClickListener(this);

        sharedListView = (ListView) findViewById(R.id.souren_result_shared_list);
        sharedAdapter = new SharedSearchAdapter(this);
        // sharedItems is the list handed to this adapter; handleMessage appends each page to it
        // and then calls notifyDataSetChanged.
        sharedAdapter.setItems(sharedItems);
        sharedListView.setAdapter(sharedAdapter);
        sharedListView.setOnScrollListener(new SearchResultScrollListener(this));
        sharedListView.setOnItemClickListener(new SearchResultItemClickListener(this));

        // The first page of users is loaded right away; shared posts load when their tab opens.
        loading = true;
        // loading is set before the request so a scroll cannot start a second one; reloadIfOnline
        // clears it again whenever it sends nothing.
        reloadIfOnline();
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Dropping queued messages and nulling handler keeps late page messages from touching
            // the views of a destroyed activity.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    /**
     * Requests the next page of users, from offset pageCount * pageSize. Offline, or with no more
     * pages, the loading flag is cleared and nothing is sent.
     */
    void reloadIfOnline() {
        // The network check comes first, so offline the toast shows even when no pages remain.
        if (!ConnectivityUtils.isAnyNetworkConnected(context)) {
            loading = false;
            ToastUtils.showToast(resources.getString(R.string.network_fail));
            return;
        }
        if (!hasMore) {
            loading = false;
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<String, String>();
        params.put("size", String.valueOf(pageSize));
        // The offset counts rows already loaded, e.g. after two full pages pageCount is 2 and the
        // request asks for rows from 40.
        params.put("offset", String.valueOf(pageCount * pageSize));
        params.put("key", key.trim());
        SuggestionApi.searchSuggestions(params, new SearchUserRequestCallback(this));
    }

    /**
     * Requests shared-post page pageIndex for the key.
     */
    void startSearch() {
        // Each call asks for page pageIndex, which only handleMessage advances, so a failed page
        // is requested again by the next call.
        if (!ConnectivityUtils.isAnyNetworkConnected(context)) {
            loading = false;
            ToastUtils.showToast(resources.getString(R.string.network_fail));
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", key.trim());
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", "20");
        SearchApi.searchPosts(params, new SearchPostRequestCallback(this));
    }

    /**
     * One row map per user, e.g. {displayName "Li(Xiao)", dep, workId "1234", callNum, name "Li"}.
     * A blank display name falls back to the name.
     */
    List<Map<String, String>> convertToUsers(List<SearchUserItem> userItems) {
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        if (userItems == null) {
            return result;
        }
        for (SearchUserItem item : userItems) {
            // Null entries are skipped, so the result can be shorter than the input list.
            if (item == null) {
                continue;
            }
            Map<String, String> row = new HashMap<String, String>();
            String displayName = item.getDisplayName();
            if (TextUtils.isEmpty(displayName)) {
                displayName = item.getName();
                // The nickname is appended only when the display name was blank; a non-blank
                // display name is used unchanged.
                if (!TextUtils.isEmpty(item.getNickNameCn())) {
                    displayName = displayName + "(" + item.getNickNameCn() + ")";
                }
            }
            row.put("displayName", displayName);
            row.put("name", item.getName());
            row.put("dep", item.getDeptDesc());
            row.put("workId", item.getEmplId());
            String callNum = item.getMobilePhone();
            // The mobile number is preferred and the extension is the fallback; a row with both
            // empty gets an empty or null callNum and is left out of the SMS list.
            if (TextUtils.isEmpty(callNum)) {
                callNum = item.getExtensionPhone();
            }
            row.put("callNum", callNum);
            result.add(row);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case USER_PAGE_LOADED:
            // The callback already appended the page to users; a short page ends the paging.
            List<Map<String, String>> page = (List<Map<String, String>>) msg.obj;
            // pageCount counts pages received, full or short, so the next offset follows on from
            // the rows already appended.
            pageCount++;
            if (page == null || page.size() < pageSize) {
                hasMore = false;
            }
            userAdapter.notifyDataSetChanged();
            loading = false;
            progressBar.setVisibility(View.GONE);
            updateEmptyView();
            break;
        case USER_PAGE_FAILED:
            // A failed page leaves pageCount and hasMore alone, so the next request asks for the
            // same offset.
            loading = false;
            progressBar.setVisibility(View.GONE);
            ToastUtils.showToast(resources.getString(R.string.network_fail));
            break;
        case POST_PAGE_LOADED:
            List<PostData.PostList.MessageItem> items = (List<PostData.PostList.MessageItem>) msg.obj;
            if (items != null) {
                sharedItems.addAll(items);
            }
            // pageIndex advances even when the page is empty or null, so the next request asks for
            // the following page.
            pageIndex++;
            sharedAdapter.notifyDataSetChanged();
            loading = false;
            progressBar.setVisibility(View.GONE);
            updateEmptyView();
            break;
        case POST_PAGE_FAILED:
            loading = false;
            progressBar.setVisibility(View.GONE);
            ToastUtils.showToast(resources.getString(R.string.network_fail));
            break;
        default:
            break;
        }
        return true;
    }

    private void updateEmptyView() {
        // The empty text follows the visible list, e.g. with no users but some posts it shows on
        // the people tab and is hidden on the shared tab.
        boolean empty = userListView.getVisibility() == View.VISIBLE ? users.isEmpty() : sharedItems.isEmpty();
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.souren_result_back:
            finish();
            break;
        case R.id.souren_result_tab_user:
            userListView.setVisibility(View.VISIBLE);
            sharedListView.setVisibility(View.GONE);
            updateEmptyView();
            break;
        case R.id.souren_result_tab_shared:
            userListView.setVisibility(View.GONE);
            sharedListView.setVisibility(View.VISIBLE);
            // The first visit to the tab loads page 1.
            if (!sharedLoaded && !loading) {
                sharedLoaded = true;
                loading = true;
                startSearch();
            }
            updateEmptyView();
            break;
        case R.id.souren_result_sms:
            // 搜到的人中有电话的都交给群发短信页，在那里再挑选
            ArrayList<String> names = new ArrayList<String>();
            ArrayList<String> phones = new ArrayList<String>();
            // Only rows from pages loaded so far are sent, and a row is skipped as a whole when it
            // has no number, so names and phones stay index-aligned.
            for (Map<String, String> row : users) {
                if (!TextUtils.isEmpty(row.get("callNum"))) {
                    names.add(row.get("displayName"));
                    phones.add(row.get("callNum"));
                }
            }
            Intent intent = new Intent(this, SouRenSendSmsActivity.class);
            intent.putExtra("names", names.toArray(new String[names.size()]));
            intent.putExtra("phones", phones.toArray(new String[phones.size()]));
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    /**
     * A user row opens that person's profile.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, String> row = userAdapter.getItemData(position);
        // Rows without a work id open nothing.
        if (row != null && !TextUtils.isEmpty(row.get("workId"))) {
            Intent intent = new Intent(this, PersonalInfoActivity.class);
            intent.putExtra("workId", row.get("workId"));
            startActivity(intent);
        }
    }
}
