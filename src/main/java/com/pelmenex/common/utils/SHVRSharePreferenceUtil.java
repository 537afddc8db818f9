/*
 * Wraps one private SharedPreferences file, opened by name, for reading and writing int values.
 */
package com.pelmenex.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file.
 */
public class SHVRSharePreferenceUtil {

    private final SharedPreferences sp;

    public SHVRSharePreferenceUtil(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getIntValue(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void writeIntValue(String key, int value) {
        // commit writes before returning, so other readers of the same file see the value at once.
        sp.edit().putInt(key, value).commit();
    }
}
