/*
 * Routes taps on the post activity's image grid by position: the last cell of imagePaths opens
 * AlbumActivity, and any other cell opens GalleryActivity. Both are started for a result with
 * request code 0. Both pass the imagePaths left after filterDefaultImages under "dataList".
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.work.android.multiimagechooser.AlbumActivity;
import com.alibaba.work.android.multiimagechooser.GalleryActivity;

/**
 * @brief 点击事件
 */
class AliwayPostImageItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Owning activity; its imagePaths list and filterDefaultImages are read again on every tap, so
     * the grid and the list must stay the same size.
     */
    final AliwayPublishPostActivity activity;

    AliwayPostImageItemClickListener(AliwayPublishPostActivity activity) {
        this.activity = activity;
    }

    /**
     * The last cell is the add tile. With three cells, position == 2 opens the album picker and
     * the other cells open the gallery at position.
     */
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        //判断是否为＋图
        if (position == activity.imagePaths.size() - 1) {
            Intent intent = new Intent(activity, AlbumActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("dataList", activity.filterDefaultImages(activity.imagePaths));
            intent.putExtras(bundle);
            // Only the album branch passes a "maxCount" of 6; the gallery branch passes none.
            intent.putExtra("maxCount", 6);
            activity.startActivityForResult(intent, 0);
        } else {
            Intent intent = new Intent(activity, GalleryActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("dataList", activity.filterDefaultImages(activity.imagePaths));
            // The gallery also gets the tapped position under the key "clik_position".
            bundle.putInt("clik_position", position);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent,
                    0);
        }

    }
}
