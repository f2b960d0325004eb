/*
 * Routes taps on the comments image grid by position. The last cell of picSources opens
 * AlbumActivity, and the other cells open GalleryActivity at the tapped position. Each is started
 * for request code 0, with the filterOutDefault result under "dataList".
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.work.android.multiimagechooser.AlbumActivity;
import com.alibaba.work.android.multiimagechooser.GalleryActivity;

class CommentsImageItemClickListener implements AdapterView.OnItemClickListener {
    final WorkPublishCommentsActivity activity;

    CommentsImageItemClickListener(WorkPublishCommentsActivity activity) {
        this.activity = activity;
    }

    /**
     * With picSources of size 4, position 3 opens the album and positions 0 to 2 open the gallery
     * at that position.
     */
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        //判断是否为＋图
        if (position == activity.picSources.size() - 1) {
            Intent intent = new Intent(activity, AlbumActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("dataList", activity.filterOutDefault(activity.picSources));
            intent.putExtras(bundle);
            // Unlike the post image grid's album launch, no "maxCount" extra is passed here.
            activity.startActivityForResult(intent, 0);
        } else {
            Intent intent = new Intent(activity, GalleryActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("dataList", activity.filterOutDefault(activity.picSources));
            bundle.putInt("clik_position", position);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent,
                    0);
        }

    }
}
