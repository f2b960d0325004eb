package com.alibaba.work.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose items come grouped by section, in the order of the section list. Each
 * section's size comes from countItemsOfType, and itemTypes gives every row its place in its
 * section: 1 first row, 2 last row, 3 middle row, 4 the only row.
 */
public abstract class SectionListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;
    protected List<String> sections;
    /** Place of each row in its section, see the class comment; 0 for rows past every section. */
    protected List<Integer> itemTypes = new ArrayList<Integer>();

    public SectionListAdapter(Context context, List<T> items, List<String> sections) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items != null ? items : new ArrayList<T>();
        this.sections = sections != null ? sections : new ArrayList<String>();
        computeItemTypes();
    }

    /**
     * Number of items in the given section.
     */
    public abstract int countItemsOfType(String type);

    /**
     * Rows are taken section by section: a section of n rows covers the next n positions.
     */
    protected void computeItemTypes() {
        List<Integer> types = new ArrayList<Integer>();
        for (String section : sections) {
            int count = countItemsOfType(section);
            for (int i = 0; i < count; i++) {
                if (count == 1) {
                    types.add(4);
                } else if (i == 0) {
                    types.add(1);
                } else if (i == count - 1) {
                    types.add(2);
                } else {
                    types.add(3);
                }
            }
        }
        // rows no section counted keep no place, so their background stays as it is
        while (types.size() < items.size()) {
            types.add(0);
        }
        itemTypes = types;
    }

    @Override
    public void notifyDataSetChanged() {
        computeItemTypes();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
