/*
 * Shows toasts from a string resource or from text, for a long or a short time. Each public method
 * is a one-line wrapper around doShow, which builds and shows a new Toast on every call.
 */
package com.pelmenex.common.utils;

import android.content.Context;
import android.widget.Toast;

public class SHVRToastUtil {

    /**
     * Must run on a thread with a Looper, normally the main thread, as Toast requires.
     */
    private static void doShow(Context cxt, int resId, int dur) {
        Toast.makeText(cxt, resId, dur).show();
    }
    
    private static void doShow(Context cxt, String str, int dur) {
        Toast.makeText(cxt, str, dur).show();
    }
    
    public static final void showLongToast(Context cxt, int resId) {
        doShow(cxt, resId, Toast.LENGTH_LONG);
    }
    
    public static final void showLongToast(Context cxt, String str) {
        doShow(cxt, str, Toast.LENGTH_LONG);
    }
    
    public static final void showShortToast(Context cxt, int resId) {
        doShow(cxt, resId, Toast.LENGTH_SHORT);
    }
    
    public static final void showShortToast(Context cxt, String str) {
        doShow(cxt, str, Toast.LENGTH_SHORT);
    }
    
}
