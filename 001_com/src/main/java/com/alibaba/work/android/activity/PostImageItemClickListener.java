/*
 * Routes taps on the post screen's image grid over wallPicList. The last cell opens AlbumActivity,
 * and other cells open GalleryActivity at that position. Both start for request code 0 with the
 * filterDefaultPics result under "dataList".
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.work.android.multiimagechooser.AlbumActivity;
import com.alibaba.work.android.multiimagechooser.GalleryActivity;

class PostImageItemClickListener implements AdapterView.OnItemClickListener {
    final WorkPublishPostActivity activity;

    PostImageItemClickListener(WorkPublishPostActivity activity) {
        this.activity = activity;
    }

    /**
     * With wallPicList of size 2, pos 1 opens the album and pos 0 opens the gallery at position 0.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long arg4) {

        //判断是否为＋图
        if (pos == activity.wallPicList.size() - 1) {
            Intent intent = new Intent(activity, AlbumActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("dataList", activity.filterDefaultPics(activity.wallPicList));
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 0);
        } else {
            Intent intent = new Intent(activity, GalleryActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("dataList", activity.filterDefaultPics(activity.wallPicList));
            // Only the gallery gets the tapped position, under "clik_position".
            bundle.putInt("clik_position", pos);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent,
                    0);
        }

    }
}
