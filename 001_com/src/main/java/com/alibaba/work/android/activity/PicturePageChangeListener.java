/*
 * Keeps PictureListShowActivity's position label and clickPosition in step with the ViewPager's
 * current page. It ignores scroll callbacks.
 */
package com.alibaba.work.android.activity;

import android.support.v4.view.ViewPager;

class PicturePageChangeListener implements ViewPager.OnPageChangeListener {
    
    final PictureListShowActivity activity;
    
    PicturePageChangeListener(PictureListShowActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
    }
    
    @Override
    public void onPageSelected(int position) {
        // Pages count from zero but the label counts from one: selecting page 2 with 5 pictures
        // shows "3/5".
        activity.positionText.setText(String.valueOf(position + 1) + "/" + String.valueOf(activity.picCount));
        // ImageSaveClickListener reads this to pick the image to save.
        activity.clickPosition = position;
    }
    
}
