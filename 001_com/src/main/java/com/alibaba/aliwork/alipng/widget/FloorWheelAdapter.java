package com.alibaba.aliwork.alipng.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.aliwork.alipng.route.RouteUtils;
import com.alibaba.work.android.R;
import com.alibaba.work.android.calendar.widget.adapter.BaseWheelAdapter;

import java.util.ArrayList;

public class FloorWheelAdapter extends BaseWheelAdapter {
	public ArrayList<Integer> floors;
	public Context context;

	public FloorWheelAdapter(ArrayList<Integer> floors, Context context) {
		this.context = context;
		this.floors = floors;
	}

	@Override
	public int getItemsCount() {
		return this.floors.size();
	}

	/**
	 * Uses the same wheel item layout as the other wheel adapters. Each row shows the floor
	 * formatted by RouteUtils.floorLabel, the same formatting used in route mark labels.
	 */
	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.aliglmap_wheel_item, null);
		}

		TextView text = (TextView) convertView.findViewById(R.id.text_wheel_item);
		text.setText(RouteUtils.floorLabel(floors.get(position)));

		return convertView;
	}
}
