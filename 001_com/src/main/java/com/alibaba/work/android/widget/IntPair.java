/*
 * Mutable holder for two public int values that stay zero unless set.
 */
package com.alibaba.work.android.widget;

public class IntPair {
    public int first = 0;
    public int second = 0;

    public IntPair() {
    }

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
