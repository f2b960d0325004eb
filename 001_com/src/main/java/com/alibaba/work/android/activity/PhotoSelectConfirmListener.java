/*
 * Confirm handler of PhotographWallActivity. It gathers the paths of the checked images into the
 * activity's picList, returns that list to the caller under "picList" and finishes the activity.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.view.View;

import java.util.HashMap;

class PhotoSelectConfirmListener implements View.OnClickListener {
    
    final PhotographWallActivity activity;
    
    PhotoSelectConfirmListener(PhotographWallActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // checkedFlags is indexed in step with allImages, so it needs at least as many entries as
        // allImages holds.
        for (int i = 0; i < PhotographWallActivity.allImages.size(); i++) {
            if (PhotographWallActivity.checkedFlags[i]) {
                HashMap<String, String> entry = PhotographWallActivity.allImages.get(i);
                String uri = entry.get("path");
                // Paths are appended, so entries already in picList are kept and sent as well.
                activity.picList.add(uri.toString());
            }
        }
        intent.putStringArrayListExtra("picList", activity.picList);
        // The result code is 250, not RESULT_OK, so the caller has to check for 250.
        activity.setResult(250, intent);
        activity.finish();
    }
    
}
