/*
 * Makes a back button on the station screen act like the system back key by calling onBackPressed.
 */
package com.alibaba.work.android.activity;

import android.view.View;

class BusStationBackClickListener implements View.OnClickListener {
    final BusStationActivity activity;

    BusStationBackClickListener(BusStationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
