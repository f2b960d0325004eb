package com.alibaba.work.android.activity;

import android.view.View;

import com.alibaba.work.android.R;

class HidePicPanelListener implements android.view.View.OnClickListener {
    final AliwayPublishPostActivity activity;

    
    HidePicPanelListener(AliwayPublishPostActivity paramAliwayPublishPostActivity) {
    	activity = paramAliwayPublishPostActivity;
    }

    public void onClick(View paramView) {
        // 0 is View.VISIBLE and 8 is View.GONE. This acts when either panel is visible, but hides
        // only picLayout and resets the attach icon.
        if ((activity.picLayout.getVisibility() == 0) || (activity.picGrid.getVisibility() == 0)) {
        	activity.picLayout.setVisibility(8);
        	activity.attachButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_pic_selector));
            return;
        }
    }

}
