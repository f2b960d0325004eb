package com.alibaba.work.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.model.TextHolder;

import java.util.ArrayList;

/**
 * Rows of the building picker on the meeting date screen: one office building name per row, in the
 * same row layout as the post office chooser.
 */
public class BuildingAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<TextHolder> data;

	public BuildingAdapter(Context context) {
		this.context = context;
	}

	public void setData(ArrayList<TextHolder> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Null past the end, so a stale click leaves the chosen building unchanged.
		return (data != null && position >= 0 && position < data.size()) ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.postoffice_chooser_item, null);
			holder = new ItemHolder();
			holder.label = (TextView) convertView.findViewById(R.id.post_office_item);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		holder.label.setText(data.get(position).getText());
		return convertView;
	}

	static class ItemHolder {
		TextView label;
	}
}
