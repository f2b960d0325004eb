/*
 * Handles a pick in the bus area drop-down. It always closes areaPopup. If the chosen name differs
 * from the one shown, it updates the label, stores the adapter's item id as selectedAreaId and
 * reloads the routes.
 */
package com.alibaba.work.android.activity;

import android.view.View;
import android.widget.AdapterView;

class BusDropdownItemClickListener implements AdapterView.OnItemClickListener {

	final BusMainActivity activity;

	BusDropdownItemClickListener(BusMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.areaPopup.dismiss();
		Object obj = activity.areaAdapter.getItem(position);
		long areaId = activity.areaAdapter.getItemId(position);
		if (obj != null && obj instanceof String) {
			String areaName = (String) obj;
			// Picking the area that is already shown stops here, so no reload runs.
			if (!areaName.equals(activity.areaNameText.getText())) {
				activity.areaNameText.setText(areaName);
				activity.selectedAreaId = (int) areaId;
				activity.loadRoutes();
			}
		}
	}
}
