/*
 * Wraps an optional caller listener for a floor load started by MapFragment.loadFloor. Success
 * goes to the caller when one was given. With no caller, it shows the floor name as a toast, built
 * on the UI thread through runOnUiThread. Failure is only forwarded.
 */
package com.alibaba.aliwork.alipng;

import com.alibaba.aliwork.alipng.model.BuildingFloor;
import com.taobao.aliglmap.mapview.IMap.OnLoadFloorListener;

class FloorLoadListener2 implements OnLoadFloorListener {

    final MapFragment owner;

    private final OnLoadFloorListener listener;
    private final BuildingFloor floor;

    FloorLoadListener2(MapFragment owner, OnLoadFloorListener listener, BuildingFloor floor) {

        this.owner = owner;
        this.listener = listener;
        this.floor = floor;
    }

    @Override
    public void onLoadFloorSuceess() {

        if (listener != null) {
            listener.onLoadFloorSuceess();
        } else {
            // onLocationChanged passes a null listener for automatic floor switches, so those
            // loads end here and show which floor was loaded.
            owner.getActivity().runOnUiThread(new FloorToastRunnable(this, floor));
        }
    }

    @Override
    public void onLoadFloorFail() {

        if (listener != null) {
            listener.onLoadFloorFail();
        }
    }
}
