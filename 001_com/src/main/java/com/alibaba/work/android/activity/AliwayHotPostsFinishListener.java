/*
 * Closes the hot posts activity on any click by calling finish on the activity it was constructed
 * with.
 */
package com.alibaba.work.android.activity;

import android.view.View;

/**
 * 热门分享页关闭监听类
 * 
 */
class AliwayHotPostsFinishListener implements View.OnClickListener {

    /** 热门分享页 */
    final AliwayHotPostsActivity activity;

    AliwayHotPostsFinishListener(AliwayHotPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
