package com.caltevex.comehelpme.utils;

/**
 * Distance text of a list row.
 */
public class DistanceUtils {

    /**
     * distance in metres: below 1000 whole metres ("850m"), else kilometres with two decimals
     * ("2.50km"). A time above 0 (milliseconds since the last activity) adds how long ago.
     */
    public static String setKm(double distance, long time) {
        String text;
        if (distance < 1000) {
            text = (int) distance + "m";
        } else {
            text = CommonUtils.getDouble(distance / 1000) + "km";
        }
        if (time > 0) {
            text += "  " + DateFormat.formatDuring(time);
        }
        return text;
    }
}
