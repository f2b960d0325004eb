/*
 * Serializable snapshot of one device's position: an id, a boolean state, two longitude/latitude
 * pairs and a license plate. The two pairs are stored side by side and set independently, and
 * nothing here converts one pair into the other.
 */
package com.alibaba.aliwork.framework.domains.alibus;

import java.io.Serializable;

public class DevicePositionDomain implements Serializable{
	/**
	 * Explicit serialization id; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String device_id;
    private boolean state;
    /**
     * Doubles default to 0.0, so an unset coordinate cannot be told apart from a real zero.
     */
    private double latestLng;
    private double latestLat;
    /**
     * Second coordinate pair, kept apart from latestLng/latestLat; setting one pair leaves the
     * other untouched.
     */
    private double latestBaiduLng;
    private double latestBaiduLat;
    private String licensePlateNumber;// 牌照
	public String getDevice_id() {
		return device_id;
	}
	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}
	public boolean isState() {
		return state;
	}
	public void setState(boolean state) {
		this.state = state;
	}
	public double getLatestLng() {
		return latestLng;
	}
	public void setLatestLng(double latestLng) {
		this.latestLng = latestLng;
	}
	public double getLatestLat() {
		return latestLat;
	}
	public void setLatestLat(double latestLat) {
		this.latestLat = latestLat;
	}
	public double getLatestBaiduLng() {
		return latestBaiduLng;
	}
	public void setLatestBaiduLng(double latestBaiduLng) {
		this.latestBaiduLng = latestBaiduLng;
	}
	public double getLatestBaiduLat() {
		return latestBaiduLat;
	}
	public void setLatestBaiduLat(double latestBaiduLat) {
		this.latestBaiduLat = latestBaiduLat;
	}
	
	public String getLicensePlateNumber() {
		return licensePlateNumber;
	}
	public void setLicensePlateNumber(String licensePlateNumber) {
		this.licensePlateNumber = licensePlateNumber;
	}
	
}
