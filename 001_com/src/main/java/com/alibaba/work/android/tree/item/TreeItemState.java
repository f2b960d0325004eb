/*
 * Display state for one tree element. It wraps a TreeElementDomain given at construction and adds
 * a mutable level, label and selection flag.
 */
package com.alibaba.work.android.tree.item;

import com.alibaba.aliwork.framework.domains.companyinfo.TreeElementDomain;

public class TreeItemState {

    /**
     * Set only by the constructor and never changed afterwards, since there is no setter.
     */
    private TreeElementDomain domain;

    /**
     * The nesting depth, which stays 0 until setLevel is called.
     */
    private int level;
    private String label;
    private boolean selected;


    public TreeItemState(TreeElementDomain domain) {
        this.domain = domain;
    }

    public TreeElementDomain getDomain() {
        return domain;
    }


    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
