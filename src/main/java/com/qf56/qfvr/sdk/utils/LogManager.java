package com.qf56.qfvr.sdk.utils;

import android.util.Log;

/**
 * Log output of the VR library, under one tag.
 */
public class LogManager {
    private static final String TAG = "QFVR";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
