/*
 * Applies an area chosen in a dialog. The stored position becomes selectedAreaId and is marked in
 * areaAdapter, its name from areaNames fills the label, and the routes are reloaded.
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;

class RouteSelectDialogClickListener implements DialogInterface.OnClickListener {

	final BusMainActivity activity;

	private final int position;

	RouteSelectDialogClickListener(BusMainActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The position fixed at construction is used rather than which, so the button pressed does
		// not change the area.
		activity.selectedAreaId = position;
		activity.areaAdapter.setSelectedPosition(activity.selectedAreaId);
		activity.areaNameText.setText(activity.areaNames.get(activity.selectedAreaId));
		activity.loadRoutes();
	}
}
