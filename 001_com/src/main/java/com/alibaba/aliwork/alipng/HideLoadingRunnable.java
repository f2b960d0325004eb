/*
 * Hides the controller's mapView with GONE, taking it out of layout, and does nothing while
 * mapView is null. LoadingTextRunnable makes it visible again.
 */
package com.alibaba.aliwork.alipng;

import android.view.View;

class HideLoadingRunnable implements Runnable {
    final MapState2 mapController;

    HideLoadingRunnable(MapState2 mapController) {
        this.mapController = mapController;
    }

    @Override
    public void run() {
        if (mapController.mapView != null) {
            mapController.mapView.setVisibility(View.GONE);
        }
    }
}
