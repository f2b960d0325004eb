/*
 * Generic list adapter over a list the caller owns: the count and the items are read straight from
 * that list. getView gets a recycled or new ViewHolder for the layout id, then hands it and the
 * item to the subclass's bindView.
 */
package com.alibaba.android.weekly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;

    /**
     * Kept by reference, so changes to the caller's list appear once notifyDataSetChanged is
     * called.
     */
    protected List<T> items;
    protected final int layoutId;

    public BaseListAdapter(final Context context, final List<T> items,
                           final int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;

        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public T getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        ViewHolder viewHolder = obtainHolder(position, itemView, parent);
        bindView(viewHolder, getItem(position));
        return viewHolder.getRootView();
    }

    public abstract void bindView(ViewHolder viewHolder, T item);


    private ViewHolder obtainHolder(int position, View itemView, ViewGroup parent) {
        return ViewHolder.obtain(context, itemView, parent, layoutId, position);
    }

}
