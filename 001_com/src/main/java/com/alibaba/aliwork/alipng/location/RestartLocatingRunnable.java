/*
 * Runs on the manager's handler after new data is downloaded. It marks an update pending and, if
 * locating, restarts the locater with reset using the same listener so the new data is read.
 */
package com.alibaba.aliwork.alipng.location;

class RestartLocatingRunnable implements Runnable {

    final BleLocationManager.UpdateListener listener;

    RestartLocatingRunnable(BleLocationManager.UpdateListener listener) {

        this.listener = listener;
    }

    @Override
    public void run() {

        listener.owner.updatePending = true;
        if (listener.owner.locating) {
            listener.owner.stopLocating(listener.owner.currentListener);
            listener.owner.startLocatingInternal(listener.owner.currentListener, true);
        }
    }
}
