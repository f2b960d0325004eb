/*
 * Wheel adapter that shows each Venue's name as one row of the shared wheel item layout; the list
 * is held as passed, so the count follows later changes to it.
 */
package com.alibaba.aliwork.alipng.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.aliwork.alipng.pathsearch.data.Venue;
import com.alibaba.work.android.R;
import com.alibaba.work.android.calendar.widget.adapter.BaseWheelAdapter;

import java.util.ArrayList;

public class BuildingWheelAdapter extends BaseWheelAdapter {
	public ArrayList<Venue> buildings;
	public Context context;

	public BuildingWheelAdapter(ArrayList<Venue> buildings, Context context) {
		this.context = context;
		this.buildings = buildings;
	}

	@Override
	public int getItemsCount() {
		return this.buildings.size();
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, and the wheel item layout is inflated only when
		// convertView is null.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.aliglmap_wheel_item, null);
		}

		TextView text = (TextView) convertView.findViewById(R.id.text_wheel_item);
		// A position outside the list makes ArrayList.get throw.
		Venue venue = buildings.get(position);
		text.setText(venue.name);

		return convertView;
	}
}
