/*
 * List adapter for company notifications. Each row shows the author in brackets, the publish date
 * and a title shortened to fit. Row views are reused through a holder kept in the view's tag. The
 * items list and the activity come from BaseListAdapter.
 */
package com.alibaba.work.android.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.aliwork.framework.domains.companyinfo.CompanyNotification;
import com.alibaba.work.android.R;

public class CompanyNotificationAdapter extends BaseListAdapter<CompanyNotification> {

    class NotificationViewHolder {
        TextView userName;
        TextView pubDate;
        TextView title;
    }

    public CompanyNotificationAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotificationViewHolder holder;
        // Only a new row inflates the layout and looks up its views; a recycled row gets its
        // holder back from the tag.
        if (null == convertView) {
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.work_notification_list_item, null);
            holder = new NotificationViewHolder();
            holder.userName = (TextView) convertView
                    .findViewById(R.id.notification_username);
            holder.pubDate = (TextView) convertView
                    .findViewById(R.id.notification_pubdate);
            holder.title = (TextView) convertView
                    .findViewById(R.id.notification_title);

            convertView.setTag(holder);
        } else {
            holder = (NotificationViewHolder) convertView.getTag();
        }

        CompanyNotification item = items.get(position);
        bindView(holder, item);

        return convertView;
    }

    private void bindView(NotificationViewHolder holder,
                          CompanyNotification item) {

        // A null item sets nothing, so a reused row keeps the texts it showed last. A null user
        // name or date shows as empty text.
        if (null != item) {
            holder.userName.setText(null != item.getUserName() ? "["
                    + item.getUserName() + "]" : "");
            holder.pubDate.setText(null != item.getPubData() ? item.getPubData() : "");
            if (null != item.getTitle()) {
                // Titles of up to 34 characters show whole. Longer ones keep their first 34
                // characters plus "...", so a 40-character title shows 34 characters and the dots.
                if (item.getTitle().length() < 35) {
                    holder.title.setText(item.getTitle());
                } else {
                    holder.title.setText(item.getTitle().substring(0, 34) + "...");
                }
            } else {
                holder.title.setText("");
            }
        }
    }
}
