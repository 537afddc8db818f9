/*
 * Builds absolute paths under the application's cache directory, taken from the SHVRApplication
 * instance. Each named getter goes through dir, which creates its subdirectory on first use, so
 * callers get a path they can write into.
 */
package com.pelmenex.common.utils;

import com.pelmenex.application.SHVRApplication;

import java.io.File;

/**
 * Where the app keeps its files: all under the application's cache directory.
 */
public class SHVREnvUtils {

    private static String dir(String name) {
        File dir = new File(SHVRApplication.getInstance().getCacheDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getAppCacheDir() {
        return SHVRApplication.getInstance().getCacheDir().getAbsolutePath();
    }

    public static String getAppImgCacheDir() {
        return dir("image");
    }

    public static String getVideoCoverCachePath() {
        return dir("cover");
    }

    public static String getUityCacheDir() {
        return dir("unity");
    }
}
