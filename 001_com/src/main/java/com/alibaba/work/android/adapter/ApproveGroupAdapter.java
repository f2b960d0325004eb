/*
 * Lists approval groups as menu entries labelled with the source name and task count, and marks
 * the entry whose system type matches the selected one. The groups and the selection come through
 * setters rather than the constructor, and the caller must set both before rows are drawn.
 */
package com.alibaba.work.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.aliwork.framework.domains.approvegroup.ApproveGroupEntity;
import com.alibaba.work.android.R;

import java.util.List;

public class ApproveGroupAdapter extends BaseAdapter {

    private List<ApproveGroupEntity> groups;
    private Context context;
    private String selectedSystemType;

    public ApproveGroupAdapter(Context context)
    {
        this.context = context;
    }


    public void setGroups(List<ApproveGroupEntity> groups) {
        this.groups = groups;

    }

    public void setSelectedSystemType(String selectedSystemType) {
        this.selectedSystemType = selectedSystemType;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is not reached before setGroups.
        return groups != null ? groups.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        // Returns null when no groups are set or the position is at or past the end.
        return groups != null && position < groups.size() ? groups.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.approve_task_top_menu_select_item, null);
            holder = new ViewHolder();
            holder.menuItemText = (TextView)convertView.findViewById(R.id.menuItem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        ApproveGroupEntity group = this.groups.get(position);
        // The label is the name followed by the count in parentheses, e.g. source "Mail" with
        // count 3 shows "Mail(3)".
        holder.menuItemText.setText(group.getSourceName() + "(" + group.getCount() + ")");

        // selectedSystemType must be non-null because equals is called on it. Selection is set in
        // both branches so a recycled row does not keep an old highlight.
        if (selectedSystemType.equals(group.getSystemType())) {
            holder.menuItemText.setSelected(true);
        } else {
            holder.menuItemText.setSelected(false);
        }

        return convertView;

    }

    class ViewHolder {
        TextView menuItemText;
    }
}
