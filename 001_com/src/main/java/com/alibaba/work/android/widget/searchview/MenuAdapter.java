/*
 * Supplies the rows of the search-type popup list, one SearchType label per row. The row at the
 * selected position is drawn in a fixed highlight color and the others use a color state list. The
 * adapter keeps the list it was given rather than a copy, so entries changed in that list appear
 * after notifyDataSetChanged. Changing the selected position does not redraw rows by itself.
 */
package com.alibaba.work.android.widget.searchview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.work.android.R;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SearchType> types;
    /**
     * Starts at 0, the same row the popup reports as selected when types are set.
     */
    private int selectedPosition = 0;

    public MenuAdapter(Context _context, ArrayList<SearchType> types) {
        this.context = _context;
        this.types = types;
    }

    @Override
    public int getCount() {
        return this.types != null ? this.types.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null rather than throwing for a position past the end, e.g. position 3 of a
        // two-item list.
        return this.types != null && position < this.types.size() ? this.types.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null) {
            // The row is built once and its TextView is cached in the tag, so a recycled row skips
            // findViewById.
            convertView  = LayoutInflater.from(context).inflate(R.layout.search_menu_type, null);
            viewHolder = new ViewHolder();
            viewHolder.typeText = (TextView) convertView.findViewById(R.id.search_display_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SearchType type = types.get(position);

        viewHolder.typeText.setText(type.label);
        if(position == selectedPosition) {
            viewHolder.typeText.setTextColor(context.getResources().getColor(R.color.email_text_orign));
        } else {
            viewHolder.typeText.setTextColor(context.getResources().getColorStateList(R.drawable.email_folder_text_selector));
        }
        return convertView;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    final static class ViewHolder {
        public TextView typeText;
    }

}
