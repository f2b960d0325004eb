/*
 * Fills work_hotline_item rows from each ComparableHotLine's wrapped HotLine: its name, its phone
 * and, when present, its description. The row's PosType decides whether the group header shows and
 * which rounded background the detail box gets. Views are reused through a holder stored as the
 * row's tag. Every field and every visibility is set again on each bind, so a reused row never
 * keeps the previous line's text or state.
 */
package com.alibaba.work.android.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.aliwork.framework.domains.companyinfo.ComparableHotLine;
import com.alibaba.aliwork.framework.domains.companyinfo.HotLine;
import com.alibaba.work.android.R;

import java.util.List;

/**
 * 服务热线列表。行按 ComparableHotLine 的位置类型分组：组的第一行显示组名，背景按上/中/下拼成圆角框。
 * 行的根是 LinearLayout，号码在 tvPhoneNumber 中，PhoneItemClickListener 据此拨号。
 */
public class HotLineAdapter extends BaseListAdapter<ComparableHotLine> {

    /**
     * Caches the row's child views once per inflated row, so binding does no view lookups.
     */
    class HotLineViewHolder {
        TextView groupName;
        LinearLayout detail;
        TextView name;
        TextView phone;
        TextView description;
    }

    public HotLineAdapter(Activity activity, List<ComparableHotLine> items) {
        super(activity, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotLineViewHolder holder;
        // A reused row already carries its holder, which was set with setTag when it was inflated.
        if (null == convertView) {
            convertView = activity.getLayoutInflater().inflate(R.layout.work_hotline_item, null);
            holder = new HotLineViewHolder();
            holder.groupName = (TextView) convertView.findViewById(R.id.tvGroupName);
            holder.detail = (LinearLayout) convertView.findViewById(R.id.ll_hotline_detail);
            holder.name = (TextView) convertView.findViewById(R.id.tvHotLineName);
            holder.phone = (TextView) convertView.findViewById(R.id.tvPhoneNumber);
            holder.description = (TextView) convertView.findViewById(R.id.tvHotLineDescription);
            convertView.setTag(holder);
        } else {
            holder = (HotLineViewHolder) convertView.getTag();
        }

        ComparableHotLine item = items.get(position);
        HotLine hotLine = item.getHotLine();
        // A null HotLine or a null field becomes empty text, which also clears the text a reused
        // row held before.
        holder.name.setText(hotLine != null && hotLine.getName() != null ? hotLine.getName() : "");
        holder.phone.setText(hotLine != null && hotLine.getPhone() != null ? hotLine.getPhone() : "");
        // The description is hidden when it is null or empty, and the visibility is set in both
        // branches because a reused row may still be showing one.
        if (hotLine != null && !TextUtils.isEmpty(hotLine.getDescription())) {
            holder.description.setVisibility(View.VISIBLE);
            holder.description.setText(hotLine.getDescription());
        } else {
            holder.description.setVisibility(View.GONE);
        }

        ComparableHotLine.PosType type = item.getType();
        // A null type counts as the start of a group, so the header shows. TOP_BOTTOM is a group
        // of one row, which also needs its header.
        boolean groupStart = type == null || type == ComparableHotLine.PosType.TOP
                || type == ComparableHotLine.PosType.TOP_BOTTOM;
        if (groupStart) {
            holder.groupName.setVisibility(View.VISIBLE);
            holder.groupName.setText(hotLine != null && hotLine.getGroupName() != null ? hotLine.getGroupName() : "");
        } else {
            holder.groupName.setVisibility(View.GONE);
        }
        // For example, a group of three rows gets TOP, MIDDLE and BOTTOM, which join into one box.
        // TOP_BOTTOM and null fall through to the fully rounded background.
        if (type == ComparableHotLine.PosType.TOP) {
            holder.detail.setBackgroundResource(R.drawable.top_round);
        } else if (type == ComparableHotLine.PosType.MIDDLE) {
            holder.detail.setBackgroundResource(R.drawable.no_round);
        } else if (type == ComparableHotLine.PosType.BOTTOM) {
            holder.detail.setBackgroundResource(R.drawable.bottom_round);
        } else {
            holder.detail.setBackgroundResource(R.drawable.bottom_and_top_round);
        }
        return convertView;
    }
}
