/*
 * Pull-to-refresh listener that reloads the hot posts by calling the activity's loadHotPosts on
 * each refresh.
 */
package com.alibaba.work.android.activity;

import com.alibaba.work.android.widget.PullToRefreshBase;

class HotPostsRefreshListener implements PullToRefreshBase.OnRefreshListener{
    
    final AliwayHotPostsActivity activity;
    
    HotPostsRefreshListener(AliwayHotPostsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRefresh() {
        activity.loadHotPosts();
    }
};
