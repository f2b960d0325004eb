/*
 * Removes the tapped photo path from the bottom strip and unchecks the matching photo in the grid,
 * so bottomList and checkedFlags stay in step.
 */
package com.alibaba.work.android.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 设置选择照片对应的item的监听器listener
 *
 */
class PhotoRemoveItemListener implements AdapterView.OnItemClickListener {
    final PhotographWallActivity activity;

    PhotoRemoveItemListener(PhotographWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        String temp = (String) parent.getItemAtPosition(position);
        PhotographWallActivity.bottomList.remove(temp);
        activity.bottomAdapter.notifyDataSetChanged();
        // Finds the grid index by comparing paths in allImages. Only the first match is cleared,
        // and an unmatched path leaves every flag unchanged.
        for (int i = 0; i < PhotographWallActivity.allImages.size(); i++) {
            if (PhotographWallActivity.allImages.get(i).get("path").equals(temp)) {
                PhotographWallActivity.checkedFlags[i] = false;
                break;
            }
        }
        activity.gridAdapter.notifyDataSetChanged();
    }
}
