/*
 * Handles a message by checking whether three seconds have passed since the flipper's last flip
 * time. If they have not, it re-posts the message for another three seconds; otherwise it restarts
 * automatic flipping and clears the flipper's pending flag.
 */
package com.alibaba.work.android.widget.aliway;

import android.os.Handler;
import android.os.Message;

import java.util.Calendar;
import java.util.Date;

class FlipHandler extends Handler {
	final MyViewFlipper flipper;

	FlipHandler(MyViewFlipper flipper) {
		this.flipper = flipper;
	}

	@Override
	public void handleMessage(Message message) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(flipper.lastFlipTime);
		cal.add(Calendar.MILLISECOND, 3000);
		// A positive result means last flip plus 3000 ms is still in the future: flipped at
		// 10:00:01.000 and checked at 10:00:02.500, so it waits again.
		if (cal.getTime().compareTo(new Date()) > 0) {
			sendMessageDelayed(obtainMessage(1), 3000L);
		} else {
			// flip
			flipper.startFlipping();
			flipper.pendingFlip = false;
		}
	}
}
