package com.alibaba.work.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alibaba.work.android.R;

import java.util.List;

/**
 * Thumbnails of the pictures picked for a post. The entry "camera_default" is the add tile and
 * shows the camera icon; other entries are file paths, or content/file URIs.
 */
public class PicGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> paths;
    private final int cellSize;

    public PicGridAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
        cellSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public int getCount() {
        return paths.size();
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
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        String path = paths.get(position);
        if ("camera_default".equals(path)) {
            imageView.setImageResource(R.drawable.camera_default);
        } else if (path.startsWith("content:") || path.startsWith("file:")) {
            imageView.setImageURI(Uri.parse(path));
        } else {
            // Decoded at about the cell size, so a large photo does not take a full-size bitmap.
            Bitmap bitmap = PhotoGridAdapter.decodeSampledBitmap(path, cellSize, cellSize);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(R.drawable.album_no_photo);
            }
        }
        return imageView;
    }
}
