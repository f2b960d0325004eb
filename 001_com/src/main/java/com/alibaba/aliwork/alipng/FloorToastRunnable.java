/*
 * Shows the name of a just-loaded floor as a toast on the map fragment, keeping one toast at a
 * time through the fragment's shared toast field.
 */
package com.alibaba.aliwork.alipng;

import com.alibaba.aliwork.alipng.route.RouteUtils;
import com.alibaba.aliwork.alipng.model.BuildingFloor;
import com.alibaba.aliwork.alipng.widget.ToastFactory;

class FloorToastRunnable implements Runnable {

    final FloorLoadListener2 wrapper;

    private final BuildingFloor floor;

    FloorToastRunnable(FloorLoadListener2 wrapper, BuildingFloor floor) {

        this.wrapper = wrapper;
        this.floor = floor;
    }

    @Override
    public void run() {

        // Cancelling the previous toast first stops rapid floor switches from queueing a backlog
        // of stale floor names.
        if (wrapper.owner.toast != null) {
            wrapper.owner.toast.cancel();
            wrapper.owner.toast = null;
        }
        // The text is RouteUtils.floorLabel of the floor number followed by the 楼 suffix; the new
        // toast is stored so the next run can cancel it.
        wrapper.owner.toast = ToastFactory.makeToast(wrapper.owner.getActivity(),
                new StringBuilder(String.valueOf(RouteUtils.floorLabel(floor.floor))).append("楼").toString());
        wrapper.owner.toast.show();
    }
}
