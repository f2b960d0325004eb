package com.alibaba.work.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.utils.ImageHelper;

import java.util.List;

/**
 * Strip of the pictures chosen so far. Items are local file paths; the list is held by reference,
 * so the caller changes it and calls notifyDataSetChanged.
 */
public class SelectedPicAdapter extends BaseAdapter {

    private Activity activity;
    private List<String> paths;
    private int layoutId;

    public SelectedPicAdapter(Activity activity, List<String> paths, int layoutId) {
        this.activity = activity;
        this.paths = paths;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return paths == null ? 0 : paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(layoutId, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Thumbnails are decoded at 100x100, like the picker grid.
        ImageHelper.getInstance(activity).loadImage(holder.imageView, paths.get(position),
                R.drawable.album_default, 100, 100);
        return convertView;
    }

    static class ViewHolder {
        ImageView imageView;
    }
}
