/*
 * Holds a work position record: an id, a nested FloorDetail, a point px/py with width and height,
 * a mapid and a work-station code. It can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order: id,
 * floorDetail, height, px, py, mapid, width, workStationCode. Code can also build an instance from
 * the no-argument constructor or the all-field constructor, then change it through the setters.
 */
package com.alibaba.aliwork.framework.domains.person;

import android.os.Parcel;
import android.os.Parcelable;

public class WorkPosition implements Parcelable{
    private int id;
    private FloorDetail floorDetail;
    private int height;
    private int px;
    private int py;
    private String mapid;
    private int width;
    private String workStationCode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public FloorDetail getFloorDetail() {
        return floorDetail;
    }

    public void setFloorDetail(FloorDetail floorDetail) {
        this.floorDetail = floorDetail;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getPx() {
        return px;
    }

    public void setPx(int px) {
        this.px = px;
    }

    public int getPy() {
        return py;
    }

    public void setPy(int py) {
        this.py = py;
    }

    public String getMapid() {
        return mapid;
    }

    public void setMapid(String mapid) {
        this.mapid = mapid;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getWorkStationCode() {
        return workStationCode;
    }

    public void setWorkStationCode(String workStationCode) {
        this.workStationCode = workStationCode;
    }

    @Override
    public int describeContents() {
        // Returns 0, so the written contents are flagged as holding no special objects such as
        // file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // A Parcel is read back by position, so adding, removing or moving one write shifts every
        // later read in WorkPosition(Parcel) onto the wrong value.
        out.writeInt(this.id);
        // flags is handed on to the nested FloorDetail, and a null floorDetail is written as null
        // and reads back as null.
        out.writeParcelable(this.floorDetail, flags);

        out.writeInt(this.height);
        out.writeInt(this.px);
        out.writeInt(this.py);

        out.writeString(this.mapid);

        out.writeInt(this.width);

        out.writeString(this.workStationCode);
    }

    /**
     * Android finds this static field by name to rebuild instances: newArray sizes typed arrays,
     * and createFromParcel delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<WorkPosition> CREATOR = new Parcelable.Creator<WorkPosition>() {
        public WorkPosition[] newArray(int size) {
            return new WorkPosition[size];
        }

        public WorkPosition createFromParcel(Parcel in) {
            return new WorkPosition(in);
        }
    };

    public WorkPosition(Parcel in) {
        this.id = in.readInt();

        // Passing FloorDetail's class loader lets the Parcel resolve that class when it rebuilds
        // the nested object.
        FloorDetail floorDetail = in.readParcelable(FloorDetail.class.getClassLoader());

        this.floorDetail = floorDetail;

        this.height = in.readInt();
        this.px = in.readInt();
        this.py = in.readInt();

        this.mapid = in.readString();

        this.width = in.readInt();

        this.workStationCode = in.readString();
    }

    /**
     * Leaves the ints at 0 and the references null until the setters run.
     */
    public WorkPosition(){
    }

    /**
     * Takes the fields in the same order the Parcel uses, which keeps the two paths easy to
     * compare.
     */
    public WorkPosition(int id , FloorDetail floorDetail , int height , int px , int py , String mapid , int width , String workStationCode){
        this.id = id;
        this.floorDetail = floorDetail;
        this.height = height;
        this.px = px;
        this.py = py;
        this.mapid = mapid;
        this.width = width;
        this.workStationCode = workStationCode;
    }
}
