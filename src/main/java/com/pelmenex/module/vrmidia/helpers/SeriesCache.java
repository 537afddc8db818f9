/*
 * Holds episode pages for the whole process, keyed by album id, page and page size, together with
 * the id of the currently selected video. The single instance is created lazily on the first
 * getInstance call, through the holder class.
 */
package com.pelmenex.module.vrmidia.helpers;

import android.util.LruCache;

import com.pelmenex.sdk.entity.SHVRVideoSeriesInfo;

/**
 * LRU Cache for Series
 *
 */
public class SeriesCache {

    private final int maxSize = 100;
    /**
     * sizeOf returns 1, so the limit of 100 counts entries; past that, the least recently used
     * page is evicted.
     */
    private LruCache<String, SHVRVideoSeriesInfo> cache = new LruCache<String, SHVRVideoSeriesInfo>(maxSize) {

        @Override
        protected int sizeOf(String key, SHVRVideoSeriesInfo value) {
            return 1;
        }
    };
    private long currentVid;

    public static final SeriesCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private SeriesCache() {
    }

    private static class SingletonHolder {
        private static final SeriesCache INSTANCE = new SeriesCache();
    }

    public String buildKey(long albumId, int page, int pageSize) {
        return String.format("%d_%d_%d", albumId, page, pageSize);
    }

    public SHVRVideoSeriesInfo getSeries(final String key) {
        return cache.get(key);
    }

    public void putSeries(final String key, final SHVRVideoSeriesInfo series) {
        synchronized (cache) {
            // An existing entry is kept, so a second put for the same key is ignored.
            if (cache.get(key) == null) {
                cache.put(key, series);
            }
        }
    }

    /**
     * This also resets the current vid to 0.
     */
    public void clear() {
        currentVid = 0;

        synchronized (cache) {
            if (cache != null) {
                cache.evictAll();
            }
        }
    }

    public long getCurrentVid() {
        return currentVid;
    }

    public void setCurrentVid(long currentVid) {
        this.currentVid = currentVid;
    }
}
