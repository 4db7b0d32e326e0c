package com.caltevex.comehelpme.utils;

import android.util.Log;

/**
 * App log helper over android.util.Log. The one-argument forms log under the app tag; any value
 * is logged as its text.
 */
public class LogTool {
    private static final String TAG = "ComeHelpMe";

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
