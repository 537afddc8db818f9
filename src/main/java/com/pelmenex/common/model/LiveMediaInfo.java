/*
 * Wraps the SDK's live video info as a live MediaInfo whose play address is its HLS URL. Vid and
 * site are zero, so isInvalid depends on the live id alone.
 */
package com.pelmenex.common.model;

import com.pelmenex.sdk.SHVRApp;
import com.pelmenex.sdk.SHVRHome;

public class LiveMediaInfo extends MediaInfo {

    private String hlsUrl;

    public LiveMediaInfo(SHVRApp.SHVRLiveVideoInfo liveVideoInfo) {
        super(SHVRHome.SHVRMediaType.SHVRMediaType_Live, liveVideoInfo.getLiveId(), liveVideoInfo.getLiveType(),0L,0, null,0L);
        hlsUrl = liveVideoInfo.getHls();
        setVr(liveVideoInfo.isVR());
        setLiveId(liveVideoInfo.getLiveId());
        setSourceId(liveVideoInfo.getName());
    }

    @Override
    public String getPlayUrl() {
        return hlsUrl;
    }
}
