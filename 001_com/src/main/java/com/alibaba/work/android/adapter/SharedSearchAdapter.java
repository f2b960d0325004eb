/*
 * Displays search-result messages. Each row shows the sender, an HTML title whose inline images
 * are looked up by name among the app's drawable resources, a summary, an unread count and an
 * avatar derived from the subject. getView creates or reuses a view holder kept in the row's tag,
 * and bindItem fills it. The photo and record icons are always hidden in this list.
 */
package com.alibaba.work.android.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.define.ServerConfig;
import com.alibaba.work.android.entity.PostData.PostList.MessageItem;
import com.alibaba.work.android.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.Objects;

public class SharedSearchAdapter extends BaseListAdapter<MessageItem> {

    public SharedSearchAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This fresh holder is kept only for a newly inflated row; a recycled row uses the holder
        // from its tag instead.
        SharedViewHolder viewHolder = new SharedViewHolder();
        View view = convertView;
        if (null == view) {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.work_search_shared_item, null);

            viewHolder.avatarView = (ImageView) view
                    .findViewById(R.id.imgbtn_wall_item_userLogo);
            viewHolder.commentView = (TextView) view
                    .findViewById(R.id.txt_wall_item_comment);
            viewHolder.contentView = (TextView) view
                    .findViewById(R.id.txt_wall_item_content);
            // Both favorite fields are looked up by the same id, so they refer to the same
            // TextView.
            viewHolder.favoriteCountView = (TextView) view
                    .findViewById(R.id.txt_wall_item_favorite);

            viewHolder.favoriteView = (TextView) view
                    .findViewById(R.id.txt_wall_item_favorite);

            viewHolder.dateView = (TextView) view
                    .findViewById(R.id.txt_wall_item_publishDatetime);

            viewHolder.raiseView = (TextView) view
                    .findViewById(R.id.txt_wall_item_raise);

            viewHolder.userNameView = (TextView) view
                    .findViewById(R.id.txt_wall_item_userName);
            
            // attachment photo
            viewHolder.attachmentPhotoView = (ImageView) view
                    .findViewById(R.id.imgAttaPhoto);
            
            // attachment record

            viewHolder.recordView = (ImageView) view
                    .findViewById(R.id.imgRecord);

            // Storing the holder in the tag lets later calls with this view skip the findViewById
            // lookups.
            view.setTag(viewHolder);

        } else {
            viewHolder = (SharedViewHolder) view.getTag();
        }

        MessageItem messageItem = items.get(position);
        bindItem(viewHolder, messageItem);

        return view;
    }

    /**
     * Every field is set on each call, so a recycled row shows nothing from its previous message.
     */
    private void bindItem(SharedViewHolder viewHolder, MessageItem messageItem) {

        viewHolder.userNameView.setText(messageItem.sender);
        // Each img tag's src value is taken as a field name in R.drawable, and that resource
        // becomes the inline image.
        Spanned sp = Html.fromHtml(messageItem.title, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable d = null;
                int id = 0;
                try {
                	Field field = null;
                	// On API 11 and up, only fields declared in R.drawable itself are searched.
                	// Older versions use getField, which finds public fields, including inherited
                	// ones.
                	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                		field = R.drawable.class
                                .getDeclaredField(source);
                	} else {
                		field = R.drawable.class
                                .getField(source);
                	}
                    
                    // The static field holds the int resource id; it is read with a null receiver
                    // and converted through its string form.
                    id = Integer.parseInt(field.get(null).toString());
                    d = activity.getResources().getDrawable(id);

                } catch (Exception e) {
                    // no drawable with this name: the image is left out
                }
                // The width stays intrinsic, while the height is forced to the voice-height
                // dimension, so every inline image is scaled to that height.
                if (id != 0 && d != null) {
                    int height = (int) activity.getResources().getDimension(
                            R.dimen.post_detail_list_item_attachment_voice_height);
                    d.setBounds(0, 0, d.getIntrinsicWidth(),
                            height);

                }

                return d;
            }
        }, null);
        viewHolder.contentView.setText(sp);
        // The summary text is what appears in the date view.
        viewHolder.dateView.setText(messageItem.summary);
        // For example, an unread count of 3 is shown as "|(3)".
        viewHolder.commentView.setText("|(" + messageItem.unreadCount + ")");
        
        
        viewHolder.attachmentPhotoView.setVisibility(View.GONE);
        viewHolder.recordView.setVisibility(View.GONE);
        // The placeholder covers the avatar until the image loader finishes.
        viewHolder.avatarView.setImageResource(R.drawable.work_user_logo_holder_2x);
        
        // The subject is used as the avatar key, giving photoUrl + "/" + subject + ".50x50.jpg"
        // before the scheme is normalized.
        String avatarUrl = ImageUtils.normalizeUrlScheme(ServerConfig.photoUrl+"/"+messageItem.subject+".50x50.jpg");
        // A null access-token suffix becomes an empty string; the shared user-logo options from
        // XyjApplication control loading.
        ImageLoader.getInstance().displayImage(avatarUrl + Objects.toString(ImageUtils.getAccessTokenSuffix(avatarUrl), ""),
                viewHolder.avatarView, XyjApplication.userLogoOptions);
    }

    /**
     * Holds a row's child views; inflated rows keep one in their tag.
     */
    class SharedViewHolder {
        ImageView avatarView;
        TextView favoriteView;
        TextView dateView;
        TextView commentView;

        TextView contentView;
        TextView favoriteCountView;
        TextView raiseView;

        TextView userNameView;
        ImageView attachmentPhotoView;
        ImageView recordView;
    }

}
