/*
 * Screen that lists hot posts in a pull-to-refresh list. onCreate builds the views, binds the
 * return and refresh listeners, and starts the first load through AliwayApi.getHotPosts with an
 * empty parameter map. handleMessage is the callback of the activity's Handler. A message with
 * what 1 carries a list that replaces the shown posts, and what 2 shows a network-error toast;
 * both end the refresh indicator.
 */
package com.alibaba.work.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageButton;
import android.widget.ListView;

import com.alibaba.aliwork.api.AliwayApi;
import com.alibaba.aliwork.framework.domains.aliway.AliwayHostPostsDomain;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.adapter.PostsAdapter;
import com.alibaba.work.android.net.async.PostsLoader;
import com.alibaba.work.android.utils.ConnectivityUtils;
import com.alibaba.work.android.utils.ToastUtils;
import com.alibaba.work.android.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AliwayHotPostsActivity extends BaseActivity implements Handler.Callback {

    private ImageButton returnButton;
    private PullToRefreshListView postsList;
    private ListView listView;
    private PostsAdapter adapter;
    private List<AliwayHostPostsDomain> posts;
    private PostsLoader loader;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_posts);
        initViews();
        bindListeners();
        loadHotPosts();
    }

    private void initViews() {
        handler = new Handler(this);

        returnButton = (ImageButton) findViewById(R.id.returnBtn);

        postsList = (com.alibaba.work.android.widget.PullToRefreshListView) findViewById(R.id.hot_posts_list);
        listView = postsList.getRefreshableView();
        // The adapter is built over this same list, so handleMessage refreshes the screen by
        // editing the list in place and calling notifyDataSetChanged.
        posts = new ArrayList<AliwayHostPostsDomain>();
        adapter = new PostsAdapter(this, posts);
        listView.setAdapter(adapter);
        // Shows the refresh indicator for the initial load; loadHotPosts or handleMessage ends it.
        postsList.setRefreshing();
    }

    private void bindListeners() {
        returnButton.setOnClickListener(new AliwayHotPostsFinishListener(this));

        postsList.setOnRefreshListener(new HotPostsRefreshListener(this));
    }

    final void loadHotPosts() {
        // Without a network no request is sent; the toast is shown and the refresh indicator ended.
        if (!ConnectivityUtils.isAnyNetworkConnected(this)) {
            postsList.onRefreshComplete();
            ToastUtils.showToast("请检查你的网络！");
            return;
        }

        HashMap map = new HashMap();
        AliwayApi.getHotPosts(map, new AliwayHotPostsCallback(this));
    }

    @Override
    protected void onDestroy() {
        if (loader != null && !loader.isCanceled()) {
            loader.setCanceled(true);
        }

        // Queued messages and callbacks are removed and the handler is nulled before
        // super.onDestroy, so queued results are dropped rather than handled.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        List data = null;
        switch (msg.what) {
            case 1:
                postsList.onRefreshComplete();
                data = (List) msg.obj;
                // A null or empty result keeps the posts already shown; only the indicator is
                // reset.
                if (data != null && data.size() > 0) {
                    posts.clear();
                    posts.addAll(data);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 2:
                postsList.onRefreshComplete();
                ToastUtils.showToast(getString(R.string.network_error));
            default:
                break;
        }
        // Returning false hands the message on to the Handler's own handleMessage, which does
        // nothing for a plain Handler.
        return false;
    }
}
