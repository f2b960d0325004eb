/*
 * Click handler that finishes ServiceHotlineActivity, closing the screen when the attached view is
 * tapped.
 */
package com.alibaba.work.android.activity;

import android.view.View;

class HotlineCloseListener implements View.OnClickListener {
    
    final ServiceHotlineActivity activity;
    
    HotlineCloseListener(ServiceHotlineActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
