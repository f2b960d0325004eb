package com.alibaba.work.android.multiimagechooser;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.utils.ImageTypeRegistry;

import java.io.File;

/**
 * Messages with what 0 fill the picture grid; messages with what 1 add one folder row. Any other
 * value is ignored.
 */
class AlbumHandler extends Handler {
    final AlbumActivity activity;

    AlbumHandler(AlbumActivity albumActivity) {
        this.activity = albumActivity;
    }

    public void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {

            default:
                return;
            case 0:
                ImageTypeRegistry.ImageItem localImageItem = (ImageTypeRegistry.ImageItem) paramMessage.obj;
                // 第一项是拍照入口，之后最多放7张图片
                this.activity.imagePaths.clear();
                // "TakeCamera" is a marker for the camera entry at index 0, which PickerCallback
                // skips.
                this.activity.imagePaths.add("TakeCamera");
                int j = localImageItem.urls.size();
                for (int k = 0; k < j; k++) {
                    // Only the first 7 urls are kept, so a folder with 10 gives 8 grid entries
                    // including the camera marker.
                    if (k < 7) {
                        this.activity.imagePaths.add((String) localImageItem.urls.get(k));
                    }
                }
                // The shared pendingSelection is replaced by the same entries, camera marker
                // included.
                AlbumActivity.pendingSelection.clear();
                AlbumActivity.pendingSelection.addAll(this.activity.imagePaths);
                this.activity.adapter.notifyDataSetChanged();
                return;
            // Case 1 drops out of the switch into the row-building code below.
            case 1:
        }
        this.activity.progressBar.setVisibility(View.GONE);
        ImageTypeRegistry.ImageItem localImageItem = (ImageTypeRegistry.ImageItem) paramMessage.obj;
        View localView = this.activity.inflater.inflate(R.layout.list_item, null);
        ((ImageView) localView.findViewById(R.id.icon)).setImageDrawable(localImageItem.drawable);
        File file = new File(localImageItem.path);
        ((TextView) localView.findViewById(R.id.name)).setText(file.getName());
        ((TextView) localView.findViewById(R.id.path)).setText(localImageItem.path);
        ((TextView) localView.findViewById(R.id.picturecount)).setText("(" + localImageItem.position + ")");
        // The item's position value is shown as the folder's picture count and added to the
        // running total.
        this.activity.selectedCount += localImageItem.position;
        this.activity.imageCountText.setText("当前搜索到的图片数量是" + String.valueOf(this.activity.selectedCount));
        // The tag lets AlbumItemClickListener recover this item.
        localView.setTag(localImageItem);
        localView.setOnClickListener(new AlbumItemClickListener(this));
        this.activity.dataLayout.addView(localView);
    }
}
