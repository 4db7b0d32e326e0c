// Stand-in for the Baidu location SDK's LocationClientOption: the request settings a LocationClient reads.
package com.baidu.location;

public class LocationClientOption {
    boolean mOpenGps;
    /**
     * LocationClient reads only mOpenGps and mScanSpan, so fixes keep the provider's coordinates
     * whatever type is set here.
     */
    String mCoorType = "gcj02";
    int mScanSpan;
    String mAddrType;
    String mServiceName;
    boolean mPoiExtraInfo;
    int mPoiNumber;
    boolean mDisableCache;

    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }

    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    public String getCoorType() {
        return mCoorType;
    }

    /** Milliseconds between fixes; below 1000 a start gives one fix only. */
    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

    public int getScanSpan() {
        return mScanSpan;
    }

    public void setAddrType(String addrType) {
        mAddrType = addrType;
    }

    public void setServiceName(String serviceName) {
        mServiceName = serviceName;
    }

    public void setPoiExtraInfo(boolean poiExtraInfo) {
        mPoiExtraInfo = poiExtraInfo;
    }

    public void setPoiNumber(int poiNumber) {
        mPoiNumber = poiNumber;
    }

    public void disableCache(boolean disable) {
        mDisableCache = disable;
    }
}
