package com.pelmenex.module.vrmidia.state;

import com.pelmenex.module.vrmidia.model.VideoItem;

/**
 * Event for video selected
 *
 */
public class SelectedVideo {

    private VideoItem video;
    private boolean reloadDetail;

    /**
     * Holds one video and whether the detail panel must be reloaded for it. Both values are fixed
     * once the object is built.
     */
    public SelectedVideo(VideoItem video, boolean reloadDetail) {
        this.video = video;
        this.reloadDetail = reloadDetail;
    }

    public VideoItem getVideo() {
        return video;
    }

    public boolean needReloadDetail() {
        return reloadDetail;
    }
}
