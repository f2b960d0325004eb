/*
 * Binds AliwayHostPostsDomain items to aliway_list_item rows, and the adapter itself handles
 * clicks for every row. Each bind stores the current item on the row under the key R.id.tvTitle.
 * onClick reads that item back and starts AliwayDetailActivity with the thread id, the forum name,
 * the hot-post flag and the title.
 */
package com.alibaba.work.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.aliwork.framework.domains.aliway.AliwayHostPostsDomain;
import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.aliway.AliwayDetailActivity;

import java.util.List;

/**
 * 阿里味热帖列表：标题、作者、点击数与回复数。点击一行打开该帖的详情。
 */
public class PostsAdapter extends BaseListAdapter<AliwayHostPostsDomain> implements View.OnClickListener {

    class PostViewHolder {
        TextView title;
        ImageView icon;
        TextView reply;
        TextView user;
    }

    public PostsAdapter(Activity activity, List<AliwayHostPostsDomain> items) {
        super(activity, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PostViewHolder holder;
        if (null == convertView) {
            convertView = activity.getLayoutInflater().inflate(R.layout.aliway_list_item, null);
            holder = new PostViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.icon = (ImageView) convertView.findViewById(R.id.ivThreadIcon);
            holder.reply = (TextView) convertView.findViewById(R.id.tvReply);
            holder.user = (TextView) convertView.findViewById(R.id.tvUserName);
            convertView.setTag(holder);
            // The listener is attached only when a row is inflated. A reused row keeps it, and
            // because the item tag is refreshed on every bind, a click opens the post the row
            // currently shows.
            convertView.setOnClickListener(this);
        } else {
            holder = (PostViewHolder) convertView.getTag();
        }

        AliwayHostPostsDomain item = items.get(position);
        holder.title.setText(item.getSubject() != null ? item.getSubject() : "");
        // For example, author "A" with hits "12" shows "A 12 点击". With empty hits only the author
        // shows, and a null author becomes empty text.
        holder.user.setText((item.getAuthor() != null ? item.getAuthor() : "")
                + (TextUtils.isEmpty(item.getHits()) ? "" : " " + item.getHits() + " 点击"));
        // Null replies are shown as "0 回复".
        holder.reply.setText((item.getReplies() != null ? item.getReplies() : "0") + " 回复");
        // The thread icon is hidden on every row.
        holder.icon.setVisibility(View.INVISIBLE);
        // A keyed tag is used so the holder stored with the plain setTag is not overwritten.
        convertView.setTag(R.id.tvTitle, item);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        AliwayHostPostsDomain item = (AliwayHostPostsDomain) v.getTag(R.id.tvTitle);
        // A row with no item or no thread id does nothing when clicked.
        if (item == null || TextUtils.isEmpty(item.getTid())) {
            return;
        }
        Intent intent = new Intent(activity, AliwayDetailActivity.class);
        intent.putExtra("ThreadId", item.getTid());
        intent.putExtra("ForumName", item.getTypename());
        intent.putExtra("IsHotPost", true);
        intent.putExtra("Title", item.getSubject());
        activity.startActivity(intent);
    }
}
