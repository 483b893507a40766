/*
 * Caches one wrapper per preferences file name, each holding that file's private
 * SharedPreferences; writes use apply(), which updates the in-memory values at once and saves to
 * disk in the background.
 */
package com.velmerel.utils;

import ai.velmerel.sdk.utils.Utilities;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences by file name, one instance per name; the default file is "spUtils".
 */
public class SPUtils {

    /**
     * Guarded by the synchronized getInstance, so repeated calls with one name share one object.
     */
    private static final Map<String, SPUtils> instances = new HashMap<>();

    private final SharedPreferences sp;

    private SPUtils(String name) {
        sp = Utilities.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        return getInstance("spUtils");
    }

    public static synchronized SPUtils getInstance(String name) {
        SPUtils instance = instances.get(name);
        if (instance == null) {
            instance = new SPUtils(name);
            instances.put(name, instance);
        }
        return instance;
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as an empty string, not null.
        return sp.getString(key, "");
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }
}
