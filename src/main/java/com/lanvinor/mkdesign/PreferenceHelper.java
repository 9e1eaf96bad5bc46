/*
 * Reads and writes single values in one private preferences file. The singleton holds no data:
 * every call looks the file up again through the Context passed in, so any Context of the app sees
 * the same values. Writes use commit, which stores the value before returning.
 */
package com.lanvinor.mkdesign;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings in one SharedPreferences file (guideUsed, interf_update_time, client_version_code).
 */
public class PreferenceHelper {

    private static final String PREFS_NAME = "app_prefs";

    private static PreferenceHelper instance;

    /**
     * synchronized so that two threads cannot both see null and create two instances.
     */
    public static synchronized PreferenceHelper getInstance() {
        if (instance == null) {
            instance = new PreferenceHelper();
        }
        return instance;
    }

    private SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(Context context, String key) {
        // A key that is not stored reads as false.
        return getPrefs(context).getBoolean(key, false);
    }

    public void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    /**
     * Returns null when nothing is stored.
     */
    public String getString(Context context, String key) {
        return getPrefs(context).getString(key, null);
    }

    public void put(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).commit();
    }

    /**
     * Returns -1 when nothing is stored.
     */
    public int getInt(Context context, String key) {
        // A stored -1 cannot be told apart from a key that is not stored.
        return getPrefs(context).getInt(key, -1);
    }

    public void putInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).commit();
    }
}
