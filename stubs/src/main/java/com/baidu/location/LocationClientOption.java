/*
 * Stand-in for the Baidu location SDK (com.baidu.location): the options of a LocationClient.
 * They are kept and have no effect: there is no location service here.
 */
package com.baidu.location;

/**
 * What the app asks of the location service.
 */
public class LocationClientOption {

    private boolean openGps;
    private String addrType;
    private String coorType;
    private int scanSpan;
    private boolean disableCache;
    private int poiNumber;
    private float poiDistance;
    private boolean poiExtraInfo;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Milliseconds between fixes. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void disableCache(boolean disableCache) {
        this.disableCache = disableCache;
    }

    public void setPoiNumber(int poiNumber) {
        this.poiNumber = poiNumber;
    }

    public void setPoiDistance(float poiDistance) {
        this.poiDistance = poiDistance;
    }

    public void setPoiExtraInfo(boolean poiExtraInfo) {
        this.poiExtraInfo = poiExtraInfo;
    }
}
