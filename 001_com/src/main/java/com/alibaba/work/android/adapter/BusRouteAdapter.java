/*
 * Lists a bus route as sectioned rows from one mixed item list: stops (PortsDomain) under a "站点"
 * header and departures (StartTypeDomain) under a "班次" header. Callers supply the route through
 * setRouteInfo for the map button, and the live departure states through setStartTypes. getView
 * matches those states to each departure row by its time. Row backgrounds, margins and header
 * visibility come from itemTypes, which marks each row's place within its section.
 */
package com.alibaba.work.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.aliwork.framework.domains.alibus.PortsDomain;
import com.alibaba.aliwork.framework.domains.alibus.RouteInfoDomain;
import com.alibaba.aliwork.framework.domains.alibus.StartTypeDomain;
import com.alibaba.work.android.R;
import com.alibaba.work.android.widget.MarqueeText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class BusRouteAdapter extends SectionListAdapter<Object> {

	/**
	 * Package-visible so BusMapClickListener can read it when the map button is tapped; null until
	 * setRouteInfo is called.
	 */
	RouteInfoDomain routeInfo;
	private String lastUpdate;
	private List<StartTypeDomain> startTypes = null;
	/**
	 * Formats only hour and minute on a 24-hour clock, so 8:05 pm becomes "20:05" with no date.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm",
			Locale.CHINA);

	public BusRouteAdapter(Context context, List<Object> items,
			List<String> sections) {
		super(context, items, sections);
	}

	/**
	 * Stores the live departure list and stamps lastUpdate with the current local time; the list
	 * is read by later getView calls, so rows bound before this call keep empty remarks until they
	 * are bound again.
	 */
	public void setStartTypes(List<StartTypeDomain> startTypes) {
		long now = System.currentTimeMillis();
		lastUpdate = timeFormat.format(new Date(now));
		this.startTypes = startTypes;
	}

	public void setRouteInfo(RouteInfoDomain routeInfo) {
		this.routeInfo = routeInfo;
	}

	@Override
	@SuppressWarnings({ "rawtypes" })
	public int countItemsOfType(String type) {
		int count = 0;
		// Counts by runtime class: "ports" in any letter case counts PortsDomain items, and any
		// other string counts StartTypeDomain items; for items [port, port, departure], "Ports"
		// gives 2 and "shifts" gives 1.
		Class clazz = type.equalsIgnoreCase("ports") ? PortsDomain.class
				: StartTypeDomain.class;
		for (int i = 0, len = items.size(); i < len; i++) {
			if (clazz.isInstance(items.get(i))) {
				count++;
			}
		}
		return count;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Paired with areAllItemsEnabled returning false, so no row can be selected as a list
		// item, while buttons inside a row still receive their own clicks.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SectionViewHolder holder;
		if (convertView == null) {
			holder = new SectionViewHolder();
			convertView = inflater.inflate(R.layout.bus_list_item, null);
			holder.headerView = (TextView) convertView
					.findViewById(R.id.sectionHeader);
			holder.mapButton = (Button) convertView
					.findViewById(R.id.show_bus_map);
			holder.detailView = (RelativeLayout) convertView
					.findViewById(R.id.item_detail);
			holder.titleView = (TextView) convertView.findViewById(R.id.text1);
			holder.subtitleView = (MarqueeText) convertView
					.findViewById(R.id.text2);
			holder.remarkView = (MarqueeText) convertView
					.findViewById(R.id.text3);
			convertView.setTag(holder);
		} else {
			holder = (SectionViewHolder) convertView.getTag();
		}
		// Views are recycled, so the map button, remark text and compound drawables are reset
		// before binding to clear what the view showed for an earlier row.
		Object o = items.get(position);
		// controls set
		holder.mapButton.setVisibility(View.GONE);
		if (o instanceof PortsDomain) {
			PortsDomain port = (PortsDomain) o;
			holder.titleView.setText(port.getDetailName());
			holder.subtitleView.setVisibility(View.GONE);
			holder.remarkView.setText("");
			holder.remarkView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
					0);
			// Types 0, 1 and 2 pick the start, middle and end stop icons; any other value sets no
			// icon here.
			switch (port.getType()) {
			case 0:
				holder.titleView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.start_port, 0, 0, 0);
				break;
			case 1:
				holder.titleView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.middle_port, 0, 0, 0);
				break;
			case 2:
				holder.titleView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.end_port, 0, 0, 0);
				break;
			}
			holder.titleView.setCompoundDrawablePadding(5);
			holder.headerView.setText("站点");
		} else if (o instanceof StartTypeDomain) {
			StartTypeDomain startType = (StartTypeDomain) o;
			String departTime = startType.getDepartTime();
			holder.titleView.setText(startType.getDepartTime());
			holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			holder.subtitleView.setVisibility(View.GONE);
			holder.remarkView.setText("");
			holder.remarkView.setTextColor(Color.parseColor("#9D9394"));
			holder.remarkView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
					0);
			holder.remarkView.setGravity(Gravity.RIGHT
					| Gravity.CENTER_VERTICAL);
			holder.headerView.setText("班次");
			// The first live entry with the same departure time supplies the remark; with no
			// match, or before setStartTypes, the remark stays empty.
			if (startTypes != null) {
				for (StartTypeDomain s : startTypes) {
					if (s.getDepartTime().equals(departTime)) {
						holder.remarkView.setText(s.getWorkStateRemark());
						break;
					}
				}
			}
		}
		holder.mapButton.setOnClickListener(new BusMapClickListener(this));
		// layout params set
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.detailView
				.getLayoutParams();
		// Reset first, because a recycled view may still carry the -2 top margin from a middle or
		// last row.
		params.setMargins(0, 0, 0, 0);
		// position in section: 1 first, 2 last, 3 middle, 4 only item
		switch (itemTypes.get(position)) {
		case 1:
			holder.detailView.setBackgroundResource(R.drawable.top_round);
			holder.headerView.setVisibility(View.VISIBLE);
			break;
		case 2:
			holder.detailView.setBackgroundResource(R.drawable.bottom_round);
			// A -2 pixel top margin pulls the row up over the row above it.
			params.setMargins(0, -2, 0, 0);
			holder.headerView.setVisibility(View.GONE);
			break;
		case 3:
			holder.detailView.setBackgroundResource(R.drawable.no_round);
			params.setMargins(0, -2, 0, 0);
			holder.headerView.setVisibility(View.GONE);
			break;
		case 4:
			holder.detailView.setBackgroundResource(R.drawable.bottom_and_top_round);
			holder.headerView.setVisibility(View.VISIBLE);
			break;
		}
		return convertView;
	}
}
