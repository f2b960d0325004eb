/*
 * Binds person search results, one map of strings per row, to rows showing name, department, a
 * rounded avatar, a call button and a mention button. getView reads the keys "displayName", "dep",
 * "workId" and "callNum". It then attaches a CallClickListener and a PostClickListener, which
 * reach back to this adapter for its context. The avatar URL is built from ServerConfig.serverUrl
 * and the workId, then handed to the shared image loader.
 */
package com.alibaba.work.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.define.ServerConfig;
import com.alibaba.work.android.utils.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SearchResultAdapter extends BaseAdapter {
   
    private List<Map<String, String>> data;
    /**
     * Package-visible so the click listeners can start dialogs and activities from it.
     */
    Context context;
    private DisplayImageOptions displayOptions;

    public SearchResultAdapter(Context context, List<Map<String, String>> data) {
        this.context = context;
        this.data = data;
        // Avatars are cached neither in memory nor on disk, so each bind fetches the image again.
        // A failed load shows the placeholder. Loaded images are stretched to the view, decoded as
        // RGB_565 and drawn with corners rounded by 10.
        displayOptions = new DisplayImageOptions.Builder()
        .showImageOnFail(R.drawable.work_user_logo_holder_2x)
        .cacheInMemory(false)
        .cacheOnDisk(false)
        .considerExifParams(false)
        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
        .displayer(new RoundedBitmapDisplayer(10))
        .build();
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return getItemData(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so ids can't tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.souren_search_result_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.search_result_name);
            holder.depView = (TextView) convertView.findViewById(R.id.search_result_dep);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.contact_item_avatar);
            holder.callView = (ImageView) convertView.findViewById(R.id.contact_item_call);
            holder.atView = (ImageView) convertView.findViewById(R.id.contact_item_at);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, String> itemData = getItemData(position);
        
        holder.nameView.setText(itemData.get("displayName"));
        holder.depView.setText(itemData.get("dep"));
        loadAvatar(holder.avatarView, itemData.get("workId"));
        final String number = itemData.get("callNum");
        // The call button shows only for a non-null, non-empty number; otherwise it is hidden so a
        // recycled row can't offer the previous row's number.
        if (!TextUtils.isEmpty(number)) {
            holder.callView.setVisibility(View.VISIBLE);
            holder.callView.setOnClickListener(new CallClickListener(this, number));
        } else {
            holder.callView.setVisibility(View.GONE);
        }
        
        holder.atView.setOnClickListener(new PostClickListener(this, itemData));
        return convertView;
    }
    
    private void loadAvatar(ImageView avatar, String ww) {
        // For workId "42" this requests serverUrl + "/photo/42.50x50.jpg" after scheme
        // normalization, plus any access-token suffix; a null suffix appends nothing.
        String imageUrl = ServerConfig.serverUrl + "/photo/" + ww + ".50x50.jpg";
        imageUrl = ImageUtils.normalizeUrlScheme(imageUrl);
        String accessToken  = ImageUtils.getAccessTokenSuffix(imageUrl);
        ImageLoader.getInstance().displayImage(imageUrl + Objects.toString(accessToken, ""), avatar, displayOptions);
    }
    
    public Map<String, String> getItemData(int position) {
        return data.get(position);
    }

    class ViewHolder {
        TextView nameView;
        TextView depView;
        ImageView avatarView;
        ImageView callView;
        ImageView atView;
    }
}
