/*
 * Keeps one home-page result in a process-wide singleton so it can be handed to the home fragment,
 * which reads it once and then clears it.
 */
package com.pelmenex.module.homepage.utils;

import com.pelmenex.sdk.SHVRHome;

public class DataCacheUtil {
    private SHVRHome.SHVRHomeInfo mHomeInfo;

    private DataCacheUtil() {

    }

    /**
     * The holder class is initialized on the first getInstance call, which creates the instance
     * lazily.
     */
    private static class DataCacheUtilHolder {
        private static final DataCacheUtil INSTANCE = new DataCacheUtil();
    }

    public static final DataCacheUtil getInstance() {
        return DataCacheUtilHolder.INSTANCE;
    }

    public SHVRHome.SHVRHomeInfo getCachedHomeInfo() {
        return mHomeInfo;
    }

    public synchronized void cacheData(SHVRHome.SHVRHomeInfo homeInfo) {
        mHomeInfo = homeInfo;
    }

    public void clearCache() {
        mHomeInfo = null;
    }

}
