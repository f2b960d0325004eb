/*
 * Drives the in-call clock: each run reschedules itself one second later on the activity's
 * uiHandler, shows elapsed time as mm:ss and refreshes the notification. On the first run it
 * switches the screen to its in-call look. Every fifth second it samples remote media statistics
 * and warns when a remote video or audio packet count has not moved since the previous sample.
 */
package com.alibaba.phone.activity;

import com.alibaba.work.android.R;
import com.alibaba.android.weekly.util.ToastHelper;
import com.rallavex.mfw.sdk.PLCM_MFW_MediaStatistics;

class CallTimerTask implements Runnable {
	final ConnectActivity activity;
	/**
	 * Packet counts from the previous sample. Both start at 0, so a remote channel that still
	 * reports 0 packets at the first sample raises the warning.
	 */
	private int lastVideoState;
	private int lastAudioState;

	CallTimerTask(final ConnectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Only the tick where elapsedSeconds is still 0 restyles the status view, so the restyling
		// happens once per call start.
		if (activity.elapsedSeconds == 0) {
			activity.showCallingUi();
			activity.contactStatus.setBackgroundResource(R.drawable.time_bg);
			activity.contactStatus.setTextColor(activity.getResources().getColor(R.color.white));
		}

		// The next tick is queued before any work, so the clock keeps running until this runnable
		// is removed from uiHandler.
		activity.uiHandler.postDelayed(this, 1000);
		final int SECOND_PER_MINUTE = 60;
		// For example, 125 elapsed seconds gives minute 2 and second 5, shown as "02:05".
		final int minute = activity.elapsedSeconds / SECOND_PER_MINUTE;
		final int second = activity.elapsedSeconds % SECOND_PER_MINUTE;

		activity.contactStatus.setText(String.format("%02d:%02d", minute, second));
		activity.updateNotification();

		activity.elapsedSeconds++;
		// The counter was just incremented, so the sample runs on ticks that started at 4, 9, 14
		// and so on.
		if (activity.elapsedSeconds % 5 != 0) {
			return;
		}

		final PLCM_MFW_MediaStatistics[] mediaStatistics = new PLCM_MFW_MediaStatistics[4];
		activity.callHandle.GetMediaStatistics(mediaStatistics);
		for (int i = 0, len = mediaStatistics.length; i < len - 1; i++) {
			if (mediaStatistics[i] == null) {
				continue;
			}

			if ("Remote Video".equals(mediaStatistics[i].getChannelName()) || "Remote Audio".equals(mediaStatistics[i].getChannelName())) {
				int state = activity.parseIntSafe(mediaStatistics[i].getPacketsCount());
				final boolean isVideo = "Remote Video".equals(mediaStatistics[i].getChannelName());
				// An unchanged count since the last sample five seconds earlier means no new
				// packets arrived on that channel.
				if (state == (isVideo ? lastVideoState : lastAudioState)) {
					ToastHelper.showToast(activity, "网络异常");
				}
				if (isVideo) {
					lastVideoState = state;
				} else {
					lastAudioState = state;
				}
				// Both channels write here, so lastState ends with whichever channel was handled
				// last in this sample.
				activity.lastState = state;
			}
		}
	}
}
