/*
 * Wraps a HotLine so it sorts by the HotLine's group number, and carries a PosType tag that the
 * ordering ignores.
 */
package com.alibaba.aliwork.framework.domains.companyinfo;

public class ComparableHotLine implements Comparable<ComparableHotLine> {
    private HotLine hotLine;

    private PosType type;

    public ComparableHotLine(HotLine hotLine) {
        this.hotLine = hotLine;
    }

    public PosType getType() {
        return type;
    }

    public void setType(PosType type) {
        this.type = type;
    }

    public HotLine getHotLine() {
        return hotLine;
    }

    public void setHotLine(HotLine hotLine) {
        this.hotLine = hotLine;
    }

    @Override
    public int compareTo(ComparableHotLine another) {
        return getHotLine().getGroupNumber() - another.getHotLine().getGroupNumber();
    }

    public static enum PosType {
        TOP, MIDDLE, BOTTOM,TOP_BOTTOM
    }
}
