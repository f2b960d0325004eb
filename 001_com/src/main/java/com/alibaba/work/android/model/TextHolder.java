/*
 * A mutable wrapper around one string, which is null until set.
 */
package com.alibaba.work.android.model;

public class TextHolder {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
