/*
 * Shows one forum's thread list with pull-to-refresh, a show-more footer and paging, filled first
 * from a cached response and then from the ThreadList call. onCreateView wires the views, starts
 * CachedListLoader and then reloadList. reloadList sets up the UI for loadMode ("init", "up" or
 * "down") and runs a ThreadListTask, whose handleResponse replaces or extends items, caches the
 * body and advances pageCursor. items is shared state: addItems writes it, ThreadListAdapter draws
 * it and onItemClick maps row positions into it. The listener classes set loadMode before calling
 * reloadList, and LoadMoreScrollListener skips its load while loading is true.
 */
package com.alibaba.work.android.activity.aliway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseFragment;
import com.alibaba.work.android.activity.AliwayPublishPostActivity;
import com.alibaba.work.android.error.SdkRuntimeException;
import com.alibaba.work.android.storage.cache.local.CacheManager;
import com.alibaba.work.android.task.NetworkTask;
import com.alibaba.work.android.utils.AliwayApiClient;
import com.alibaba.work.android.utils.ConnectivityUtils;
import com.alibaba.work.android.utils.ToastUtils;
import com.alibaba.work.android.utils.common.StringUtils2;
import com.alibaba.work.android.widget.ProgressArcDrawable;
import com.alibaba.work.android.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own buttons and for the list rows, so onClick dispatches on
 * the view id and onItemClick on the row position.
 */
public class AliwayListFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Forum whose threads are fetched. In onPreExecute, 0 selects the Lastpost field as the paging
     * time and any other id selects AddTime.
     */
    private int forumId = 0;
    /**
     * Shown as the title only when not blank, so the layout's own title stays otherwise.
     */
    private String forumName = "";
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private ThreadListAdapter adapter;
    /**
     * Rows in display order. Each map has ItemType "Focus" with a Data list of FocusItem, or
     * "Thread" with that thread's string fields.
     */
    private List<Map<String, Object>> items;
    private ImageButton drawerButton;

    private ImageButton publishButton;

    private TextView titleView;

    /**
     * Rows per request. PageStart is pageCursor * pageSize, so cursor 2 sends PageStart 40.
     */
    private int pageSize = 20;

    /**
     * Index of the next page to request. It is reset to 0 for "up" loads and in applyArguments,
     * and raised by one after every response handleResponse processes, an error body included.
     */
    private int pageCursor = 0;

    /**
     * Holds the show-more button and the loading text, which reloadList and handleResponse swap.
     */
    private View footerView;

    private Button showMoreButton;

    private TextView loadingText;

    /**
     * Kind of load the next reloadList starts: "init" for the first load or a forum switch, "up"
     * for a refresh from page 0, and "down" for the next page. It keeps its last value until a
     * caller sets it again.
     */
    String loadMode = "init";

    private ProgressBar progressBar;

    /**
     * Passed to AliwayMainFragment.setDrawerOpen and then flipped, so the first tap (false) opens
     * the drawer and the next one closes it.
     */
    private Boolean drawerOpen = false;

    private TextView searchBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            forumId = Integer.valueOf(args.getString("ForumId"));
            forumName = args.getString("ForumName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(R.layout.aliway_list, container, false);

        // 列表
        items = new ArrayList<Map<String, Object>>();
        // The footer starts invisible and is shown by handleResponse after the first response
        // arrives.
        footerView = inflater.inflate(R.layout.work_common_list_footer_view_show_more, null);
        showMoreButton = (Button) footerView.findViewById(R.id.btnShowMore);
        loadingText = (TextView) footerView.findViewById(R.id.tvLoading);
        showMoreButton.setOnClickListener(this);
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.customer_list);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        // The spinner uses an arc drawable with a decelerating interpolator. Only "init" loads
        // show it, and handleResponse and onError hide it.
        progressBar.setIndeterminateDrawable(new ProgressArcDrawable.ProgressDrawableBuilder(getActivity())
                .setInterpolator(new DecelerateInterpolator())
                .setReversed(false).build());

        // The pull-to-refresh widget wraps this ListView and adds a header row, which is why
        // onItemClick subtracts one from the position.
        listView = refreshListView.getRefreshableView();
        listView.setFooterDividersEnabled(false);
        listView.setOnItemClickListener(this);
        adapter = new ThreadListAdapter();
        // The footer is added before setAdapter so the list counts it. LoadMoreScrollListener's
        // adapter count therefore includes it.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        footerView.setVisibility(View.INVISIBLE);
        // Pull-to-refresh starts an "up" load, and reaching the list end while idle starts a
        // "down" load.
        refreshListView.setOnRefreshListener(new ListRefreshListener(this));
        refreshListView.setOnScrollListener(new LoadMoreScrollListener(this));

        drawerButton = (ImageButton) rootView.findViewById(R.id.ibList);
        publishButton = (ImageButton) rootView.findViewById(R.id.btnPublish);
        searchBox = (TextView) rootView.findViewById(R.id.search_box);

        searchBox.setOnClickListener(this);
        drawerButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);

        titleView = (TextView) rootView.findViewById(R.id.tvTitle);

        if (StringUtils2.isNotBlank(forumName)) {
            titleView.setText(forumName);
        }

        // The cached copy is read first. AsyncTask runs the two in order, so it reaches items before
        // the response does, and a successful "init" or "up" response clears items before adding
        // its own rows.
        loadCachedList();

        reloadList();

        return rootView;
    }

    /**
     * Runs CachedListLoader, which reads the stored JSON off the main thread and passes it to
     * addItems.
     */
    private void loadCachedList() {
        CachedListLoader loader = new CachedListLoader(this);
        loader.execute(new Void[0]);
    }

    // 添加列表内容
    void addItems(JSONObject response) {
        if (response != null) {

            // A non-empty Focus array becomes a single row placed before this body's threads.
            // Entries that fail to parse are left out of its Data list.
            JSONArray focusItems = response.optJSONArray("Focus");
            if (focusItems != null && focusItems.length() > 0) {
                Map<String, Object> focusMap = new HashMap<String, Object>();
                List<FocusItem> list = new ArrayList<FocusItem>();
                for (int i = 0; i < focusItems.length(); i ++) {
                    try {
                        JSONObject object = focusItems.getJSONObject(i);
                        focusMap.put(itemTypeKey, focusType);
                        FocusItem focusItem = new FocusItem(object.getString("ThreadId"), object.getString("Title"), object.getString("ForumId"), object.getString("ImageUrl"));
                        list.add(focusItem);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                focusMap.put("Data", list);
                items.add(focusMap);
            }

            // Each thread becomes one map of string fields. A thread missing any getString field
            // is dropped, while a missing Lastpost or AddTime becomes an empty string through
            // optString.
            JSONArray threads = response.optJSONArray("Data");
            for (int i = 0, size = threads.length(); i != size; ++i) {
                try {
                    JSONObject thread = threads.getJSONObject(i);
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("Title", thread.getString("Title"));
                    map.put("UserName", thread.getString("UserName"));
                    map.put("PubData", thread.getString("PubData"));
                    map.put("ReplyCount", thread.getString("ReplyCount"));
                    map.put("SchType", thread.getString("SchType"));
                    map.put("ForumId", thread.getString("ForumId"));
                    map.put("ThreadId", thread.getString("ThreadId"));
                    map.put("Lastpost", thread.optString("Lastpost"));
                    map.put("AddTime", thread.optString("AddTime"));
                    map.put("ItemType", threadType);
                    items.add(map);
                } catch (JSONException e) {
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == drawerButton.getId()) {
            AliwayMainFragment mainFragment = (AliwayMainFragment) this.getParentFragment();
            mainFragment.setDrawerOpen(drawerOpen);
            drawerOpen = !drawerOpen;
        } else if (v.getId() == publishButton.getId()) {
            Intent intent = new Intent(getActivity(), AliwayPublishPostActivity.class);
            // ForumId goes to the publish screen as an int extra, while the detail screen gets it
            // as a String.
            intent.putExtra("ForumId", forumId);
            startActivity(intent);
        } else if (v.getId() == searchBox.getId()) {
            Intent intent = new Intent(getActivity(), AliwaySearchActivity.class);
            startActivity(intent);
        } else if (v.getId() == showMoreButton.getId()) {
            loadMode = "down";
            reloadList();
        }
    }

    /**
     * Key read by onItemClick to tell Focus rows from Thread rows.
     */
    private final String itemTypeKey = "ItemType";

    private final String focusType = "Focus";

    private final String threadType = "Thread";

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // list刷新后第一个是headerview。所以要position - 1
        if (position - 1 >= items.size()) {
            return;
        }
        Map<String, Object> item = items.get(position - 1);
        String itemType = (String) item.get(itemTypeKey);

        // Focus rows open nothing. Thread rows open the detail screen with their forum and thread
        // ids as strings and the current title as the forum name.
        if (!itemType.equals(focusType)) {
            Intent intent = new Intent(getActivity(), AliwayDetailActivity.class);
            intent.putExtra("ForumId", String.valueOf(item.get("ForumId")));
            intent.putExtra("ThreadId", String.valueOf(item.get("ThreadId")));
            intent.putExtra("ForumName", titleView.getText());
            startActivity(intent);
        }
    }

    @Override
    public void onPageLeave() {
        refreshListView.setRefreshing();
        loadMode = "up";
        reloadList();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("ForumId", forumId + "");
        outState.putString("ForumName", forumName);
        outState.putInt("CurrentCursor", pageCursor);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            forumId = Integer.valueOf(savedInstanceState.getString("ForumId"));
            forumName = savedInstanceState.getString("ForumName");
            pageCursor = savedInstanceState.getInt("CurrentCursor");
        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Switches the attached fragment to a forum picked from the drawer: new id and title, then an
     * "init" load from page 0. titleView is used directly, so call this only after onCreateView.
     */
    public void applyArguments(Bundle args) {
        forumId = Integer.valueOf(args.getString("ForumId"));
        forumName = args.getString("ForumName");
        if (StringUtils2.isNotBlank(forumName)) {
            titleView.setText(forumName);
        }
        loadMode = "init";
        pageCursor = 0;
        reloadList();
    }

    /**
     * Sets the UI for loadMode and starts a ThreadListTask. The task reads forumId, pageCursor and
     * loadMode as it runs, so callers set these first. "init" shows the spinner, "down" swaps the
     * show-more button for the loading text, and "up" resets the cursor to 0.
     */
    final void reloadList() {
        NetworkTask task;
        if (loadMode == "init") {
            progressBar.setVisibility(View.VISIBLE);
        } else if (loadMode == "down") {
            showMoreButton.setVisibility(View.GONE);
            loadingText.setVisibility(View.VISIBLE);
        } else if (loadMode == "up"){
            pageCursor = 0;
        }
        if (forumId == 0 && pageCursor < 1) {
            task = new ThreadListTask(getActivity(), "", 0);
        } else {
            task = new ThreadListTask(getActivity(), "", 0);
        }
        // Every request is built with an empty NeedFocus value and flags 0.
        task.execute(new String[0]);
    }

    /**
     * True from a task's onPreExecute until handleResponse or onError finishes. Only
     * LoadMoreScrollListener checks it.
     */
    boolean loading = false;

    /**
     * Fetches one page. onPreExecute records the paging time, doInBackground calls fetchThreads,
     * onResult hands the body to handleResponse, and onError resets the spinner and shows a toast.
     */
    class ThreadListTask extends NetworkTask {

        private String needFocus;

        /**
         * Time string of the last shown row when the task started, or null when items was empty.
         */
        private String lastTime = null;

        public ThreadListTask(final Activity activity, final String needFocus, int flags) {
            super(activity, flags);
            this.needFocus = needFocus;
        }

        @Override
        public void onResult(Object response) {
            handleResponse((JSONObject) response);
        }

        @Override
        public Object doInBackground(String... params) {
            return fetchThreads(params);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading = true;
            if (loadMode == "up") {
                pageCursor = 0;
            }
            if (items != null && items.size() != 0) {
                if (forumId == 0) {
                    lastTime = items.get(items.size() - 1).get("Lastpost").toString();
                } else {
                    lastTime = items.get(items.size() - 1).get("AddTime").toString();
                }
            }
        }

        /**
         * Builds the ThreadList request from the fragment's paging state and returns the parsed
         * body. It returns null when no network is connected or the call throws. With pageCursor 1
         * and pageSize 20 it sends PageStart 20 and PageSize 20.
         */
        public JSONObject fetchThreads(final String... params) {

            JSONObject result = null;
            if (ConnectivityUtils.isAnyNetworkConnected(context)) {
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("ForumId", String.valueOf(forumId));
                parameters.put("PageStart", String.valueOf(pageCursor*pageSize));
                parameters.put("PageSize", String.valueOf(pageSize));
                parameters.put("NeedFocus", needFocus);
                // last_time is sent only once a row exists. It is empty for "up" and "init" loads
                // and carries the last row's time for "down" loads.
                if (lastTime != null) {
                    parameters.put("last_time", loadMode == "up" || loadMode == "init" ? "" : lastTime);
                }

                try {
                    result = AliwayApiClient.requestAliwayApi("ThreadList", parameters, null);
                } catch (SdkRuntimeException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return result;
        }

        @Override
        protected void onError() {
            // The footer is left as it was; only the spinner, the refresh indicator and the loading
            // flag are reset.
            progressBar.setVisibility(View.GONE);
            // pageCursor is left unchanged, so the next "down" load asks for the same page again.
            refreshListView.onRefreshComplete();
            loading = false;
            ToastUtils.showToast(getString(R.string.network_fail));
        }

        /**
         * A body without errMsg counts as success. For "up" and "init" the old rows are dropped
         * and the raw body is cached under the key CachedListLoader reads, and for "down" the new
         * rows are appended after the shown ones.
         */
        public void handleResponse(JSONObject response) {
            if (!response.has("errMsg")) {
                if (loadMode == "up" || loadMode == "init") {
                    items.clear();
                    String cacheJson = response.toString();
                    CacheManager.getInstance().put(getActivity(), "aliwayListFragment", cacheJson);
                }
                addItems(response);
                adapter.notifyDataSetChanged();
                if (loadMode == "init") {
                    listView.setSelection(0);
                }

    			// The pull-to-refresh indicator is completed on success, on an error body and in onError.
    			refreshListView.onRefreshComplete();
    		} else {
                refreshListView.onRefreshComplete();
                try {
                    // Only errType 1 shows the server's message. Other types, or an unreadable
                    // errType, only end the refresh.
                    int errorCode = response.getInt("errType");
                    if (errorCode == 1) {
                        ToastUtils.showToast(response.getString("errMsg"));
                    }
                } catch (JSONException e) {
                }
    		}

            // pageCursor加1，放在最后。
            pageCursor += 1;

            // After any processed response the spinner hides, the footer appears, and the
            // show-more button replaces the loading text.
            progressBar.setVisibility(View.GONE);
            footerView.setVisibility(View.VISIBLE);
            showMoreButton.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.GONE);
            loading = false;
        }
    }

    /**
     * Value holder for one Focus entry, kept in the Focus row's Data list.
     */
    class FocusItem {
        private String threadId;

        private String title;

        private String forumId;

        private String imageUrl;

        public FocusItem(String threadId, String title, String forumId, String imageUrl) {
            this.threadId = threadId;
            this.title = title;
            this.forumId = forumId;
            this.imageUrl = imageUrl;
        }
    }

    /**
     * Draws each entry of items with the thread row layout and reuses rows through a
     * ThreadViewHolder stored in the view's tag.
     */
    class ThreadListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Fills one row from items by position. The user line joins UserName and PubData with a
         * space, and ReplyCount "5" shows as "5 回复".
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ThreadViewHolder holder;
            if (convertView == null) {
                holder = new ThreadViewHolder();
                convertView = LayoutInflater.from(getActivity())
                        .inflate(R.layout.aliway_list_item, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
                holder.iconView = (ImageView) convertView.findViewById(R.id.ivThreadIcon);
                holder.replyView = (TextView) convertView.findViewById(R.id.tvReply);
                holder.userView = (TextView) convertView.findViewById(R.id.tvUserName);
                convertView.setTag(holder);
            } else {
                holder = (ThreadViewHolder) convertView.getTag();
            }
            holder.titleView.setText(String.valueOf(items.get(position)
                    .get("Title")));
            holder.userView.setText(items.get(position).get("UserName")
                    + " " + items.get(position).get("PubData"));
            holder.replyView.setText(items.get(position).get("ReplyCount")
                    + " 回复");
            // SchType "0" hides the thread icon but keeps its space. Any other value, a missing
            // one included, shows it.
            if ("0".equals(items.get(position).get("SchType"))) {
                holder.iconView.setVisibility(View.INVISIBLE);
            } else {
                holder.iconView.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        private class ThreadViewHolder {
            TextView titleView;

            ImageView iconView;

            TextView replyView;

            TextView userView;
        }
    }
}
