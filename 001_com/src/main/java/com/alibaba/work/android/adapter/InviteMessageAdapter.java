/*
 * Binds a list of invitation notices to rows that show the inviter, a month-day time,
 * HTML-formatted text and an avatar. For each row, getView copies the InviteMeDomain fields into
 * an InviteMessageInfo and fills the row's views from that copy. The adapter is also the avatar's
 * click listener. Each bind stores the employee id on the avatar view, and onClick reads it back
 * to open PersonalInfoActivity.
 */
package com.alibaba.work.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.aliwork.framework.domains.msgnotify.InviteMeDomain;
import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.PersonalInfoActivity;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.define.ServerConfig;
import com.alibaba.work.android.utils.DateUtils;
import com.alibaba.work.android.utils.ImageUtils;
import com.alibaba.work.android.utils.NumericStringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;
import java.util.Objects;

public class InviteMessageAdapter extends BaseListAdapter<InviteMeDomain>
        implements
            View.OnClickListener
{

    public InviteMessageAdapter(Activity activity,
            List<InviteMeDomain> inviteMeDomainList)
    {
        super(activity, inviteMeDomainList);
    }

    @Override
    public View getView(int posotion, View convertView, ViewGroup parent)
    {
        InviteViewHolder viewHolder = new InviteViewHolder();

        // Only a fresh row is inflated and looked up. The holder is stored as the view's tag, so
        // recycled rows reuse the same four view references.
        if( convertView == null )
        {
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.work_message_group_notifier_item, null);
            viewHolder.avatarView = (ImageView)convertView
                    .findViewById(R.id.imgbtn_group_item_logo);
            viewHolder.inviterView = (TextView)convertView
                    .findViewById(R.id.txt_messge_group_invitor);
            viewHolder.timeView = (TextView)convertView
                    .findViewById(R.id.text_msssage_invit_time);
            viewHolder.titleView = (TextView)convertView
                    .findViewById(R.id.txt_group_item_title);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (InviteViewHolder)convertView.getTag();
        }

        // Looks up the position in the base class's items list. A null entry skips all binding, so
        // a recycled row keeps whatever the previous item put there.
        InviteMeDomain inviteMeDomain = items.get(posotion);

        if( inviteMeDomain != null )
        {
            try
            {
                // Copies the domain fields into an InviteMessageInfo, and every setter below reads
                // from that copy.
                InviteMessageInfo inviteInfo = this
                        .buildInviteInfo(inviteMeDomain);
                viewHolder.inviterView.setText(inviteInfo.getNameUrl());
                // gmtModified is passed to Date(long), so it is read as epoch milliseconds.
                viewHolder.timeView.setText(DateUtils
                        .formatMonthDayTime(new Date(inviteInfo
                                .getGmtModified())));
                String content = inviteInfo.getContent();
                // The content is HTML markup, so its tags turn into styled spans rather than
                // showing as text.
                viewHolder.titleView.setText(Html.fromHtml(content));
                viewHolder.avatarView.setOnClickListener(this);
                // The tag is reset on every bind because views are recycled. onClick must see this
                // row's id, not that of the row the view last showed.
                viewHolder.avatarView.setTag(inviteInfo.getFirstEmpliId());
                String avatarUrl = inviteInfo.getImageUrl();
                if( avatarUrl != null && avatarUrl.length() > 0 )
                {
                    // The image URL is a server-relative path. For example, "/p.jpg" becomes
                    // serverUrl + "/p.jpg", and then the token suffix is added. Objects.toString
                    // turns a null suffix into "", so "null" is never appended.
                    avatarUrl = ServerConfig.serverUrl + avatarUrl;
                    ImageLoader.getInstance().displayImage(avatarUrl + Objects.toString(ImageUtils.getAccessTokenSuffix(avatarUrl), ""),
                            viewHolder.avatarView,
                            XyjApplication.userLogoOptions);
                }
                else
                {
                    // Loading a null URI still goes through the loader with the user logo options,
                    // so a recycled avatar does not keep the previous row's image.
                    ImageLoader.getInstance().displayImage(null,
                            viewHolder.avatarView,
                            XyjApplication.userLogoOptions);
                }
            }

            catch(Exception e)
            {
                // Any failure while binding is only logged, and the row is returned with whatever
                // had been set before the exception.
                Log.e("WorkMessageGroupViewListView", "getView", e);
            }
        }
        return convertView;
    }

    static class InviteViewHolder
    {
        ImageView avatarView;
        TextView inviterView;
        TextView timeView;
        TextView titleView;
    }

    /**
     * Holds an immutable snapshot of one invitation, and getView reads only from this snapshot.
     */
    public class InviteMessageInfo
    {
        String resourceId;
        String imageUrl;
        String nameUrl;
        long gmtModified;
        String content;
        String firstEmpliId;

        public InviteMessageInfo(String resourceId, String imageUrl,
                String nameUrl, long gmtModified, String content,
                String firstEmpliId)
        {
            super();
            this.resourceId = resourceId;
            this.imageUrl = imageUrl;
            this.nameUrl = nameUrl;
            this.gmtModified = gmtModified;
            this.content = content;
            this.firstEmpliId = firstEmpliId;
        }

        public String getImageUrl()
        {
            return imageUrl;
        }

        public String getNameUrl()
        {
            return nameUrl;
        }

        public long getGmtModified()
        {
            return gmtModified;
        }

        public String getContent()
        {
            return content;
        }

        public String getFirstEmpliId()
        {
            return firstEmpliId;
        }
    }

    private InviteMessageInfo buildInviteInfo(InviteMeDomain inviteMeDomain)
    {
        String resourceId = inviteMeDomain.getResourceId();
        String imageUrl = inviteMeDomain.getImageUrl();
        String nameUrl = inviteMeDomain.getNameUrl();
        long gmtModified = inviteMeDomain.getGmtModified();
        String content = inviteMeDomain.getContent();
        String firstEmpliId = inviteMeDomain.getFirstEmpliId();
        return new InviteMessageInfo(resourceId, imageUrl, nameUrl,
                gmtModified, content, firstEmpliId);
    }

    @Override
    public void onClick(View v)
    {
        // Only the avatar view reacts to clicks, because it is the only view that registers this
        // adapter as its listener.
        if( v.getId() == R.id.imgbtn_group_item_logo )
        {
            // 个人主页
            Intent intent = new Intent(activity, PersonalInfoActivity.class);
            Object avatorWorkId = v.getTag();
            // A null tag means no employee id was bound, so the intent is built but never started.
            if( avatorWorkId != null )
            {
                // The tag is always a String, because getView stores getFirstEmpliId() there. It
                // is normalized before it is passed as the "workId" extra.
                intent.putExtra("workId", NumericStringUtils
                        .normalizeInteger((String)avatorWorkId));
                getActivity().startActivity(intent);
            }
        }
    }

}
