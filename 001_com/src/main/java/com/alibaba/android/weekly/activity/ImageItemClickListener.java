/*
 * Routes taps in the image grid: the last cell opens AlbumActivity to choose more pictures, any
 * other cell opens GalleryActivity at the tapped position, both with request code 0 and the path
 * list passed through removeDefaultItems under dataList.
 */
package com.alibaba.android.weekly.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.work.android.multiimagechooser.AlbumActivity;
import com.alibaba.work.android.multiimagechooser.GalleryActivity;

class ImageItemClickListener implements AdapterView.OnItemClickListener {
    final WeeklyPublishActivity activity;

    ImageItemClickListener(WeeklyPublishActivity parentActivity) {
        this.activity = parentActivity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 最后一项是添加图片的按钮
        if (position == this.activity.imagePaths.size() - 1) {
            Intent intent = new Intent(this.activity, AlbumActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("dataList", this.activity.removeDefaultItems(this.activity.imagePaths));
            intent.putExtras(bundle);
            this.activity.startActivityForResult(intent, 0);
            return;
        }

        Intent intent = new Intent(this.activity, GalleryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("dataList", this.activity.removeDefaultItems(this.activity.imagePaths));
        // The position counts cells in the full imagePaths list, not in the filtered list sent as
        // dataList.
        bundle.putInt("clik_position", position);
        intent.putExtras(bundle);
        this.activity.startActivityForResult(intent, 0);
    }
}
