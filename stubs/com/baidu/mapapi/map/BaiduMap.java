// Stand-in for the Baidu map SDK's BaiduMap: keeps what the app sets (status, overlays, own position and
// its layer settings, listeners) and reports it back; an animated status change tells the status
// listener start / change / finish on the main thread. Nothing is drawn.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class BaiduMap {

    public interface OnMapDrawFrameCallback {
        void onMapDrawFrame(GL10 gl, MapStatus status);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Overlay> mOverlays = new ArrayList<>();
    private MapStatus mStatus;
    private boolean mMyLocationEnabled;
    private MyLocationData mLocationData;
    private MyLocationConfiguration mLocationConfig;
    private OnMapDrawFrameCallback mDrawFrameCallback;
    private OnMapStatusChangeListener mStatusListener;
    boolean mDestroyed;

    BaiduMap(MapStatus status) {
        mStatus = status != null ? status : new MapStatus.Builder().build();
    }

    public MapStatus getMapStatus() {
        return mStatus;
    }

    /** Moves at once, without telling the status listener. */
    public void setMapStatus(MapStatusUpdate update) {
        if (update != null) {
            mStatus = update.applyTo(mStatus);
        }
    }

    public void animateMapStatus(final MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed) {
                    return;
                }
                OnMapStatusChangeListener listener = mStatusListener;
                if (listener != null) {
                    listener.onMapStatusChangeStart(mStatus);
                }
                // The whole change lands at once inside one posted task. The SDK animates over
                // many frames and reports onMapStatusChange along the way.
                mStatus = update.applyTo(mStatus);
                if (listener != null) {
                    listener.onMapStatusChange(mStatus);
                }
                if (mDrawFrameCallback != null) {
                    // The GL argument is null and the callback runs once per animated update. The
                    // SDK calls it on each rendered frame with its GL context.
                    mDrawFrameCallback.onMapDrawFrame(null, mStatus);
                }
                if (listener != null) {
                    listener.onMapStatusChangeFinish(mStatus);
                }
            }
        });
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        mOverlays.add(overlay);
        return overlay;
    }

    /** Removes every overlay. */
    public void clear() {
        mOverlays.clear();
    }

    /** The markers on the map within the bounds (all of them for null bounds). */
    public List<Marker> getMarkersInBounds(LatLngBounds bounds) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : mOverlays) {
            if (overlay instanceof Marker
                    && (bounds == null || bounds.contains(((Marker) overlay).getPosition()))) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        mLocationData = data;
    }

    public MyLocationData getLocationData() {
        return mLocationData;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration config) {
        mLocationConfig = config;
    }

    public MyLocationConfiguration getLocationConfigeration() {
        return mLocationConfig;
    }

    public void setOnMapDrawFrameCallback(OnMapDrawFrameCallback callback) {
        mDrawFrameCallback = callback;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusListener = listener;
    }
}
