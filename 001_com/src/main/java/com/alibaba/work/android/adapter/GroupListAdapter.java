/*
 * Fills list rows for group events. Each row shows the title, a marker icon for private groups,
 * the creator's name, a creation date behind a fixed prefix, and a cover picture loaded from the
 * server. Rows are reused through a view holder stored in the row view's tag. One set of image
 * options, built in the constructor, controls how every cover is cached and drawn.
 */
package com.alibaba.work.android.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.aliwork.framework.domains.approvetaskdetail.RelationPersonInfo;
import com.alibaba.aliwork.framework.domains.event.EventDomain;
import com.alibaba.work.android.R;
import com.alibaba.work.android.define.ServerConfig;
import com.alibaba.work.android.utils.DateUtils;
import com.alibaba.work.android.utils.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Date;
import java.util.List;
import java.util.Objects;

public class GroupListAdapter extends BaseListAdapter<EventDomain> {

    private DisplayImageOptions photoOptions;

    public GroupListAdapter(Activity context, List<EventDomain> items) {
        super(context, items);

        // Covers are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
        // pixel instead of four. They are stretched to the target size and drawn with corner
        // radius 10. A failed load shows the default post photo.
        photoOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.work_post_photo_2x)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(10)).build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // This fresh holder is kept only when a new row is inflated; for a recycled row it is
        // replaced by the holder stored in the tag.
        GroupViewHolder viewHolder = new GroupViewHolder();
        View view = convertView;
        if (null == view) {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.work_share_group_item, null);

            viewHolder.logoView = (ImageView) view
                    .findViewById(R.id.imgbtn_group_item_logo);

            viewHolder.typeIconView = (ImageView)view
                    .findViewById(R.id.imgGroupType);
            
            viewHolder.titleView = (TextView) view
                    .findViewById(R.id.txt_group_item_name);
            viewHolder.creatorView = (TextView) view
                    .findViewById(R.id.txt_group_item_creator);
            viewHolder.dateView = (TextView) view
                    .findViewById(R.id.txt_group_item_gmtCreat);

            // Storing the holder in the tag lets later calls with this view skip the findViewById
            // lookups.
            view.setTag(viewHolder);

        } else {
            viewHolder = (GroupViewHolder) view.getTag();
        }

        EventDomain groupDomain = items.get(position);
        if (null != groupDomain) {
            viewHolder.titleView.setText(groupDomain.getTitle());

            String type = groupDomain.getType();
            // Only the exact type string "private" shows the icon. Any other type, including null,
            // hides it, which also clears the icon from a recycled row.
            if(type!=null && "private".equals(type)){
                viewHolder.typeIconView.setVisibility(View.VISIBLE);
            }else{
                viewHolder.typeIconView.setVisibility(View.GONE);
            }

            RelationPersonInfo creatorInfo = groupDomain.getCreator();

            if (creatorInfo != null) {
                viewHolder.creatorView.setText(creatorInfo.getName());
            } else {
                // Clearing the text keeps a recycled row from showing the previous group's
                // creator.
                viewHolder.creatorView.setText("");
            }

            // getCreatedAt is used as epoch milliseconds for java.util.Date.
            viewHolder.dateView.setText("发起于"
                            + DateUtils.formatChineseDate(new Date(groupDomain
                                    .getCreatedAt()))
            );

            String coverPic = groupDomain.getCoverPic();
            // The cover path is joined straight onto the server base URL, with no separator added.
            coverPic = ServerConfig.serverUrl + coverPic;

            // The access-token suffix for the URL is appended. Objects.toString turns a null
            // suffix into an empty string, so the plain URL is used in that case.
            ImageLoader.getInstance().displayImage(coverPic + Objects.toString(ImageUtils.getAccessTokenSuffix(coverPic), ""), viewHolder.logoView,
                    photoOptions);
        }

        return view;
    }

    /**
     * Caches the row's child views so binding does not search the layout on every scroll.
     */
    static class GroupViewHolder {

        ImageView logoView;
        ImageView typeIconView;
        TextView titleView;
        TextView creatorView;
        TextView dateView;

    }
}
