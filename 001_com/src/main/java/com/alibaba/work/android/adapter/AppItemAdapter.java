/*
 * Binds a list of app entries to rows that each show a name and a remotely loaded icon. getView
 * inflates a row once, keeps its two views in a ViewHolder stored as the view's tag, and on reuse
 * only rebinds. The entry itself is also stored under a second tag key, so code holding the row
 * view can reach it.
 */
package com.alibaba.work.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.aliwork.framework.domains.appcenter.AppItemDomain;
import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AppItemAdapter extends BaseAdapter {
	private List<AppItemDomain> apps;
	private Context context;
	private LayoutInflater inflater;

	public AppItemAdapter(List<AppItemDomain> apps, Context context) {
		this.apps = apps;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return this.apps.size();
	}

	@Override
	public Object getItem(int position) {
		return this.apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.app_item_layout, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.btnIcon);
			holder.nameText = (TextView) convertView.findViewById(R.id.tvName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final AppItemDomain app = (AppItemDomain) getItem(position);
		// Stored under its own key so it does not replace the ViewHolder held in the default tag.
		convertView.setTag(R.id.app_item_id, app);
		// getIconUrl must not be null, since isEmpty is called on it. A non-empty URL gets the
		// access-token suffix appended when one is returned; a null suffix leaves the URL
		// unchanged.
		if (!app.getIconUrl().isEmpty()) {
			String accessToken = ImageUtils.getAccessTokenSuffix(app.getIconUrl());
			ImageLoader.getInstance().displayImage(app.getIconUrl() + (accessToken != null ? accessToken : ""), holder.iconView, XyjApplication.appIconOptions);
		} else {
			// A recycled row may still have a load pending or show an old icon, so the load is
			// cancelled and the image cleared to keep the previous app's icon off this row.
			ImageLoader.getInstance().cancelDisplayTask(holder.iconView);
			holder.iconView.setImageDrawable(null);
		}
		holder.nameText.setText(app.getName());
		return convertView;
	}

	static class ViewHolder {
		ImageView iconView;
		TextView nameText;
	}
}
