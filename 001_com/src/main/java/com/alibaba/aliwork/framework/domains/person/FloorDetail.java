package com.alibaba.aliwork.framework.domains.person;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The floor of a work position, with the size of its map image. Parcelable because WorkPosition
 * writes it into its parcel.
 */
public class FloorDetail implements Parcelable {

	private String buildingId;

	private String buildingName;

	private String name;

	/**
	 * Also the level of the floor map's tiles.
	 */
	private int floorId;

	/**
	 * Label of the floor map's tiles; a new version loads new tiles.
	 */
	private String version;

	private int oImgWidth;

	private int oImgHeight;

	public String getBuildingId() {
		return buildingId;
	}

	public void setBuildingId(String buildingId) {
		this.buildingId = buildingId;
	}

	public String getBuildingName() {
		return buildingName;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getFloorId() {
		return floorId;
	}

	public void setFloorId(int floorId) {
		this.floorId = floorId;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getoImgWidth() {
		return oImgWidth;
	}

	public void setoImgWidth(int oImgWidth) {
		this.oImgWidth = oImgWidth;
	}

	public int getoImgHeight() {
		return oImgHeight;
	}

	public void setoImgHeight(int oImgHeight) {
		this.oImgHeight = oImgHeight;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes buildingId, buildingName, name, floorId, version, oImgWidth, oImgHeight; the Parcel
	 * constructor reads them back in that order.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(this.buildingId);
		out.writeString(this.buildingName);
		out.writeString(this.name);
		out.writeInt(this.floorId);
		out.writeString(this.version);
		out.writeInt(this.oImgWidth);
		out.writeInt(this.oImgHeight);
	}

	public FloorDetail() {
	}

	public FloorDetail(Parcel in) {
		this.buildingId = in.readString();
		this.buildingName = in.readString();
		this.name = in.readString();
		this.floorId = in.readInt();
		this.version = in.readString();
		this.oImgWidth = in.readInt();
		this.oImgHeight = in.readInt();
	}

	/**
	 * Android looks up this static field to recreate instances from a Parcel.
	 */
	public static final Parcelable.Creator<FloorDetail> CREATOR = new Parcelable.Creator<FloorDetail>() {
		public FloorDetail[] newArray(int size) {
			return new FloorDetail[size];
		}

		public FloorDetail createFromParcel(Parcel in) {
			return new FloorDetail(in);
		}
	};
}
