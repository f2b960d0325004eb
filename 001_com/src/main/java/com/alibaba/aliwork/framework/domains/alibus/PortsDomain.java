/*
 * Holds one stop's short and detailed names, a numeric type, and its latitude and longitude.
 */
package com.alibaba.aliwork.framework.domains.alibus;

import java.io.Serializable;

/**
 * A stop of a route. Serializable because RouteInfoDomain is passed between screens.
 */
public class PortsDomain implements Serializable {

	/**
	 * Changing this value makes stops serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String name;

	private String detailName;

	private int type;

	/**
	 * Latitude and longitude are a pair of doubles, and either one reads as 0.0 when it is never
	 * set.
	 */
	private double baiduLat;

	private double baiduLng;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDetailName() {
		return detailName;
	}

	public void setDetailName(String detailName) {
		this.detailName = detailName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public double getBaiduLat() {
		return baiduLat;
	}

	public void setBaiduLat(double baiduLat) {
		this.baiduLat = baiduLat;
	}

	public double getBaiduLng() {
		return baiduLng;
	}

	public void setBaiduLng(double baiduLng) {
		this.baiduLng = baiduLng;
	}
}
