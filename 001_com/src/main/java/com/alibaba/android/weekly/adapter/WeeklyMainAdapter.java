/*
 * Renders weekly report rows with an avatar, sender name, modified time and title, plus a checkbox
 * shown only in edit mode. An empty list is drawn as a single one-pixel row rather than as no
 * rows. getCount sets emptyState and getView reads it, so this relies on the ListView calling
 * getCount before getView. Tapping an avatar opens the sender's profile through
 * SenderClickListener.
 */
package com.alibaba.android.weekly.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.aliwork.framework.domains.report.WeeklyMainMode;
import com.alibaba.android.weekly.util.DateUtil2;
import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.define.ServerConfig;
import com.alibaba.work.android.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Objects;

public class WeeklyMainAdapter extends ArrayAdapter<WeeklyMainMode> {

    public static class WeeklyItemHolder {
        ImageView avatar;
        TextView nameText;
        TextView timeText;
        TextView titleText;
        public CheckBox checkBox;
    }

    /**
     * The Activity passed to the constructor, which SenderClickListener reads to start the profile
     * screen.
     */
    final Context context;
    private ArrayList<WeeklyMainMode> items;
    private boolean emptyState;
    private boolean editMode; // 选择(编辑)模式

    public WeeklyMainAdapter(Activity context, ArrayList<WeeklyMainMode> items) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
    }

    /**
     * For example, an empty list yields a count of 1 with emptyState true, and three items yield 3
     * with emptyState false.
     */
    @Override
    public int getCount() {
        if (items.size() == 0) {
            emptyState = true;
            return 1;
        } else {
            emptyState = false;
            return items.size();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WeeklyItemHolder holder;
        if (convertView == null) {
            holder = new WeeklyItemHolder();
            // Inflated with no parent, so the layout params are set explicitly below on every
            // bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_weekly, null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.ckbox_picked);
            holder.avatar = (ImageView) convertView.findViewById(R.id.img_head);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_weekly);
            convertView.setTag(holder);
        } else {
            holder = (WeeklyItemHolder) convertView.getTag();
        }
        // The placeholder row gets a height of 1 and no data, so getItem is never called on the
        // empty list.
        if (emptyState) {
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1));
        } else {
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            WeeklyMainMode item = getItem(position);
            if (editMode) {
                holder.checkBox.setChecked(item.isChecked());
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }

            String senderId = item.getSenderId();
            // A sender id such as "42" replaces the item's stored head URL with
            // ServerConfig.photoUrl + "/42.50x50.jpg", after the URL scheme is normalized. With no
            // id, the existing head URL is kept.
            if (!TextUtils.isEmpty(senderId)) {
                item.setUserHead(ImageUtils.normalizeUrlScheme(
                        ServerConfig.photoUrl + "/" + senderId + ".50x50.jpg"));
            }
            holder.avatar.setOnClickListener(new SenderClickListener(this, senderId));
            // The placeholder is set first so that a recycled row does not show the previous
            // sender's avatar while the new one loads.
            holder.avatar.setImageResource(R.drawable.work_user_logo_holder_2x);
            ImageLoader.getInstance().displayImage(item.getUserHead() + Objects.toString(ImageUtils.getAccessTokenSuffix(item.getUserHead()), ""),
                    holder.avatar, XyjApplication.userLogoOptions);

            holder.nameText.setText(item.getPrintName());
            holder.timeText.setText(DateUtil2.formatDateTime(item.getGmtModified()));
            holder.titleText.setText(item.getTitle());
        }
        return convertView;
    }

    /**
     * Both mode switches call notifyDataSetChanged so that visible rows redraw with their
     * checkboxes shown or hidden.
     */
    public void enterEditMode() {
        editMode = true;
        notifyDataSetChanged();
    }

    public void exitEditMode() {
        editMode = false;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

}
