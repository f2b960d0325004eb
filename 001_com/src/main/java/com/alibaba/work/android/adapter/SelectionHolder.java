/*
 * A mutable holder for one selected position; the no-argument constructor leaves it at -1.
 */
package com.alibaba.work.android.adapter;

/**
 * 记录下拉选择框当前选中的位置，供 MySpinner 与其弹出列表共用。
 */
public class SelectionHolder {

    /** 当前选中项的位置，-1 表示未选 */
    public int position = -1;

    public SelectionHolder() {
    }

    public SelectionHolder(int position) {
        this.position = position;
    }
}
