/*
 * Drives the resend countdown on the verification screen. Each run lowers the activity's
 * countdownSeconds by one, shows the value as "N秒" and reposts the activity's countdownRunnable
 * one second later. Once the counter drops below zero, it stops and turns the text into an
 * enabled, underlined "重新发送" link.
 */
package com.alibaba.phone.activity;

import android.graphics.Paint;

import com.alibaba.work.android.R;

class VerifyCountdownRunnable implements Runnable {
    final PhoneVerifyActivity activity;

    VerifyCountdownRunnable(PhoneVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.countdownSeconds--;
        // The decrement comes before the check. If the counter is 3 when run, the screen shows 2,
        // 1 and 0, and the fourth run switches to the resend link.
        if (activity.countdownSeconds >= 0) {
            activity.resendText.setText(activity.countdownSeconds + "秒");
            activity.resendText.setTextColor(activity.getResources().getColor(
                    R.color.phone_verify_resend));
            activity.resendText.setPaintFlags(activity.resendText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            activity.handler.postDelayed(activity.countdownRunnable,
                    1000L);
        } else {
            // Removing queued copies makes sure no further tick runs after the link is shown.
            activity.handler.removeCallbacks(activity.countdownRunnable);
            activity.resendText.setEnabled(true);
            activity.resendText.setText("重新发送");
            activity.resendText.setTextColor(activity.getResources().getColor(
                    R.color.work_link_color));
            activity.resendText.setPaintFlags(activity.resendText.getPaintFlags()
                    | Paint.UNDERLINE_TEXT_FLAG);
        }
    }
}
