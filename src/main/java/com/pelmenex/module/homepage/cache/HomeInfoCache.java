/*
 * Keeps a single SHVRHomeInfo in a process-wide singleton, created on the first getInstance() call
 * through the holder class. One side stores data with setHomeInfo, and a reader takes it and then
 * clears it.
 */
package com.pelmenex.module.homepage.cache;

import com.pelmenex.sdk.SHVRHome;

/**
 * 首页数据的缓存类
 */

public class HomeInfoCache {
    private SHVRHome.SHVRHomeInfo homeInfo;

    private static class InstanceHolder{
        private static final HomeInfoCache INSTANCE = new HomeInfoCache();
    }

    private HomeInfoCache(){}

    public static final HomeInfoCache getInstance(){
        return InstanceHolder.INSTANCE;
    }

    public synchronized void setHomeInfo(SHVRHome.SHVRHomeInfo homeInfo){
        this.homeInfo = homeInfo;
    }

    public SHVRHome.SHVRHomeInfo getHomeInfo(){
        return homeInfo;
    }

    public void clearHomeInfo(){
        homeInfo = null;
    }
}
