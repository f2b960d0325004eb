/*
 * Pairs a display label with the integer code of one search type.
 */
package com.alibaba.work.android.widget.searchview;

public class SearchType {
    public int typeCode;
    public String label;

    public SearchType(String label, int code) {
        this.label = label;
        this.typeCode = code;
    }

}
