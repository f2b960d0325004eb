/*
 * Binds each MailMember of the list to one email_group_member_item row, reusing recycled rows
 * through a MemberViewHolder kept as the view's tag. The shown name is getDisplayName, or
 * getDisplayAlias when that is null. A mail group also gets its member count appended.
 */
package com.alibaba.work.android.email.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.aliwork.framework.domains.person.MailMember;
import com.alibaba.work.android.R;
import com.alibaba.work.android.adapter.BaseListAdapter;

import java.util.List;

/**
 * 邮件组成员列表：成员显示姓名与账号，子邮件组显示组名与人数。
 */
public class EmailGroupAdapter extends BaseListAdapter<MailMember> {

    /**
     * Caches the row's two TextViews, so findViewById runs only once per inflated row and not on
     * every bind.
     */
    class MemberViewHolder {
        TextView name;
        TextView account;
    }

    public EmailGroupAdapter(Activity activity, List<MailMember> members) {
        super(activity, members);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberViewHolder holder;
        if (null == convertView) {
            convertView = activity.getLayoutInflater().inflate(R.layout.email_group_member_item, null);
            holder = new MemberViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.email_member_name);
            holder.account = (TextView) convertView.findViewById(R.id.email_member_account);
            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder that was attached to it when it was inflated.
            holder = (MemberViewHolder) convertView.getTag();
        }

        MailMember member = items.get(position);
        String name = member.getDisplayName() != null ? member.getDisplayName() : member.getDisplayAlias();
        // A group named "Dev" with getMemberNumber 12 shows "Dev (12人)". With both names null it
        // shows " (12人)".
        if (member.isMailGroup()) {
            holder.name.setText((name != null ? name : "") + " (" + member.getMemberNumber() + "人)");
        } else {
            holder.name.setText(name != null ? name : "");
        }
        // Every path calls setText, so a recycled row never keeps the previous member's name or
        // account.
        holder.account.setText(member.getAccount() != null ? member.getAccount() : "");
        return convertView;
    }
}
