/*
 * Handles the picture button on the publish screen. When wallPicList holds more than one entry, it
 * toggles the picture strip and swaps the keyboard and the button icon. Otherwise it opens the
 * album picker with the current pictures, after filtering, under request code 0.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.laiwang.core.common.AndTools;
import com.alibaba.work.android.R;
import com.alibaba.work.android.multiimagechooser.AlbumActivity;

class PicButtonClickListener implements View.OnClickListener {
	
	final WorkPublishPostActivity activity;
	
	PicButtonClickListener(WorkPublishPostActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		AndTools.hideKeyboard(activity, activity.contentEdit);
		// A list of size 0 or 1 goes to the album picker; from size 2 on, the strip is toggled
		// instead.
		if (activity.wallPicList.size() > 1) {
			// Showing the strip also closes the emotion panel and sets the keyboard icon, so the
			// next tap takes the else branch, which hides the strip and brings the keyboard back.
			if (activity.picBackLayout.getVisibility() == View.GONE) {
				if (activity.emotionPanel.getVisibility() == View.VISIBLE) {
					activity.emotionPanel.setVisibility(View.GONE);
				}
				activity.picBackLayout.setVisibility(View.VISIBLE);
				AndTools.hideKeyboard(activity, activity.contentEdit);
				activity.updateFilesButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_keyboard_selector));
			} else {
				activity.picBackLayout.setVisibility(View.GONE);
				AndTools.showKeyboard(activity, activity.contentEdit);
				activity.updateFilesButton.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.icon_pic_selector));
			}
		} else {
			// The list passes through filterDefaultPics before it goes into the bundle as dataList
			// for AlbumActivity.
			Intent intent = new Intent(activity, AlbumActivity.class);
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("dataList", activity.filterDefaultPics(activity.wallPicList));
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 0);
		}
	}
}
