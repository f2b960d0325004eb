/*
 * Each route row shows the route name, its first stop and its last stop. getView picks the row's
 * background and header visibility from the type SectionListAdapter stored for that position.
 * countItemsOfType supplies the per-brand row counts.
 */
package com.alibaba.work.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.aliwork.framework.domains.alibus.PortsDomain;
import com.alibaba.aliwork.framework.domains.alibus.RouteInfoDomain;
import com.alibaba.work.android.R;
import com.alibaba.work.android.widget.MarqueeText;

import java.util.List;

/**
 * Bus route list grouped by brand. itemTypes from SectionListAdapter gives each row's place in
 * its section.
 */
public class RouteInfoAdapter extends SectionListAdapter<RouteInfoDomain> {
    public RouteInfoAdapter(Context context, List<RouteInfoDomain> list,
                            List<String> sectionList) {
        super(context, list, sectionList);
    }

    /**
     * One pass over all items, comparing brands by exact equality. A route with a null brand
     * throws NullPointerException here.
     */
    @Override
    public int countItemsOfType(String brand) {
        int nCount = items.size();
        int count = 0;
        for (int i = 0; i < nCount; i++) {
            RouteInfoDomain item = items.get(i);
            if (item.getBrand().equals(brand)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SectionViewHolder holder;
        if (convertView == null) {
            holder = new SectionViewHolder();
            convertView = inflater.inflate(R.layout.bus_list_item, null);

            holder.headerView = (TextView) convertView
                    .findViewById(R.id.sectionHeader);
            holder.detailView = (RelativeLayout) convertView
                    .findViewById(R.id.item_detail);
            holder.titleView = (TextView) convertView.findViewById(R.id.text1);
            holder.subtitleView = (MarqueeText) convertView.findViewById(R.id.text2);
            holder.remarkView = (MarqueeText) convertView.findViewById(R.id.text3);

            convertView.setTag(holder);
        } else {
            holder = (SectionViewHolder) convertView.getTag();
        }

        // position indexes items directly, so itemTypes must line up with items index for index.
        RouteInfoDomain companyItem = items.get(position);
        List<PortsDomain> portsDomainList = companyItem.getPorts();
        holder.titleView.setText(companyItem.getName());

        // The first port is the start and the last port is the end. A route with one port sets
        // only the start and clears the end. With none, both texts are cleared.
        if (portsDomainList.size() > 0) {
            holder.subtitleView.setText(portsDomainList.get(0).getName());
        } else {
            holder.subtitleView.setText("");
        }

        if (portsDomainList.size() > 1) {
            holder.remarkView.setText(portsDomainList.get(
                    portsDomainList.size() - 1).getName()
            );
        } else {
            holder.remarkView.setText("");
        }

        // set background and section header by the item's place in its section
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holder.detailView
                .getLayoutParams();
        // Reset on each bind, because a reused view may still carry the -2 top margin from an
        // inner row.
        param.setMargins(0, 0, 0, 0);
        // Types: 1 opens a section (header shown, top rounded), 2 ends it, 3 is a middle row and 4
        // is a section of one row. A brand with three routes gets 1, 3, 2. Types 2 and 3 pull the
        // row up 2 px. Any other value leaves the background and header as the reused view had
        // them.
        switch (itemTypes.get(position)) {
            case 1:
                holder.detailView.setBackgroundResource(R.drawable.top_round);
                holder.headerView.setVisibility(View.VISIBLE);
                holder.headerView.setText(companyItem.getBrand());
                break;
            case 2:
                holder.detailView.setBackgroundResource(R.drawable.bottom_round);
                param.setMargins(0, -2, 0, 0);
                holder.headerView.setVisibility(View.GONE);
                break;
            case 3:
                holder.detailView.setBackgroundResource(R.drawable.no_round);
                param.setMargins(0, -2, 0, 0);
                holder.headerView.setVisibility(View.GONE);
                break;
            case 4:
                holder.detailView.setBackgroundResource(R.drawable.bottom_and_top_round);
                holder.headerView.setVisibility(View.VISIBLE);
                holder.headerView.setText(companyItem.getBrand());
                break;
        }
        return convertView;
    }
}
