package com.alibaba.work.android.widget.aliway;

/**
 * Value type of MyViewFlipper.items (child index to item). Nothing reads an item yet, so it has
 * no fields.
 */
class DataItem {
}
