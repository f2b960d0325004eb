/*
 * Receives the SearchType chosen in the popup or set first.
 */
package com.alibaba.work.android.widget.searchview;

public interface TypeSelectListener {
    void onTypeSelected(SearchType type);
}
