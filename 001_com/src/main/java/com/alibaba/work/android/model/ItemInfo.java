/*
 * A public-field record of an item's name, type, code, nullable enabled flag and score.
 */
package com.alibaba.work.android.model;

public class ItemInfo {
    public String name;
    public String type;
    public String code;
    public Boolean enabled;
    public double score;
}
