/*
 * A process-wide singleton that remembers the video currently playing and caches video-series
 * pages under a string key built from album id, page and page size. The fragments build a key with
 * getKey, check get, and on a miss fetch the page and store it with set.
 */
package com.pelmenex.module.vrmidia.utils;

import android.util.LruCache;

import com.pelmenex.sdk.entity.SHVRVideoSeriesInfo;

/**
 * 记录视频列表当前正在播放的视频id，缓存分组列表数据
 */

public class VideoListDataCache {
    private long curVid;

    private final int MAX_CACHE_SIZE = 100;

    private LruCache<String, SHVRVideoSeriesInfo> mCache;

    private VideoListDataCache() {
        // Because sizeOf returns 1 for every entry, MAX_CACHE_SIZE counts entries. At most 100
        // pages are kept, and the least recently used page is evicted first.
        mCache = new LruCache<String, SHVRVideoSeriesInfo>(MAX_CACHE_SIZE) {
            @Override
            protected int sizeOf(String key, SHVRVideoSeriesInfo value) {
                return 1;
            }
        };
    }

    public static final VideoListDataCache getInstance() {
        return VideoListDataCache.VideoListDataCacheHolder.INSTANCE;
    }

    /**
     * The holder class is initialized only on the first getInstance call. JVM class initialization
     * guarantees that call builds exactly one instance.
     */
    private static class VideoListDataCacheHolder {
        private final static VideoListDataCache INSTANCE = new VideoListDataCache();
    }

    public void clearCache(){
        // Resets the playing-video id to 0 together with the cached pages, so both return to their
        // initial state at once.
        curVid = 0;
        synchronized (mCache){
            if (mCache != null){
                mCache.evictAll();
            }
        }
    }

    public long getCurVid() {
        return curVid;
    }

    public void setCurVid(long curVid) {
        this.curVid = curVid;
    }

    public String getKey(long aid, int page, int pageSize){
        // For example, aid 12, page 2 and pageSize 5 give "12_2_5". Any change to the argument
        // order changes every key.
        return String.format("%d_%d_%d", aid, page, pageSize);
    }

    public SHVRVideoSeriesInfo get(String key) {
        return mCache.get(key);
    }

    public void set(String key, SHVRVideoSeriesInfo value) {
        synchronized (mCache) {
            // An existing entry is never overwritten. The first page stored under a key is kept
            // until it is evicted or clearCache runs.
            if (mCache.get(key) == null) {
                mCache.put(key, value);
            }
        }
    }
}
