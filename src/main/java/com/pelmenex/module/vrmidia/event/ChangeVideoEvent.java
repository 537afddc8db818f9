/*
 * Carries a request to switch the detail page to another video, together with a flag saying
 * whether the detail data should be loaded again.
 */
package com.pelmenex.module.vrmidia.event;

import com.pelmenex.module.vrmidia.entity.AlbumVideoInfo;

/**
 * 详情页 变更播放视频目标
 */

public class ChangeVideoEvent {
    private AlbumVideoInfo videoInfo;
    private boolean needReloadDetail;


    public ChangeVideoEvent(AlbumVideoInfo videoInfo, boolean reload) {
        this.videoInfo = videoInfo;
        needReloadDetail = reload;
    }

    public AlbumVideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(AlbumVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    /**
     * Reads needReloadDetail. The method names needReload/setNeedReload do not follow the field
     * name.
     */
    public boolean needReload() {
        return needReloadDetail;
    }

    public void setNeedReload(boolean reload) {
        this.needReloadDetail = reload;
    }

}
