/*
 * Click handler that forwards taps on the attached view to RobMeetingActivity.submitRob, which
 * does the submission.
 */
package com.alibaba.work.android.activity;

import android.view.View;

class RobMeetingActionListener implements View.OnClickListener {
    
    final RobMeetingActivity activity;
    
    RobMeetingActionListener(RobMeetingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.submitRob();
    }
    
}
