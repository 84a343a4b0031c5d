package com.obvelix.mbook.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key/value store whose entries expire after a given number of seconds.
 */
public class CacheHelper {
    private final SharedPreferences store;

    private CacheHelper(Context context) {
        store = context.getSharedPreferences("cache_helper", Context.MODE_PRIVATE);
    }

    public static CacheHelper obtain(Context context) {
        return new CacheHelper(context);
    }

    public void put(String key, String value, int seconds) {
        store.edit()
                .putString(key, value)
                .putLong(key + "@expires", System.currentTimeMillis() + seconds * 1000L)
                .apply();
    }

    /**
     * The stored value, or null when there is none or it has expired.
     */
    public Object getValue(String key) {
        if (System.currentTimeMillis() >= store.getLong(key + "@expires", 0)) {
            return null;
        }
        return store.getString(key, null);
    }
}
