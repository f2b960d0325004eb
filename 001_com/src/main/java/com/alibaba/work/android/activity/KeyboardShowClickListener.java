/*
 * Switches the publish screen back to typing: it shows the soft keyboard for the content field,
 * hides the voice widget layout and reveals the full widget layout.
 */
package com.alibaba.work.android.activity;

import android.view.View;

import com.alibaba.android.laiwang.core.common.AndTools;

class KeyboardShowClickListener implements View.OnClickListener {

	final WorkPublishPostActivity activity;

	KeyboardShowClickListener(WorkPublishPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AndTools.showKeyboard(activity, activity.contentEdit);
		activity.voiceWidgetLayout.setVisibility(View.GONE);
		activity.allWidgetLayout.setVisibility(View.VISIBLE);
	}
}
