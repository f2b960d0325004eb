/*
 * Shows search results held as JSON objects, one row per object, each with a title, category, body
 * and a date-plus-user line. Missing fields fall back to optString's empty string and optLong's
 * zero. Each text view is passed to LinkTextHelper right after its text is set.
 */
package com.alibaba.work.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.utils.LinkTextHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class SearchResultAdapter2 extends BaseAdapter {
	private Context context;
	private List<JSONObject> items;

	public SearchResultAdapter2(Context context, List<JSONObject> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.aliway_search_item, null);
			holder = new ViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.searchTitle);
			holder.contentText = (TextView) convertView.findViewById(R.id.searchContent);
			holder.userText = (TextView) convertView.findViewById(R.id.searchUser);
			holder.categoryText = (TextView) convertView.findViewById(R.id.searchCategory);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final JSONObject jsonObj = (JSONObject) getItem(position);
		// An empty or missing title makes the row a reply, shown as "Re:" followed by the parent
		// title.
		String titleStr = TextUtils.isEmpty(jsonObj.optString("title")) ? "Re:" + jsonObj.optString("parent_title") : jsonObj.optString("title");
		holder.titleText.setText(titleStr);
		LinkTextHelper.setTextWithImages(holder.titleText, context);
		holder.categoryText.setText(jsonObj.optString("category"));
		holder.contentText.setText(jsonObj.optString("body"));
		LinkTextHelper.setTextWithImages(holder.contentText, context);
		// createtime is in seconds and is multiplied by 1000 for Date; a missing value gives zero,
		// the start of the epoch.
		long value = jsonObj.optLong("createtime");
		// A new formatter is made for each row, using the default locale and time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String time = sdf.format(new Date(value * 1000));
		// The date and the user are joined by one space, so a missing user leaves a trailing space
		// after the date.
		time = new StringBuilder(time).append(" ").append(jsonObj.optString("user")).toString();
		holder.userText.setText(time);
		LinkTextHelper.setTextWithImages(holder.userText, context);
		return convertView;
	}

	private final static class ViewHolder {
		TextView titleText;
		TextView contentText;
		TextView userText;
		TextView categoryText;
	}
}
