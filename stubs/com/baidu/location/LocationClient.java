// Stand-in for the Baidu location SDK's LocationClient: reports the position Android's LocationManager
// holds (newest last known fix of the GPS / network provider) to the registered listeners on the main
// thread, with address fields from Android's Geocoder where one answers.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.AndroidGeocoder;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private String mAK;
    private boolean mStarted;

    // One fix now, then one every scan span while started.
    private final Runnable mScan = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            report();
            if (mStarted && mOption.mScanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.mScanSpan);
            }
        }
    };

    private final Runnable mSingle = new Runnable() {
        @Override
        public void run() {
            if (mStarted) {
                report();
            }
        }
    };

    public LocationClient(Context context) {
        Context app = context.getApplicationContext();
        mContext = app != null ? app : context;
    }

    public void setAK(String ak) {
        // The key is only kept here and never read; the SDK uses it to authenticate with Baidu's
        // location service.
        mAK = ak;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option != null ? option : new LocationClientOption();
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mHandler.post(mScan);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mScan);
        mHandler.removeCallbacks(mSingle);
    }

    public boolean isStarted() {
        return mStarted;
    }

    /** Asks for one extra fix; only a started client answers. */
    public void requestLocation() {
        if (mStarted) {
            mHandler.post(mSingle);
        }
    }

    private void report() {
        BDLocation location = currentLocation();
        for (BDLocationListener listener : new ArrayList<>(mListeners)) {
            listener.onReceiveLocation(location);
        }
    }

    private BDLocation currentLocation() {
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location best = null;
        String[] providers = mOption.mOpenGps
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            try {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (RuntimeException ignored) {
                // no permission or no such provider
            }
        }
        if (best == null) {
            // When no provider holds a last known fix, listeners receive null here. The SDK
            // instead reports a BDLocation whose location-type code marks the failure.
            return null;
        }
        BDLocation location = new BDLocation();
        // These are the provider's own WGS84 values, never converted to the coordinate type set in
        // the option as the SDK does.
        location.setLatitude(best.getLatitude());
        location.setLongitude(best.getLongitude());
        location.setRadius(best.getAccuracy());
        List<Address> addresses = AndroidGeocoder.fromLocation(mContext, best.getLatitude(), best.getLongitude(), 1);
        if (!addresses.isEmpty()) {
            Address a = addresses.get(0);
            location.setCity(a.getLocality());
            location.setDistrict(a.getSubLocality());
            location.setStreet(a.getThoroughfare());
            location.setStreetNumber(a.getSubThoroughfare());
            location.setAddrStr(AndroidGeocoder.addressText(a));
        }
        return location;
    }
}
