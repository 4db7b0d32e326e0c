// Stand-in for the Baidu map SDK's PoiSearch: finds places by name through Android's Geocoder, keeps those
// inside the box, and reports them on the main thread (RESULT_NOT_FOUND when none).
package com.baidu.mapapi.search.poi;

import android.location.Address;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.AndroidGeocoder;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private static final int MAX_PLACES = 10;

    private OnGetPoiSearchResultListener mListener;
    private boolean mDestroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    public boolean searchInBound(final PoiBoundSearchOption option) {
        if (mDestroyed || option == null) {
            return false;
        }
        // Below Android 13 (API 33), Android's Geocoder looks the name up on this calling thread
        // before searchInBound returns, unlike Baidu's PoiSearch, which returns at once and
        // answers later.
        AndroidGeocoder.fromName(SDKInitializer.getContext(), option.mKeyword, MAX_PLACES,
                new AndroidGeocoder.Callback() {
                    @Override
                    public void onResult(List<Address> addresses) {
                        PoiResult result = new PoiResult();
                        List<PoiInfo> pois = new ArrayList<>();
                        for (Address a : addresses) {
                            PoiInfo info = PoiInfo.from(a);
                            if (info.location != null
                                    && (option.mBound == null || option.mBound.contains(info.location))) {
                                pois.add(info);
                            }
                        }
                        if (!pois.isEmpty()) {
                            result.error = SearchResult.ERRORNO.NO_ERROR;
                            result.mPois = pois;
                        }
                        if (!mDestroyed && mListener != null) {
                            mListener.onGetPoiResult(result);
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
