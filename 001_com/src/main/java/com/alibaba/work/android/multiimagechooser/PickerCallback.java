/*
 * Reacts to a grid image being toggled in AlbumActivity. It keeps three things in step: the
 * activity's dataList of chosen paths, the imageViews map from path to thumbnail, and the
 * thumbnail strip in selectedImageLayout. Checking an image adds a 100x100 thumbnail, schedules
 * ScrollToEndTask after 100 ms and updates the "n/max" counter on okButton. Unchecking goes
 * through removeSelectedImage, as does a later tap on the thumbnail through
 * SelectedItemClickListener.
 */
package com.alibaba.work.android.multiimagechooser;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.work.android.R;
import com.alibaba.work.android.adapter.ImageChooserAdapter;
import com.alibaba.work.android.utils.ImageHelper;

class PickerCallback implements ImageChooserAdapter.OnImageToggleListener {
    final AlbumActivity activity;

    PickerCallback(AlbumActivity albumActivity) {
        this.activity = albumActivity;
    }

    @Override
    public void onImageToggled(ToggleButton button,
                               int position, String path,
                               boolean isChecked) {
        // The "TakeCamera" entry in imagePaths is never treated as a selectable image.
        if (!this.activity.imagePaths.get(position).equals("TakeCamera")) {
            // At the limit every toggle is forced off. The toast appears only when
            // removeSelectedImage returns false, so with maxCount 9 and 9 chosen, a chosen path
            // goes through removal while a new one gets the warning.
            if (this.activity.dataList.size() >= this.activity.maxCount) {
                button.setChecked(false);
                if (!this.activity.removeSelectedImage(path)) {
                    Toast.makeText(activity, "只能选择" + this.activity.maxCount + "张图片", 200).show();
                }
                return;
            }
            if (isChecked) {
                // The map check stops the same path from being added twice.
                if (!this.activity.imageViews.containsKey(path)) {
                    ImageView imageView = (ImageView) LayoutInflater.from(this.activity).inflate(R.layout.choose_imageview, this.activity.selectedImageLayout, false);
                    this.activity.selectedImageLayout.addView(imageView);
                    // The delay lets the new thumbnail be laid out so the measured strip width
                    // includes it.
                    imageView.postDelayed(new ScrollToEndTask(
                            PickerCallback.this), 100L);

                    this.activity.imageViews.put(path, imageView);
                    this.activity.dataList.add(path);
                    ImageHelper.getInstance(this.activity).displayImage(
                            imageView, path, R.drawable.camera_default, 100, 100);
                    imageView.setOnClickListener(new SelectedItemClickListener(
                            PickerCallback.this, button, path));

                    activity.okButton.setText("完成\n" + this.activity.dataList.size() + "/" + this.activity.maxCount);
                }
            } else {
                this.activity.removeSelectedImage(path);
            }
        }

    }
}
