package com.alibaba.work.android.activity;

import android.view.View;

import com.alibaba.work.android.R;

class HidePicPanelListener implements android.view.View.OnClickListener {
    final AliwayPublishPostActivity activity;

    
    HidePicPanelListener(AliwayPublishPostActivity activity) {
    	this.activity = activity;
    }

    public void onClick(View v) {
        // This acts when either panel is visible, but hides only picLayout and resets the attach
        // icon.
        if ((activity.picLayout.getVisibility() == View.VISIBLE) || (activity.picGrid.getVisibility() == View.VISIBLE)) {
        	activity.picLayout.setVisibility(View.GONE);
        	activity.attachButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_pic_selector));
            return;
        }
    }

}
