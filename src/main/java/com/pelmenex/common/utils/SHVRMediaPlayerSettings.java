/*
 * Keeps one boolean, whether MediaCodec is supported, in the sohuvrsettings preferences. Reads
 * return true until setSuportMediaCodec stores a value.
 */
package com.pelmenex.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SHVRMediaPlayerSettings {

    private static final String SP_NAME = "sohuvrsettings";
    
    public static final boolean getSuportMediaCodec(Context cxt) {
        SharedPreferences sp = cxt.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean("supportMediaCodec", true);
    }

    public static final void setSuportMediaCodec(Context cxt, boolean isSuport) {
        SharedPreferences sp = cxt.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();

        editor.putBoolean("supportMediaCodec", isSuport);

        // commit writes synchronously before returning.
        editor.commit();

}
}
