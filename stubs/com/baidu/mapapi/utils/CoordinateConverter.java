// Stand-in for the Baidu map SDK's CoordinateConverter: turns a point from another system into Baidu's
// BD-09 coordinates (COMMON = the GCJ-02 system of most Chinese map services, by the published offset formula).
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {
    public enum CoordType {
        COMMON
    }

    private LatLng mSource;
    private CoordType mFrom = CoordType.COMMON;

    public CoordinateConverter coord(LatLng source) {
        mSource = source;
        return this;
    }

    public CoordinateConverter from(CoordType from) {
        mFrom = from;
        return this;
    }

    /** The converted point, or null when no point was given. */
    public LatLng convert() {
        if (mSource == null) {
            return null;
        }
        double x = mSource.longitude;
        double y = mSource.latitude;
        double piX = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * piX);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * piX);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }
}
