/*
 * Builds the dropdown rows for the firstCategory spinner of the activity held by PublishHandler.
 * Each row shows a category label and a check box. Only the row matching the spinner's current
 * selection is checked, and it also gets highlight text and background colors. Each call also
 * resizes the dropdown's parent from the screen size.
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

class SpinnerDropdownAdapter extends ArrayAdapter<String> {
    
    final PublishHandler owner;
    
    SpinnerDropdownAdapter(PublishHandler owner, Context context, int resource, List objects) {
        super(context, resource, objects);
        this.owner = owner;
    }
    
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = owner.activity.getLayoutInflater();
        // A new row is inflated on every call and convertView is not reused, so each row starts
        // from the layout defaults.
        View row = inflater.inflate(R.layout.myspinner_layout, parent, false);
        TextView label = (TextView) row.findViewById(R.id.label);
        CheckBox cb = (CheckBox) row.findViewById(R.id.selecte);
        label.setText(getItem(position));
        if (owner.activity.firstCategory.getSelectedItemPosition() == position) {
            label.setTextColor(owner.activity.getResources().getColor(R.color.tab_gray_txt_num));
            row.setBackgroundColor(owner.activity.getResources().getColor(R.color.category_back));
            cb.setChecked(true);
        } else {
            // Rows that are not selected only have the box unchecked. Their colors stay as the
            // freshly inflated layout sets them.
            cb.setChecked(false);
        }
        DisplayMetrics dm = new DisplayMetrics();
        owner.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        //获取屏幕的高度
        int screenHeight = dm.heightPixels;
        //获取屏幕的宽度
        int screenWidth = dm.widthPixels;
        // Integer arithmetic is used: on a 1080x1920 screen the parent is 540 wide and 1920 / 5 *
        // 3 = 1152 tall. The parent must accept LinearLayout.LayoutParams.
        parent.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 2, screenHeight / 5 * 3));
        return row;
    }
}
