/*
 * Stand-in for the Baidu location SDK (com.baidu.location): a location fix with its address.
 * Nothing here locates anything: a fix holds what it was given (see LocationClient.setLocation).
 */
package com.baidu.location;

/**
 * One fix: coordinates (bd09ll), accuracy radius in metres, heading, speed and address parts.
 */
public class BDLocation {

    /** The address parts of the fix. */
    public static class Address {
        public String province;
        public String city;
        public String cityCode;
        public String district;
        public String street;
        public String address;
    }

    /** The fix's address; read by the app through reflection. */
    public Address mAddr = new Address();

    private double latitude;
    private double longitude;
    private double altitude;
    private float radius;
    private float derect;
    private float speed;

    public BDLocation() {
    }

    public BDLocation(double latitude, double longitude, float radius) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getRadius() {
        return radius;
    }

    /** The heading in degrees (the SDK's own spelling). */
    public float getDerect() {
        return derect;
    }

    public float getSpeed() {
        return speed;
    }

    public String getProvince() {
        return mAddr.province;
    }

    public String getCity() {
        return mAddr.city;
    }

    public String getCityCode() {
        return mAddr.cityCode;
    }

    public String getDistrict() {
        return mAddr.district;
    }

    public String getStreet() {
        return mAddr.street;
    }

    public String getAddrStr() {
        return mAddr.address;
    }
}
