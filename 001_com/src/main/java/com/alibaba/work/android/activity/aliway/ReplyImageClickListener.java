/*
 * Handles taps in the reply screen's picture grid: the last cell opens the album chooser with a
 * limit of 6 and any other cell opens the gallery at that position. Both screens get
 * filterPictures(selectedPictures) and are started with request code 0, so the activity's result
 * handler sees the same code from either.
 */
package com.alibaba.work.android.activity.aliway;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.work.android.multiimagechooser.AlbumActivity;
import com.alibaba.work.android.multiimagechooser.GalleryActivity;

class ReplyImageClickListener implements AdapterView.OnItemClickListener{
    final AliwayReplyActivity activity;
    ReplyImageClickListener(AliwayReplyActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemClick(final AdapterView<?> parent, View view,
                            int position, long id) {
        // 最后一项打开相册选择图片
        if (position == activity.selectedPictures.size() - 1) {
            Intent intent = new Intent(activity, AlbumActivity.class);
            intent.putExtra("maxCount", 6);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("dataList",
                    activity.filterPictures(activity.selectedPictures));
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 0);
        } else {
            Intent intent = new Intent(activity, GalleryActivity.class);

            Bundle bundle = new Bundle();
            bundle.putStringArrayList("dataList", activity.filterPictures(activity.selectedPictures));
            bundle.putInt("clik_position", position);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 0);
        }
    }
}
