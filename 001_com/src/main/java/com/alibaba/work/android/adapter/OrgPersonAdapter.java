/*
 * Adapter for an organisation tree laid out as a flat list of TreeItemState rows. Each row is
 * indented by its tree level and shows the person's name. Leader nodes also show their department
 * and one of two expand icons chosen by isSelected(). Other nodes show a person icon and an arrow.
 * Tapping a row's content area goes through PersonClickListener to the person's detail screen.
 */
package com.alibaba.work.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.tree.item.TreeItemState;

import java.util.List;

public class OrgPersonAdapter extends BaseAdapter {
    /**
     * Package-visible so PersonClickListener can start activities with it.
     */
    Context context;

    public OrgPersonAdapter(Context context, List<TreeItemState> items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    private static class PersonViewHolder {
        ImageView expandIcon;
        RelativeLayout contentLayout;
        TextView deptText;
        TextView nameText;
        ImageView arrowIcon;
    }

    /**
     * Kept by reference and returned as is by getItems, so changes to the list appear after the
     * adapter is refreshed.
     */
    private List<TreeItemState> items;
    private LayoutInflater inflater;

    public List<TreeItemState> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        PersonViewHolder holder;
        if (view == null) {
            holder = new PersonViewHolder();
            view = inflater.inflate(R.layout.orgenation_list_person_item, null);
            holder.expandIcon = (ImageView) view.findViewById(R.id.imgExpand);
            holder.contentLayout = (RelativeLayout) view.findViewById(R.id.relaContent);
            holder.deptText = (TextView) view.findViewById(R.id.tvDept);
            holder.nameText = (TextView) view.findViewById(R.id.tvName);
            holder.arrowIcon = (ImageView) view.findViewById(R.id.imgArrow);
            view.setTag(holder);
        } else {
            holder = (PersonViewHolder) view.getTag();
        }
        TreeItemState item = (TreeItemState) getItem(position);
        int level = item.getLevel();
        ViewGroup.MarginLayoutParams imgLayoutParams = (ViewGroup.MarginLayoutParams) holder.expandIcon.getLayoutParams();
        // Indent is 20 px per level, not dp, so level 3 gives a 60 px left margin. The cast needs
        // imgExpand to have margin-capable layout params.
        imgLayoutParams.leftMargin  = level * 20;
        holder.expandIcon.setLayoutParams(imgLayoutParams);
        holder.contentLayout.setTag(item);
        // A new listener on each bind ties the click to the item now shown, not the one the reused
        // row showed before.
        holder.contentLayout.setOnClickListener(new PersonClickListener(this, item));
        holder.deptText.setText(item.getDomain().getDept() + " - ");
        holder.nameText.setText(item.getDomain().getName());
        // Department text, icon and arrow are all set in both branches, so a reused row never
        // keeps the other kind's look.
        if (item.getDomain().isLeader()) {
            holder.deptText.setVisibility(View.VISIBLE);
            if (item.isSelected()) {
                holder.expandIcon.setImageResource(R.drawable.list_flod_selector);
            } else {
                holder.expandIcon.setImageResource(R.drawable.list_unflod_selector);
            }
            holder.arrowIcon.setVisibility(View.GONE);
        } else {
            holder.expandIcon.setImageResource(R.drawable.icon_personal);
            holder.deptText.setVisibility(View.GONE);
            holder.arrowIcon.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
