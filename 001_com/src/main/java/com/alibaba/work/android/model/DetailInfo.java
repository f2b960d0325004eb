/*
 * A mutable holder for a named, typed entry with a summary, a link and a count, accessed through
 * setters and getters.
 */
package com.alibaba.work.android.model;

public class DetailInfo {
    private String name;
    private String type;
    private String summary;
    private String link;
    /**
     * Holds 0 until setCount is called.
     */
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
