package com.pelmenex.shadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the native library behind com.pelmenex.sdk.SHVRPlayRecord (the device's play
 * positions): online videos by vid, local files by path, kept for the run. 0 means no record.
 */
@Implements(className = "com.pelmenex.sdk.SHVRPlayRecord", isInAndroidSdk = false)
public class ShadowSHVRPlayRecord {

    private static final Map<Long, Integer> online = new HashMap<>();
    private static final Map<String, Integer> local = new HashMap<>();

    public static void reset() {
        online.clear();
        local.clear();
    }

    @Implementation
    protected void addOnline(long vid, int time) {
        online.put(vid, time);
    }

    @Implementation
    protected void removeOnline(long vid) {
        online.remove(vid);
    }

    @Implementation
    protected int recordOnline(long vid) {
        Integer time = online.get(vid);
        return time == null ? 0 : time;
    }

    @Implementation
    protected void addLocal(String filePath, int time) {
        local.put(filePath, time);
    }

    @Implementation
    protected void removeLocal(String filePath) {
        local.remove(filePath);
    }

    @Implementation
    protected int recordLocal(String filePath) {
        Integer time = local.get(filePath);
        return time == null ? 0 : time;
    }
}
