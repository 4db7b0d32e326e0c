/*
 * Treats a click within 600 ms of the last accepted click as too fast; only accepted clicks reset
 * the timer.
 */
package com.caltevex.comehelpme.utils;

/**
 * 防止点击过快
 */
public class ButtonUtils {
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 600) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

}
