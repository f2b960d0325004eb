/*
 * Handles taps on the photo grid. Position 0 launches the camera to write into a new image URI,
 * and any other position toggles that photo's selection, up to a limit of nine, or eight when
 * photoPicked is set. Selection state lives in static fields of PhotographWallActivity:
 * checkedFlags holds one flag per grid position, bottomList holds the chosen paths and
 * selectedPaths holds the positions as strings. After each change, the select button shows the
 * bottom adapter's count out of 9 and both adapters are refreshed.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.HashMap;

import com.alibaba.work.android.adapter.PhotoGridAdapter;
import com.alibaba.work.android.utils.ImageUtils;

/**
 * 点击GridView第一项打开照相机，其余项切换照片的选中状态
 */
class PhotoGridItemClickListener implements AdapterView.OnItemClickListener {
    final PhotographWallActivity activity;

    PhotoGridItemClickListener(PhotographWallActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        Log.e("GridView", "onItemClick");
        if (position == 0) {
            // 第一项打开照相机
            Intent imageCaptureIntent = new Intent(
                    "android.media.action.IMAGE_CAPTURE");
            // The URI is kept on the activity and also given to the capture app as EXTRA_OUTPUT,
            // so the full photo is written to that URI instead of only being returned as a
            // thumbnail.
            activity.imageUri = ImageUtils.getImageUri(202);
            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, activity.imageUri);
            activity.startActivityForResult(imageCaptureIntent, 300);
        } else {
            // Counts the currently checked photos by scanning all of checkedFlags.
            int num = 0;
            for (int n = 0; n < PhotographWallActivity.checkedFlags.length; n++) {
                if (PhotographWallActivity.checkedFlags[n] == true) {
                    num = num + 1;
                }
            }
            // photoPicked takes up one slot. For example, with photoPicked true and 8 photos
            // checked, num 8 reaches maxCount 8.
            int maxCount = PhotographWallActivity.photoPicked ? (9 - 1) : 9;
            if (num >= maxCount) {
                // At the limit, a tap on an unchecked photo is refused with a toast and a shake of
                // the select button. A tap on a checked photo still toggles it off, which frees a
                // slot.
                if (!PhotographWallActivity.checkedFlags[position]) {
                    Toast.makeText(activity, "已超过最大上传数量",
                            Toast.LENGTH_LONG).show();
                    // Moves the button horizontally from -10% to +10% of its own width over 888
                    // ms, with no vertical movement.
                    TranslateAnimation anim = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, -0.1f,
                            Animation.RELATIVE_TO_SELF, 0.1f,
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 0f);
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setDuration(888);
                    activity.selectButton.startAnimation(anim);
                    activity.selectButton.setText("完成\n" + activity.bottomAdapter.getCount() + "/"
                            + String.valueOf(9));
                } else {
                    // A true result from toggleSelection adds the item's path to bottomList and
                    // its position, as text, to selectedPaths; false removes both.
                    boolean flag = PhotoGridAdapter.toggleSelection(position);
                    @SuppressWarnings("rawtypes") HashMap itemMap = (HashMap) parent.getItemAtPosition(position);
                    if (flag) {
                        PhotographWallActivity.bottomList.add(((String) itemMap.get("path"))
                                .toString());
                        PhotographWallActivity.selectedPaths.add(String.valueOf(position));
                    } else {
                        PhotographWallActivity.bottomList
                                .remove(((String) itemMap.get("path")).toString());
                        PhotographWallActivity.selectedPaths
                                .remove(String.valueOf(position));
                    }
                    Log.e("HorzonCount", String.valueOf(activity.bottomAdapter.getCount()));
                    activity.selectButton.setText("完成\n" + activity.bottomAdapter.getCount() + "/"
                            + String.valueOf(9));
                }
                activity.gridAdapter.notifyDataSetChanged();
                activity.bottomAdapter.notifyDataSetChanged();

            } else {
                // Below the limit every tap toggles, the same way as the branch above.
                boolean flag = PhotoGridAdapter.toggleSelection(position);
                HashMap itemMap = (HashMap) parent.getItemAtPosition(position);
                if (flag) {
                    PhotographWallActivity.bottomList.add(((String) itemMap.get("path"))
                            .toString());
                    PhotographWallActivity.selectedPaths.add(String.valueOf(position));
                } else {
                    PhotographWallActivity.bottomList
                            .remove(((String) itemMap.get("path")).toString());
                    PhotographWallActivity.selectedPaths
                            .remove(String.valueOf(position));
                }
                Log.e("HorzonCount", String.valueOf(activity.bottomAdapter.getCount()));
                activity.selectButton.setText("完成\n" + activity.bottomAdapter.getCount() + "/"
                        + String.valueOf(9));
                activity.gridAdapter.notifyDataSetChanged();
                activity.bottomAdapter.notifyDataSetChanged();
            }
        }
    }
}
