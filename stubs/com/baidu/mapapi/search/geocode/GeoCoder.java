// Stand-in for the Baidu map SDK's GeoCoder: reverse geocoding through Android's Geocoder; the answer
// reaches the listener on the main thread (RESULT_NOT_FOUND when no address is known for the point).
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.AndroidGeocoder;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private static final int MAX_PLACES = 10;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;
    private boolean mDestroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (mDestroyed || option == null || option.mLocation == null) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.mLocation = option.mLocation;
        // Unlike Baidu's GeoCoder, which returns at once and answers later, this stub waits here
        // on Android's blocking Geocoder lookup before reverseGeoCode returns true.
        List<Address> addresses = AndroidGeocoder.fromLocation(SDKInitializer.getContext(),
                option.mLocation.latitude, option.mLocation.longitude, MAX_PLACES);
        if (!addresses.isEmpty()) {
            Address a = addresses.get(0);
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.mAddress = AndroidGeocoder.addressText(a);
            result.mAddressDetail.province = a.getAdminArea();
            result.mAddressDetail.city = a.getLocality();
            result.mAddressDetail.district = a.getSubLocality();
            result.mAddressDetail.street = a.getThoroughfare();
            result.mAddressDetail.streetNumber = a.getSubThoroughfare();
            List<PoiInfo> pois = new ArrayList<>();
            for (Address address : addresses) {
                pois.add(PoiInfo.from(address));
            }
            result.mPoiList = pois;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mListener != null) {
                    mListener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        mDestroyed = true;
        mListener = null;
    }
}
