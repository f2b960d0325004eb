/*
 * Shared base for list adapters that hold a typed item list and the owning Activity; subclasses
 * supply getView and read items directly.
 */
package com.alibaba.work.android.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter{
    protected Activity activity;

    public Activity getActivity() {
        return activity;
    }

    protected List<T> items;

    /* must set items later */
    public BaseListAdapter(Activity activity)
    {
        this.activity = activity;
        items = new ArrayList<T>();
    }

    public BaseListAdapter(Activity activity, List<T> items)
    {
        this.activity = activity;
        this.items = items;
    }
    
    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list gives null; otherwise an out-of-range position throws from get.
        return null == items ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setItems(List<T> items) {
        // Only swaps the reference; callers must call notifyDataSetChanged for the list to redraw.
        this.items = items;
    }
}
