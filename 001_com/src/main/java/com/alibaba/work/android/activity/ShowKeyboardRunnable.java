/*
 * Delayed task posted by EmotionToggleListener that shows the soft keyboard for the publish
 * screen's content field when it runs.
 */
package com.alibaba.work.android.activity;

import com.alibaba.android.laiwang.core.common.AndTools;

class ShowKeyboardRunnable implements Runnable {

	final EmotionToggleListener parent;

	ShowKeyboardRunnable(EmotionToggleListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		AndTools.showKeyboard(parent.activity, parent.activity.contentEdit);
	}
}
