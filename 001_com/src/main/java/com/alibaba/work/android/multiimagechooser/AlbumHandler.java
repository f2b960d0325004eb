/*
 * Receives messages for an AlbumActivity and updates its fields and views directly. Message 0
 * rebuilds the grid list and the static pendingSelection copy from an ImageItem's URLs. Message 1
 * appends one folder row to dataLayout, adds that folder's count to the running total and attaches
 * a listener that opens the folder. Any other what value returns without changing anything.
 */
package com.alibaba.work.android.multiimagechooser;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.utils.ImageTypeRegistry;

import java.io.File;

class AlbumHandler extends Handler {
    final AlbumActivity activity;

    AlbumHandler(AlbumActivity albumActivity) {
        this.activity = albumActivity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {

            // Unknown codes return here; case 1 has no body, so it leaves the switch and runs the
            // row-building code below it.
            default:
                return;
            case 0:
                ImageTypeRegistry.ImageItem item = (ImageTypeRegistry.ImageItem) msg.obj;
                // 第一项是拍照入口，之后最多放7张图片
                this.activity.imagePaths.clear();
                this.activity.imagePaths.add("TakeCamera");
                // Only the first seven URLs are copied, so 12 URLs give "TakeCamera" plus 7 paths,
                // 8 entries in all.
                int urlCount = item.urls.size();
                for (int i = 0; i < urlCount; i++) {
                    if (i < 7) {
                        this.activity.imagePaths.add(item.urls.get(i));
                    }
                }
                // pendingSelection is replaced with an exact copy of the list built above.
                AlbumActivity.pendingSelection.clear();
                AlbumActivity.pendingSelection.addAll(this.activity.imagePaths);
                this.activity.adapter.notifyDataSetChanged();
                return;
            case 1:
        }
        this.activity.progressBar.setVisibility(View.GONE);
        ImageTypeRegistry.ImageItem item = (ImageTypeRegistry.ImageItem) msg.obj;
        View rowView = this.activity.inflater.inflate(R.layout.list_item, null);
        ((ImageView) rowView.findViewById(R.id.icon)).setImageDrawable(item.drawable);
        File file = new File(item.path);
        ((TextView) rowView.findViewById(R.id.name)).setText(file.getName());
        ((TextView) rowView.findViewById(R.id.path)).setText(item.path);
        ((TextView) rowView.findViewById(R.id.picturecount)).setText("(" + item.position + ")");
        // item.position serves as this folder's picture count: it is shown in parentheses and
        // added to the total, so folders of 3 and 5 images bring the total to 8.
        this.activity.selectedCount += item.position;
        this.activity.imageCountText.setText("当前搜索到的图片数量是" + String.valueOf(this.activity.selectedCount));
        // The item is stored as the row's tag so AlbumItemClickListener can get its URL list back
        // from the clicked view.
        rowView.setTag(item);
        rowView.setOnClickListener(new AlbumItemClickListener(this));
        this.activity.dataLayout.addView(rowView);
    }
}
