/*
 * Applies one captured compass angle to the main map fragment's compassView when run, reaching the
 * fragment through the CompassListener's owner field.
 */
package com.alibaba.aliwork.alipng;

class AngleUpdateRunnable implements Runnable {

    final CompassListener owner;

    private final float angle;

    AngleUpdateRunnable(CompassListener owner, float angle) {

        this.owner = owner;
        this.angle = angle;
    }

    @Override
    public void run() {

        owner.owner.compassView.setAngle(angle);
    }
}
