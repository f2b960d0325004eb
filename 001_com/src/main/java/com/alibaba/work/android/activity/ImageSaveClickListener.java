/*
 * Saves the picture currently shown in PictureListShowActivity to the gallery through ImageLoader2
 * and reports the outcome in a toast.
 */
package com.alibaba.work.android.activity;

import android.view.View;

import com.alibaba.work.android.utils.ToastUtils;
import com.alibaba.work.android.utils.common.StringUtils2;
import com.alibaba.work.android.utils.image.ImageLoader2;

class ImageSaveClickListener implements View.OnClickListener {
    
    final PictureListShowActivity activity;
    
    ImageSaveClickListener(PictureListShowActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // The URL is the tag of the touch view at clickPosition, which PicturePageChangeListener
        // updates on each page change. If that view has no tag, the click does nothing.
        String url = (String) activity.touchViews[activity.clickPosition].getTag();
        if (url != null) {
            String path = ImageLoader2.getInstance(activity.context).saveImageToGallery(url, activity.context);
            // Success is judged by a non-blank returned path, and that path is shown in the toast.
            if (StringUtils2.isNotBlank(path)) {
                ToastUtils.showToast("保存成功" + ":" + path);
            } else {
                ToastUtils.showToast("保存失败");
            }
        }
    }
    
}
