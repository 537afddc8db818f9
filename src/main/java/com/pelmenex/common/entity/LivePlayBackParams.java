/*
 * Playback parameters for a live stream built from an SDK live info object; the default URL is the
 * HLS address.
 */
package com.pelmenex.common.entity;

import com.pelmenex.sdk.SHVRApp;
import com.pelmenex.sdk.SHVRHome;

public class LivePlayBackParams extends PlayBackParams {
    private String hls;

    public LivePlayBackParams(SHVRApp.SHVRLiveVideoInfo info) {
        // Vid, site and total duration are zero and the picture is null; the live id passed here
        // is set again below.
        super(SHVRHome.SHVRMediaType.SHVRMediaType_Live, info.getLiveId(), info
                .getLiveType(), 0L, 0, null, 0L);
        this.hls = info.getHls();
        setVr(info.isVR());
        setLiveId(info.getLiveId());
        setVideoName(info.getName());
    }

    public String getHls() {
        return hls;
    }

    public void setHls(String hls) {
        this.hls = hls;
    }

    @Override
    public String getDefaultVideoUrl() {
        return hls;
    }

}
