/*
 * Gives WheelAdapter implementations shared defaults: no empty view, and a data-set observer list
 * that is created lazily. Subclasses still supply the item count and the item views.
 */
package com.alibaba.work.android.calendar.widget.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * Base wheel adapter
 */
public abstract class BaseWheelAdapter implements WheelAdapter {
    // Observers
    private List<DataSetObserver> observers;

    @Override
    public View getEmptyView(View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void registerObserver(DataSetObserver observer) {
        // The list is created on the first registration. Registering the same observer twice adds
        // it twice.
        if (observers == null) {
            observers = new LinkedList<DataSetObserver>();
        }
        observers.add(observer);
    }

    @Override
    public void unregisterObserver(DataSetObserver observer) {
        // Unregistering before any registration does nothing. Otherwise only the first matching
        // entry is removed.
        if (observers != null) {
            observers.remove(observer);
        }
    }

}
