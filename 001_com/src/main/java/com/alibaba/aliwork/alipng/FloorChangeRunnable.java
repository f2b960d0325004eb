package com.alibaba.aliwork.alipng;

import com.alibaba.aliwork.alipng.model.BuildingFloor;

class FloorChangeRunnable implements Runnable {

    final MapFragment owner;

    private final BuildingFloor oldFloor;
    private final BuildingFloor newFloor;

    FloorChangeRunnable(MapFragment owner, BuildingFloor oldFloor, BuildingFloor newFloor) {

        this.owner = owner;
        this.oldFloor = oldFloor;
        this.newFloor = newFloor;
    }

    @Override
    public void run() {

        // Passes the old and new floor numbers to onFloorChanged, which is empty in MapFragment.
        owner.onFloorChanged(oldFloor.floor, newFloor.floor);
    }
}
