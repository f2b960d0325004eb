/*
 * Caches the child views of one list row. obtain either inflates a new row for the layout and tags
 * it with a new holder, or returns the holder stored in a recycled row's tag. findView looks each
 * id up once and keeps the result in a SparseArray. setText and loadImage return the holder so
 * calls can chain.
 */
package com.alibaba.android.weekly.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.Objects;

public class ViewHolder {
    private int position;
    private Context context;

    private final SparseArray<View> views;
    private View itemView;

    private ViewHolder(final Context context, ViewGroup parent, final int layoutId, final int position) {
        this.position = position;
        this.context = context;
        this.views = new SparseArray<View>();
        // Inflated against parent without attaching, so the parent's layout params apply while the
        // adapter view attaches the row itself.
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        itemView.setTag(this);
    }

    public static ViewHolder obtain(final Context context, final View itemView, ViewGroup parent, final int layoutId,
                                    final int position) {
        if (itemView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        } else {
            // Recycled rows must have been created here, since the tag is cast straight to
            // ViewHolder.
            return (ViewHolder) itemView.getTag();
        }
    }

    public View getRootView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // cache the looked-up view by id
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }

        return (T) view;
    }

    public ViewHolder setText(int id, String text) {
        TextView textView = findView(id);
        textView.setText(text);
        return this;
    }

    public ViewHolder loadImage(int id, String imageUrl) {
        // A null token suffix becomes "", which leaves the image URL unchanged.
        ImageLoader.getInstance().displayImage(imageUrl + Objects.toString(ImageUtils.getAccessTokenSuffix(imageUrl), ""),
                (ImageView) findView(id), XyjApplication.userLogoOptions);
        return this;
    }

}
