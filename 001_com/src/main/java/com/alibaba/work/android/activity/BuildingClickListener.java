/*
 * Opens XixiBuildingInfoActivity for the building this listener was created with when its view is
 * clicked.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.view.View;

class BuildingClickListener implements View.OnClickListener {
    final XixiGongweiActivity activity;
    private final String buildingId;

    BuildingClickListener(XixiGongweiActivity xixiGongweiActivity, String buildingId) {
        this.activity = xixiGongweiActivity;
        this.buildingId = buildingId;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, XixiBuildingInfoActivity.class);
        // The target activity must read this same "buildingId" key; a null id is passed through
        // unchanged.
        intent.putExtra("buildingId", this.buildingId);
        this.activity.startActivity(intent);
    }
}
