/*
 * Click handler that finishes QROtherInfoActivity, closing the screen when the attached view is
 * tapped.
 */
package com.alibaba.work.android.activity;

import android.view.View;

class QrOtherInfoCloseListener implements View.OnClickListener {
    
    final QROtherInfoActivity activity;
    
    QrOtherInfoCloseListener(QROtherInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
    
}
