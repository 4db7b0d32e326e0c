// Stand-in for the Baidu map SDK's PoiInfo: one place found by a search.
package com.baidu.mapapi.search.core;

import android.location.Address;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public enum POITYPE {
        POINT
    }

    public String name;
    public String address;
    public LatLng location;
    public POITYPE type = POITYPE.POINT;

    /** A place made from an address of Android's Geocoder. */
    public static PoiInfo from(Address a) {
        PoiInfo info = new PoiInfo();
        info.address = AndroidGeocoder.addressText(a);
        info.name = a.getFeatureName() != null ? a.getFeatureName() : info.address;
        if (a.hasLatitude() && a.hasLongitude()) {
            info.location = new LatLng(a.getLatitude(), a.getLongitude());
        }
        return info;
    }
}
