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
 * Bus route list grouped by brand. positionTypes from SectionListAdapter gives each row's place in
 * its section.
 */
public class RouteInfoAdapter extends SectionListAdapter<RouteInfoDomain> {
    public RouteInfoAdapter(Context context, List<RouteInfoDomain> list,
                            List<String> sectionList) {
        super(context, list, sectionList);
    }

    @Override
    public int countByBrand(String brand) {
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

            holder.sectionHeader = (TextView) convertView
                    .findViewById(R.id.sectionHeader);
            holder.itemDetail = (RelativeLayout) convertView
                    .findViewById(R.id.item_detail);
            holder.nameText = (TextView) convertView.findViewById(R.id.text1);
            holder.startText = (MarqueeText) convertView.findViewById(R.id.text2);
            holder.endText = (MarqueeText) convertView.findViewById(R.id.text3);

            convertView.setTag(holder);
        } else {
            holder = (SectionViewHolder) convertView.getTag();
        }

        RouteInfoDomain companyItem = (RouteInfoDomain) items.get(position);
        List<PortsDomain> portsDomainList = companyItem.getPorts();
        holder.nameText.setText(companyItem.getName());

        // The first port is the start and the last port is the end. A route with one port sets
        // only the start. With none, a recycled row keeps its earlier texts.
        if (portsDomainList.size() > 0) {
            holder.startText.setText(portsDomainList.get(0).getName());
        }

        if (portsDomainList.size() > 1) {
            holder.endText.setText(portsDomainList.get(
                    portsDomainList.size() - 1).getName()
            );
        }

        // set background and section header by the item's place in its section
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holder.itemDetail
                .getLayoutParams();
        // Margins reset on every bind because rows are recycled.
        param.setMargins(0, 0, 0, 0);
        // 1 is a section's first row, 2 its last, 3 a middle row and 4 a single-row section.
        // Sections that start show the brand header. Other values leave background and header as
        // recycled.
        switch (positionTypes.get(position)) {
            case 1:
                holder.itemDetail.setBackgroundResource(R.drawable.top_round);
                holder.sectionHeader.setVisibility(View.VISIBLE);
                holder.sectionHeader.setText(companyItem.getBrand());
                break;
            case 2:
                holder.itemDetail.setBackgroundResource(R.drawable.bottom_round);
                // The -2 top margin overlaps the row above by 2 px so the rounded backgrounds
                // join.
                param.setMargins(0, -2, 0, 0);
                holder.sectionHeader.setVisibility(View.GONE);
                break;
            case 3:
                holder.itemDetail.setBackgroundResource(R.drawable.no_round);
                param.setMargins(0, -2, 0, 0);
                holder.sectionHeader.setVisibility(View.GONE);
                break;
            case 4:
                holder.itemDetail.setBackgroundResource(R.drawable.bottom_and_top_round);
                holder.sectionHeader.setVisibility(View.VISIBLE);
                holder.sectionHeader.setText(companyItem.getBrand());
                break;
        }
        return convertView;
    }
}
