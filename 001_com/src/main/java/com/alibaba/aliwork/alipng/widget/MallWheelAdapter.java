package com.alibaba.aliwork.alipng.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.aliwork.alipng.pathsearch.data.Building;
import com.alibaba.work.android.R;
import com.alibaba.work.android.calendar.widget.adapter.BaseWheelAdapter;

import java.util.ArrayList;

/**
 * Wheel adapter that shows the title of each Building's mall Place, one row per Building, in the
 * shared wheel item layout.
 */
public class MallWheelAdapter extends BaseWheelAdapter {
	private ArrayList<Building> buildings;
	private Context context;

	public MallWheelAdapter(ArrayList<Building> buildings, Context context) {
		this.buildings = buildings;
		this.context = context;
	}

	@Override
	public int getItemsCount() {
		return this.buildings.size();
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, and a new one is inflated only when convertView is null.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.aliglmap_wheel_item, null);
		}

		TextView text = (TextView) convertView.findViewById(R.id.text_wheel_item);

		Building building = buildings.get(position);
		// Every Building needs its mall set; a null mall throws NullPointerException here.
		text.setText(building.mall.title);

		return convertView;
	}
}
