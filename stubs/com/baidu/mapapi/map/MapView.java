// Stand-in for the Baidu map SDK's MapView: a plain FrameLayout holding one BaiduMap (its state, no tiles).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap mMap;
    private boolean mZoomControlsShown = true;

    public MapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMap = new BaiduMap(null);
    }

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        mMap = new BaiduMap(options != null ? options.mMapStatus : null);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void showZoomControls(boolean show) {
        mZoomControlsShown = show;
    }

    public boolean isZoomControlsShown() {
        return mZoomControlsShown;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** Stops pending status animations of this map. */
    public void onDestroy() {
        mMap.mDestroyed = true;
    }
}
