/*
 * Draws the drop-down rows for the second category spinner. The row at the spinner's selected
 * position gets a check, a different text color and a background, and the drop-down is resized to
 * fit the list.
 */
package com.alibaba.work.android.activity;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.work.android.R;

import java.util.List;

class SpinnerDropDownAdapter extends ArrayAdapter<String> {
    
    final PublishSpinnerSelectListener spinner;
    
    /**
     * Used only to size the drop-down height; the rows come from the objects given to the
     * superclass.
     */
    private final List items;
    
    SpinnerDropDownAdapter(PublishSpinnerSelectListener spinner, Context context, int resource,
                           List objects, List items) {
        super(context, resource, objects);
        this.spinner = spinner;
        this.items = items;
    }
    
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = spinner.activity.getLayoutInflater();
        // A new row is inflated each time, so the highlight and check state always come from the
        // current selection.
        View row = inflater.inflate(R.layout.myspinner_layout, parent, false);
        TextView label = (TextView) row.findViewById(R.id.label);
        label.setText(getItem(position));
        CheckBox check = (CheckBox) row.findViewById(R.id.selecte);
        if (spinner.activity.secondCategory.getSelectedItemPosition() == position) {
            label.setTextColor(spinner.activity.getResources().getColor(
                R.color.tab_gray_txt_num));
            row.setBackgroundColor(spinner.activity.getResources().getColor(
                R.color.category_back));
            check.setChecked(true);
        } else {
            check.setChecked(false);
        }
        DisplayMetrics metric = new DisplayMetrics();
        spinner.activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        
        int width = metric.widthPixels;
        // Runs for every row: the width is half the screen and the height is 100 pixels per item,
        // so a 1080-pixel-wide screen with four items gives 540 by 400.
        parent.setLayoutParams(new LinearLayout.LayoutParams(width / 2, items.size() * 100));
        return row;
    }
}
