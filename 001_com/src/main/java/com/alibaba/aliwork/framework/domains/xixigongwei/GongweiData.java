/*
 * Holds one record as a plain mutable bean: a campus, a building id and name, integer Sx and Sy
 * values, and a campus image's width, height and URL. Each field has one getter and one setter
 * that store and return the value as given, with no checks. Unset ints read as 0 and unset strings
 * as null.
 */
package com.alibaba.aliwork.framework.domains.xixigongwei;

public class GongweiData {

	private String Campus;
	
	private String BuildingId;
	
	private String BuildingName;
	
	/**
	 * Sx and Sy sit beside the image width and height, but nothing here relates them to each other
	 * or checks their range.
	 */
	private int Sx;
	
	private int Sy;
	
	private int SCampusImgWidth;
	
	private int SCampusImgHeight;
	
	private String sCampusImgUrl;

	public String getCampus() {
		return Campus;
	}

	public void setCampus(String campus) {
		Campus = campus;
	}

	public String getBuildingId() {
		return BuildingId;
	}

	public void setBuildingId(String buildingId) {
		BuildingId = buildingId;
	}

	public String getBuildingName() {
		return BuildingName;
	}

	public void setBuildingName(String buildingName) {
		BuildingName = buildingName;
	}

	public int getSx() {
		return Sx;
	}

	public void setSx(int sx) {
		Sx = sx;
	}

	public int getSy() {
		return Sy;
	}

	public void setSy(int sy) {
		Sy = sy;
	}

	public int getSCampusImgWidth() {
		return SCampusImgWidth;
	}

	public void setSCampusImgWidth(int sCampusImgWidth) {
		SCampusImgWidth = sCampusImgWidth;
	}

	public int getSCampusImgHeight() {
		return SCampusImgHeight;
	}

	public void setSCampusImgHeight(int sCampusImgHeight) {
		SCampusImgHeight = sCampusImgHeight;
	}

	public String getsCampusImgUrl() {
		return sCampusImgUrl;
	}

	public void setsCampusImgUrl(String sCampusImgUrl) {
		this.sCampusImgUrl = sCampusImgUrl;
	}
}
