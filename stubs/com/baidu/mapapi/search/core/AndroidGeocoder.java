// Part of the Baidu SDK stand-in (no Baidu class): the one place LocationClient, GeoCoder and PoiSearch
// ask Android's Geocoder; an absent or failing geocoder gives no addresses.
package com.baidu.mapapi.search.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class AndroidGeocoder {

    public interface Callback {
        void onResult(List<Address> addresses);
    }

    private static Geocoder sGeocoder;
    private static Context sGeocoderContext;

    private AndroidGeocoder() {
    }

    /** The one Geocoder the stand-in asks for an application (null without a context or geocoder). */
    public static synchronized Geocoder geocoder(Context context) {
        if (context == null || !Geocoder.isPresent()) {
            return null;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sGeocoder == null || sGeocoderContext != app) {
            sGeocoder = new Geocoder(app, Locale.getDefault());
            sGeocoderContext = app;
        }
        return sGeocoder;
    }

    /** Addresses at a point, nearest first; empty when none. */
    public static List<Address> fromLocation(Context context, double lat, double lng, int max) {
        Geocoder geocoder = geocoder(context);
        if (geocoder == null) {
            return Collections.emptyList();
        }
        try {
            List<Address> list = geocoder.getFromLocation(lat, lng, max);
            return list != null ? list : Collections.<Address>emptyList();
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }

    /** Places matching a name; the callback runs once, on the main thread. */
    public static void fromName(Context context, String name, int max, final Callback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final boolean[] done = new boolean[1];
        final List<Address> found = new ArrayList<>();
        final Runnable deliver = new Runnable() {
            @Override
            public void run() {
                callback.onResult(found);
            }
        };
        Geocoder geocoder = geocoder(context);
        if (geocoder == null || TextUtils.isEmpty(name)) {
            main.post(deliver);
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                geocoder.getFromLocationName(name, max, new Geocoder.GeocodeListener() {
                    @Override
                    public void onGeocode(List<Address> addresses) {
                        synchronized (done) {
                            if (done[0]) {
                                return;
                            }
                            done[0] = true;
                            found.addAll(addresses);
                        }
                        main.post(deliver);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        synchronized (done) {
                            if (done[0]) {
                                return;
                            }
                            done[0] = true;
                        }
                        main.post(deliver);
                    }
                });
                return;
            }
            List<Address> list = geocoder.getFromLocationName(name, max);
            if (list != null) {
                found.addAll(list);
            }
        } catch (Exception e) {
            // no answer: deliver what was found (nothing)
        }
        synchronized (done) {
            if (done[0]) {
                return;
            }
            done[0] = true;
        }
        main.post(deliver);
    }

    /** One line of text for an address: its first address line, else its parts joined. */
    public static String addressText(Address a) {
        if (a.getMaxAddressLineIndex() >= 0 && !TextUtils.isEmpty(a.getAddressLine(0))) {
            return a.getAddressLine(0);
        }
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{a.getAdminArea(), a.getLocality(), a.getSubLocality(),
                a.getThoroughfare(), a.getSubThoroughfare()}) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.length() > 0 ? sb.toString() : null;
    }
}
