/*
 * Turns the seek bar position into a duration in half-hour steps for RobMeetingActivity. It stores
 * the raw value in halfHours and shows it in hours; the touch callbacks do nothing.
 */
package com.alibaba.work.android.activity;

import android.widget.SeekBar;

class RobMeetingSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    
    final RobMeetingActivity activity;
    
    RobMeetingSeekBarListener(RobMeetingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.halfHours = progress;
        // Progress counts half-hours, so 3 is shown as "1.5小时". The number is formatted in the
        // default locale.
        activity.timeView.setText(String.format("%.1f%s", (double) progress / 2, "小时"));
    }
    
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    
    }
    
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    
    }
    
}
