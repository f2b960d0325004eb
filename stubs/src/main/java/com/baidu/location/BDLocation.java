/*
 * Stand-in for the Baidu location SDK (com.baidu.location): a location fix with its address.
 * A fix is made by LocationClient from Android's location (see there). The SDK looks the address
 * up on its servers; there are none here, so the address parts come with the Android fix's extras
 * under the names of Address's fields ("address" for the whole address), when it has them (a
 * test's fix may; Android's own have none), else the address is empty.
 */
package com.baidu.location;

import android.location.Location;
import android.os.Bundle;

/**
 * One fix: coordinates (the SDK gives bd09ll, this stand-in Android's own), accuracy radius in
 * metres, heading, speed and address parts.
 */
public class BDLocation {

    /**
     * The address parts of the fix. The SDK keeps the whole address in a field named "int", which
     * the app reads by reflection (BusMainActivity.getLocationDetail); "int" is no Java name, so
     * the field is written iNT here and renamed in the class file when stubs is built (pom.xml).
     */
    public static class Address {
        public String province;
        public String city;
        public String cityCode;
        public String district;
        public String street;
        private String iNT;

        String address() {
            return iNT;
        }

        void address(String address) {
            iNT = address;
        }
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
        Bundle extras = fix.getExtras();
        if (extras != null) {
            mAddr.province = extras.getString("province");
            mAddr.city = extras.getString("city");
            mAddr.cityCode = extras.getString("cityCode");
            mAddr.district = extras.getString("district");
            mAddr.street = extras.getString("street");
            mAddr.address(extras.getString("address"));
        }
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
        return mAddr.address();
    }
}
