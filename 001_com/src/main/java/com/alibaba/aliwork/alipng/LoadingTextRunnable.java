/*
 * Puts the text fixed at construction into the text_loading view inside the controller's mapView,
 * then makes mapView visible. It does nothing while mapView is null, and HideLoadingRunnable
 * reverses the visibility.
 */
package com.alibaba.aliwork.alipng;

import android.view.View;
import android.widget.TextView;

import com.alibaba.work.android.R;

class LoadingTextRunnable implements Runnable{
    final MapState2 mapController;
    private final String text;

    LoadingTextRunnable(MapState2 mapController, String text) {
        this.mapController = mapController;
        this.text = text;
    }

    @Override
    public void run() {
        if (mapController.mapView != null) {
            TextView view = (TextView) mapController.mapView.findViewById(R.id.text_loading);
            view.setText(text);
            mapController.mapView.setVisibility(View.VISIBLE);
        }
    }
}
