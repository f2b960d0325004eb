/*
 * Stand-in for the Baidu location SDK (com.baidu.location): a location fix with its address.
 * A fix is made by LocationClient from Android's location (see there), so its address is empty.
 */
package com.baidu.location;

import android.location.Location;

/**
 * One fix: coordinates (the SDK gives bd09ll, this stand-in Android's own), accuracy radius in
 * metres, heading, speed and address parts.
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

    BDLocation(Location fix) {
        latitude = fix.getLatitude();
        longitude = fix.getLongitude();
        altitude = fix.getAltitude();
        radius = fix.getAccuracy();
        derect = fix.getBearing();
        speed = fix.getSpeed();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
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
