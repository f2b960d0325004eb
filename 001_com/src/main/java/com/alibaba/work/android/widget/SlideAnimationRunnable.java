/*
 * One animation frame for a progress-arc drawable: advances its offset at the speed of the current
 * phase, wraps it at maxOffset, reschedules itself every 16 ms (1000/60) while running, and always
 * invalidates.
 */
package com.alibaba.work.android.widget;

import android.os.SystemClock;

class SlideAnimationRunnable implements Runnable {
    final ProgressArcDrawable drawable;
    SlideAnimationRunnable(ProgressArcDrawable drawable) {
        this.drawable=drawable;
    }

    @Override
    public void run() {
        if(this.drawable.isFinishing()){
            this.drawable.finishProgress+=this.drawable.finishSpeed* 0.01f;
            this.drawable.offset+=this.drawable.finishSpeed* 0.01f;


            // finishProgress grows by finishSpeed / 100 per frame, so a finishSpeed of 25 stops
            // the drawable after 4 frames.
            if (this.drawable.finishProgress>=1.0f){
                this.drawable.stop();
            }
        }else   if(this.drawable.isStarting()){
            this.drawable.offset+=this.drawable.startSpeed* 0.01f;
        }else {
            this.drawable.offset+=this.drawable.speed * 0.01f;
        }
        if (this.drawable.offset>=this.drawable.maxOffset){
            this.drawable.wrapped=true;
            this.drawable.offset-=this.drawable.maxOffset;
        }
        if (this.drawable.isRunning()){
            this.drawable.scheduleSelf(this.drawable.updater, SystemClock.uptimeMillis() + 1000/60);
        }

        this.drawable.invalidateSelf();
    }
}
