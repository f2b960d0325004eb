/*
 * Toggles the emotion panel on the publish screen when the insert-emotion button is clicked;
 * clicks from any other view id are ignored.
 */
package com.alibaba.work.android.activity;

import android.view.View;

import com.alibaba.android.laiwang.core.common.AndTools;
import com.alibaba.work.android.R;

class EmotionToggleListener implements View.OnClickListener {

	final WorkPublishPostActivity activity;

	EmotionToggleListener(WorkPublishPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_insertEmotion) {
			if (activity.emotionPanel.getVisibility() == View.VISIBLE) {
				// Hiding the panel posts ShowKeyboardRunnable with a short delay on the view that
				// setEmotionPanelVisible returns.
				activity.setEmotionPanelVisible(View.GONE).postDelayed(new ShowKeyboardRunnable(this), 123L);
			} else {
				// Opening the panel first hides the picture strip and the soft keyboard.
				activity.picBackLayout.setVisibility(View.GONE);
				AndTools.hideKeyboard(activity, activity.contentEdit);
				activity.setEmotionPanelVisible(View.VISIBLE);
			}
		}
	}
}
