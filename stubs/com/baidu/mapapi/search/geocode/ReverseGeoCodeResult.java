// Stand-in for the Baidu map SDK's ReverseGeoCodeResult: the address and places found at a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    String mAddress;
    LatLng mLocation;
    List<PoiInfo> mPoiList;
    final AddressComponent mAddressDetail = new AddressComponent();

    public String getAddress() {
        return mAddress;
    }

    /** The point that was asked about. */
    public LatLng getLocation() {
        return mLocation;
    }

    public List<PoiInfo> getPoiList() {
        return mPoiList;
    }

    public AddressComponent getAddressDetail() {
        return mAddressDetail;
    }

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
        public String streetNumber;
    }
}
