package com.caltevex.comehelpme.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags and small values of the app (such as "ISHXLN", set once the chat login succeeded) in the
 * private "comehelpme_flags" preferences file.
 */
public class SharePreferenceUtil {
    private final SharedPreferences mSharedPreferences;

    public SharePreferenceUtil(Context context) {
        mSharedPreferences = context.getSharedPreferences("comehelpme_flags", Context.MODE_PRIVATE);
    }

    public void saveSharedPreferences(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).commit();
    }

    public void saveSharedPreferences(String key, String value) {
        mSharedPreferences.edit().putString(key, value).commit();
    }

    public boolean loadBooleanSharedPreference(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }
}
