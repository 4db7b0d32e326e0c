// Stand-in for the Easemob 2.x SDK's LatLng: a latitude/longitude pair carried by a location message.
package com.easemob.util;

public class LatLng {
    public double latitude;
    public double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
