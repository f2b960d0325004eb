package com.alibaba.work.android.calendar.widget.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Source of item views for a wheel, by index from 0 to getItemsCount() - 1. convertView is a
 * previously used view to refill instead of building a new one. getEmptyView supplies the view
 * shown when there is no item data.
 */
public interface WheelAdapter {

    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * Gets a wheel item by index.
     *
     * @param index       the item index
     * @param convertView the wheel item View to be recycled
     * @param parent      the parent ViewGroup
     * @return the wheel item View
     */
    public View getItemView(int index, View convertView, ViewGroup parent);

    /**
     * 获取当item数据为空的时候显示的View
     *
     * @param convertView the View to be recycled
     * @param parent      the parent ViewGroup
     * @return the empty View
     */
    public View getEmptyView(View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used
     * by this adapter.
     *
     * @param observer the object that gets notified when the data set changes.
     */
    void registerObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerObserver}.
     *
     * @param observer the object to unregister.
     */
    public void unregisterObserver(DataSetObserver observer);
}
