/*
 * Runnable that CompassListener posts through the fragment's viewHandler for each new map angle;
 * when it runs, it applies that angle to the compass view.
 */
package com.alibaba.aliwork.alipng.pathsearch;

class CompassAngleTask implements Runnable {

    private final CompassListener compassListener;

    private final float angle;

    CompassAngleTask(CompassListener compassListener, float angle) {
        this.compassListener = compassListener;
        this.angle = angle;
    }

    @Override
    public void run() {
        compassListener.pathDetailFragment.compassView.setAngle(angle);
    }
}
