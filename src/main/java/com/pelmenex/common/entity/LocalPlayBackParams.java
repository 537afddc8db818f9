/*
 * Playback parameters for a file on the device, whose default URL is the stored file path.
 */
package com.pelmenex.common.entity;

import com.pelmenex.sdk.SHVRHome;

public class LocalPlayBackParams extends PlayBackParams {
    public LocalPlayBackParams(String videoName, String videoPath,String picPath) {
        super(videoName,videoPath,picPath);
        // The local base constructor leaves media type unset, so it is set to video here.
        setMediaType(SHVRHome.SHVRMediaType.SHVRMediaType_Video);
    }

    @Override
    public String getDefaultVideoUrl() {
        return getVideoPath();
    }
}
