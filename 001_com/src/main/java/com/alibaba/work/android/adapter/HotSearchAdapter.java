/*
 * Shows a ranked list of hot search words: each row has a rank badge numbered from 1 next to the
 * word. The first three ranks get an orange badge and the rest gray. The list passed in is read
 * directly on every call, so changes to it show up once the adapter is told to refresh.
 */
package com.alibaba.work.android.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.aliwork.framework.domains.search.HotSearchDomain;
import com.alibaba.work.android.R;

import java.util.ArrayList;

public class HotSearchAdapter extends BaseAdapter {
    private Context context;
    private Resources resources;
    private ArrayList<HotSearchDomain> hotSearches;

    public HotSearchAdapter(Context context,
            ArrayList<HotSearchDomain> hotSearches) {
        this.context = context;
        // Resources are fetched once here for the badge drawables used in getView.
        resources = this.context.getResources();
        this.hotSearches = hotSearches;
    }

    @Override
    public int getCount() {
        return hotSearches.size();
    }

    @Override
    public Object getItem(int position) {
        return hotSearches.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they don't stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.souren_search_searchtop_item, null);
            holder = new ViewHolder();
            holder.logoView = (TextView) convertView
                    .findViewById(R.id.topsearch_logo);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.topsearch_title);
            holder.countView = (TextView) convertView
                    .findViewById(R.id.topsearch_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Positions 0 to 2 (ranks 1 to 3) get the orange badge; both branches set a drawable
        // because a recycled row keeps its old one otherwise.
        if (position < 3) {
            holder.logoView
                    .setBackgroundDrawable(resources
                            .getDrawable(R.drawable.searchtopsearchorange));
        } else {
            holder.logoView
                    .setBackgroundDrawable(resources
                            .getDrawable(R.drawable.searchtopsearchgray));
        }
        HotSearchDomain hotSearch = hotSearches.get(position);
        // Rank is 1-based: position 4 shows "5".
        holder.logoView.setText(String.valueOf(position + 1));
        holder.titleView.setText(hotSearch.getWord());
        return convertView;
    }

    class ViewHolder {
        TextView logoView;
        TextView titleView;
        TextView countView;
    }
}
