package com.alibaba.work.android.adapter;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.work.android.widget.MarqueeText;

/**
 * Row views of a section list (layout bus_list_item): the section header, the rounded detail
 * box with a title and two marquee lines, and the map button.
 */
class SectionViewHolder {
    TextView headerView;
    Button mapButton;
    RelativeLayout detailView;
    TextView titleView;
    MarqueeText subtitleView;
    MarqueeText remarkView;
}
