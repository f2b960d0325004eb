/*
 * Click handler that finishes RobMeetingActivity, closing the screen when the attached view is
 * tapped.
 */
package com.alibaba.work.android.activity;

import android.view.View;

class RobMeetingCloseListener implements View.OnClickListener {
    
    final RobMeetingActivity activity;
    
    RobMeetingCloseListener(RobMeetingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
