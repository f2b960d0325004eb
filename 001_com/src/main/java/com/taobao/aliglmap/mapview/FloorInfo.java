/*
 * Plain value holder for one floor's name code, source id and index, filled by the constructor's
 * three arguments.
 */
package com.taobao.aliglmap.mapview;

public class FloorInfo {
    /**
     * 楼层名称
     */
    public String fl_namecode;
    /**
     * 楼层源id
     */
    public String fl_sourceid;
    /**
     * 楼层index
     */
    public int fl_index;

    public FloorInfo(String mNamecode, String mSourceid, int index) {
        this.fl_namecode = mNamecode;
        this.fl_sourceid = mSourceid;
        this.fl_index = index;
    }
}
