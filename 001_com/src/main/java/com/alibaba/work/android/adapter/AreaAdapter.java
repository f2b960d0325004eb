/*
 * Turns a SparseArray of area names keyed by area id into drop-down rows, in the array's ascending
 * key order. The row position maps to the name through valueAt and to the area id through keyAt. A
 * single selectedAreaId, set either by id or by row position, decides which row's text is drawn
 * selected. Both setters call notifyDataSetChanged so the visible rows redraw with the new
 * selection.
 */
package com.alibaba.work.android.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.work.android.R;

/**
 * Bus areas in the area drop-down: each row is an area name, its item id the area id. The
 * selected area's row is shown selected.
 */
public class AreaAdapter extends BaseAdapter {

    private Context context;
    private SparseArray<String> areaNames;
    /**
     * Holds an area id, not a row position, starting at -1; a row is drawn selected only when its
     * key equals this value.
     */
    private int selectedAreaId = -1;

    public AreaAdapter(Context context, SparseArray<String> areaNames) {
        this.context = context;
        this.areaNames = areaNames;
    }

    /**
     * The id is not checked against the list, so an id with no matching key leaves every row
     * unselected.
     */
    public void setSelectedAreaId(int areaId) {
        this.selectedAreaId = areaId;
        notifyDataSetChanged();
    }

    /**
     * Selects the area of the given row; a position outside the list selects nothing.
     */
    public void setSelectedPosition(int position) {
        if (areaNames != null && position >= 0 && position < areaNames.size()) {
            // Converts the position to that row's key; for example, with keys {3, 7}, position 1
            // selects area 7.
            this.selectedAreaId = areaNames.keyAt(position);
        } else {
            this.selectedAreaId = -1;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return areaNames != null ? areaNames.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end yields null instead of throwing.
        return areaNames != null && position < areaNames.size() ? areaNames.valueAt(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The item id is the area id itself, so a listener's id argument names the area directly;
        // past the end it is -1.
        return areaNames != null && position < areaNames.size() ? areaNames.keyAt(position) : -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.approve_task_top_menu_select_item, null);
            holder = new ViewHolder();
            holder.menuItemText = (TextView) convertView.findViewById(R.id.menuItem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.menuItemText.setText(areaNames.valueAt(position));
        // Matching on the id keeps the highlight on the same area however the row was selected.
        holder.menuItemText.setSelected(areaNames.keyAt(position) == selectedAreaId);

        return convertView;
    }

    class ViewHolder {
        TextView menuItemText;
    }
}
