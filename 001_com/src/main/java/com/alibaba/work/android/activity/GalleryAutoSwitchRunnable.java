/*
 * Advances the gallery by one picture and reschedules itself, giving a slideshow that stops at the
 * last picture.
 */
package com.alibaba.work.android.activity;

import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.alibaba.work.android.R;

class GalleryAutoSwitchRunnable implements Runnable {
    final GalleryActivity activity;

    GalleryAutoSwitchRunnable(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // With 5 pictures and position 4, the toast shows and nothing is reposted, so the
        // slideshow ends. At position 2 it moves to 3 and posts again after 3000 ms.
        if (activity.position == activity.picList.size() - 1) {
            Toast.makeText(activity, "最后一张", Toast.LENGTH_SHORT).show();
        } else {
            activity.imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_right));
            activity.imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_out_left));
            // Pre-increment: position advances before the lookup, so the next picture is fetched
            // and the field already points at it.
            String info = activity.picList.get(++activity.position);
            activity.showImage(info);
            activity.handler.postDelayed(activity.autoSlideTask, 3000);
        }
    }
}
