/*
 * Holds the network type before one change and the type after it, so an EventBus subscriber can
 * compare the two. NetChangeReceiver fills the first slot with the type it last saw and the second
 * with the type it has just read. Setters let either value be replaced after construction.
 */
package com.pelmenex.common.event;

import com.pelmenex.common.utils.SHVRNetWorkUtils;

/**
 * 网络发生变化
 *
 */
public class SHVRNetChangeEvent {
    private SHVRNetWorkUtils.NetWorkType mCurNetWorkType;//更改前网络类型
    private SHVRNetWorkUtils.NetWorkType mNetWorkType;//更改后网络类型

    public SHVRNetChangeEvent(SHVRNetWorkUtils.NetWorkType curNetType, SHVRNetWorkUtils.NetWorkType netType) {
        mCurNetWorkType = curNetType;
        mNetWorkType = netType;
    }

    public SHVRNetWorkUtils.NetWorkType getCurNetWorkType() {
        return mCurNetWorkType;
    }

    public SHVRNetWorkUtils.NetWorkType getNetWorkType() {
        return mNetWorkType;
    }

    public void setCurNetWorkType(SHVRNetWorkUtils.NetWorkType curNetType) {
        mCurNetWorkType = curNetType;
    }

    public void setNetWorkType(SHVRNetWorkUtils.NetWorkType netType) {
        mNetWorkType = netType;
    }
}
