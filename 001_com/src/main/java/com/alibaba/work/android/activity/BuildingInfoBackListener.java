/*
 * Click listener that makes the owning building info activity handle the click as a back press.
 */
package com.alibaba.work.android.activity;

import android.view.View;

class BuildingInfoBackListener implements View.OnClickListener {
	final XixiBuildingInfoActivity owner;

	BuildingInfoBackListener(XixiBuildingInfoActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.onBackPressed();
	}
}
