/*
 * Shows one user's posts as a pull-to-refresh list, paged by a cursor; the "type" intent extra
 * chooses shared or favorite posts for both the title and the request. onCreate reads the extras,
 * builds the list with a footer holding a show-more button and a loading text, and attaches
 * listeners, and onStart then calls loadPosts. loadPosts cancels any earlier request and sends
 * userId, size and cursor to PostApi, and handleResult merges the returned page into the posts
 * list that the adapter shares. The refreshMode field ties the two together: "down" restarts at
 * page one and replaces the list, while "up" appends a page and swaps the footer views. onStop
 * hands the posts and cursor to StatUtils.
 */
package com.alibaba.work.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.aliwork.api.PostApi;
import com.alibaba.aliwork.framework.domains.post.PostDomain;
import com.alibaba.aliwork.framework.domains.post.PostDomainResult;
import com.alibaba.aliwork.framework.domains.post.PostEntity;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.adapter.WallPostAdapter;
import com.alibaba.work.android.media.MediaPlayerHelper;
import com.alibaba.work.android.utils.StatUtils;
import com.alibaba.work.android.utils.ToastUtils;
import com.alibaba.work.android.widget.PullToRefreshListView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkMyShareActivity extends BaseActivity {
    PullToRefreshListView refreshListView;
    private ListView listView;
    List<PostEntity> posts;
    private WallPostAdapter adapter;
    /**
     * "down" means reload from the first page and "up" means fetch the next page; handleResult
     * turns "up" back into "down" once a response with content arrives.
     */
    String refreshMode = "down";
    private View footerView;
    private Button showMoreButton;
    private TextView loadingText;
    /**
     * Besides sizing each request, pageSize is the threshold handleResult uses to detect the last
     * page.
     */
    private static int pageSize = 10;
    private final int initialPage = 1;
    /**
     * Holds the next page number to request; it starts at 1 and grows by one for each non-empty
     * page received.
     */
    private long cursor = initialPage;
    private String userId = null;
    private ImageButton returnButton;
    private TextView titleText;
    private String type;

    boolean noMorePosts = false;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_my_share);
        titleText = (TextView)findViewById(R.id.bus_route_title);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        userId = intent.getStringExtra("userId");
        // Any other type value keeps the layout's default title, and loadPosts then sends no
        // request at all.
        if ("myShareMsg".equals(type)) {
        	titleText.setText("分享");
        } else if("myFavoriteMsg".equals(type)){
        	titleText.setText("收藏");
        }
        
        returnButton = (ImageButton) this.findViewById(R.id.returnBtn);
        returnButton.setOnClickListener(new BackClickListener(this));

        // init view and assign data adapter
        posts = new LinkedList<PostEntity>();
        initList();
        refreshListView = (PullToRefreshListView) findViewById(R.id.list_share_message);
        listView = refreshListView.getRefreshableView();
        // The adapter is given the same posts list, so every change to posts must be followed by
        // notifyDataSetChanged.
        adapter = new WallPostAdapter(this, posts, "msg", listView);

        // footer for showMoreButton
        footerView = this.getLayoutInflater().inflate(
                R.layout.work_common_list_footer_view_show_more, null);
        showMoreButton = (Button) footerView.findViewById(R.id.btnShowMore);
        loadingText = (TextView) footerView.findViewById(R.id.tvLoading);
        // The footer is added before setAdapter, an order older Android list views require for
        // footers.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);

        refreshListView.setOnRefreshListener(new PullDownRefreshListener(this));
        refreshListView.setOnScrollListener(new ShareScrollListener(this));
        refreshListView.getRefreshableView()
                .setOnItemClickListener(new ShareItemClickListener(this));

    }

    /**
     * onStart load data
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Loads with whatever refreshMode currently holds, then shows the refresh indicator, which
        // handleResult hides through onRefreshComplete.
        loadPosts();
        refreshListView.setRefreshing();
    }

    /**
     * Zero means no request has been issued yet; any other value identifies the last request,
     * which is cancelled before the next one.
     */
    private int requestId = 0;

    final void loadPosts() {
        // request parameters: userId|size|cursor
    	if ("up".equalsIgnoreCase(refreshMode)) {
    		showMoreButton.setVisibility(View.GONE);
    		loadingText.setVisibility(View.VISIBLE);
    	}
        if (requestId != 0) {
            PostApi.cancelRequests(requestId);
        }
        requestId = new Random().nextInt();
        Map<String, String> initParas = new HashMap<String, String>();
        initParas.put("userId", userId);
        initParas.put("size", String.valueOf(pageSize));
        // For example, after two non-empty pages the cursor is 3; a pull-down resets it to 1, so
        // the first page is fetched again and replaces the list.
        if ("down".equalsIgnoreCase(refreshMode)) {
            cursor = initialPage;
        }
        initParas.put("cursor", String.valueOf(cursor));

        if ("myShareMsg".equals(type)) {
        	PostApi.getUserPosts(requestId, initParas, resultCallback);
        } else if("myFavoriteMsg".equals(type)){
        	PostApi.getRepositoryPosts(requestId, initParas, resultCallback);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MediaPlayerHelper.getInstance().stop();
    }

    /**
     * One callback instance, built around this activity, is reused for every request.
     */
    private ResultHandler<PostDomainResult> resultCallback = new MyShareCallback(this);
    
    void handleResult(PostDomainResult result) {
    	PostDomain domain = result.getContent();
        if (domain != null ) {
            List<PostEntity> values = domain.getValues();
            // An empty or missing page leaves posts and cursor unchanged, so the next "up" load
            // asks for the same cursor again.
            if (values != null && values.size() > 0) {
                // check if initial request or load more posts
                if ("down".equalsIgnoreCase(refreshMode)) {
                    posts.clear();
                }
                posts.addAll(values);
                // With pageSize 10, a page of 7 posts sets noMorePosts, though cursor still
                // advances.
                if (values.size() < pageSize) {
                    noMorePosts = true;
                }
                cursor++;
            }
            if ("up".equalsIgnoreCase(refreshMode)) {
            	refreshMode = "down";
            	showMoreButton.setVisibility(View.VISIBLE);
            	loadingText.setVisibility(View.GONE);
            }
        } else {
        	// On missing content only a toast is shown; refreshMode and the footer views keep
        	// their current state.
        	ToastUtils.showToast("获取数据失败，请重试");
        }
        // Runs on every branch, so the list redraws and the pull indicator is dismissed whatever
        // the response held.
        adapter.notifyDataSetChanged();
        refreshListView.onRefreshComplete();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    private void initList() {
    }

    void openPostDetail(int position) {
        Intent intent = new Intent(this, WorkPostDetailsActivity.class);
        // The position is used directly as an index into posts.
        PostEntity post = posts.get(position);
        if (post != null) {
            intent.putExtra("postDataString", post.toString());
            intent.putExtra("postId", post.getPostId());
            startActivity(intent);
        }
    }
    
    @Override
    public void onStop() {
    	super.onStop();
		// Nothing is recorded when the list is empty.
		if (posts != null && posts.size() > 0 ) {
			try {
				JSONObject jsonObject = new JSONObject();
				// The snapshot stores the posts under "values" and the next cursor under "cursor",
				// filed under the current type.
				JSONArray array = new JSONArray(posts);
				jsonObject.put("values", array);
				jsonObject.put("cursor", cursor);
				StatUtils.putStat(WorkMyShareActivity.this, jsonObject, type);
            } catch (JSONException e) {
                Log.e("cache data", "cache data for all post messages error.");
            }
        }
    }
    
    @Override
    protected void onDestroy() {
    	// Pending callbacks and messages are cleared before the handler is dropped, so none of
    	// them runs after destruction.
    	if (handler != null) {
    		handler.removeCallbacksAndMessages(null);
    		handler = null;
    	}
    	super.onDestroy();
    }
};
