/*
 * List adapter for a route's places in order. Each row shows the place name, is tagged with its
 * PlaceItem and shows exactly one of four markers chosen by position: the first row gets the start
 * marker, the last row the end marker, and rows between get the big or small marker according to
 * isImportant.
 */
package com.alibaba.aliwork.alipng.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.aliwork.alipng.pathsearch.data.PlaceItem;
import com.alibaba.work.android.R;

import java.util.List;

public class PlaceAdapter extends BaseAdapter {
	List<PlaceItem> places;
	private Context context;

	public PlaceAdapter(List<PlaceItem> places, Context context) {
		this.places = places;
		this.context = context;
	}

	@Override
	public int getCount() {
		return places.size();
	}

	@Override
	public Object getItem(int position) {
		return places.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.aliglmap_detaillist_item, null);
		}

		ImageView start = (ImageView) convertView
				.findViewById(R.id.img_detaillist_start);
		ImageView end = (ImageView) convertView
				.findViewById(R.id.img_detaillist_end);
		ImageView small = (ImageView) convertView
				.findViewById(R.id.img_detaillist_small);
		ImageView big = (ImageView) convertView
				.findViewById(R.id.img_detaillist_big);
		// All four markers are hidden first because recycled rows keep the visibility set for
		// their previous place.
		start.setVisibility(View.INVISIBLE);
		end.setVisibility(View.INVISIBLE);
		small.setVisibility(View.INVISIBLE);
		big.setVisibility(View.INVISIBLE);

		TextView text = (TextView) convertView.findViewById(R.id.text);
		PlaceItem place = places.get(position);
		text.setText(place.name);
		// The tag lets click handlers get the PlaceItem back from the row view.
		convertView.setTag(place);

		// Position 0 is checked before last, so a one-item list shows only the start marker. With
		// three items, positions 0, 1 and 2 show start, big or small, and end.
		if (position == 0) {// 起点
			start.setVisibility(View.VISIBLE);
		}
		else if (position == places.size() - 1) {// 终点
			end.setVisibility(View.VISIBLE);
		}
		else {
			if (place.isImportant) {
				big.setVisibility(View.VISIBLE);
			} else {
				small.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

}
