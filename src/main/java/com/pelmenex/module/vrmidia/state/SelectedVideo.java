package com.pelmenex.module.vrmidia.state;

import com.pelmenex.module.vrmidia.model.VideoItem;

/**
 * Event for video selected
 *
 */
public class SelectedVideo {

    private VideoItem video;
    private boolean selected;

    /**
     * Holds one video and whether it is selected. Both values are fixed once the object is built.
     */
    public SelectedVideo(VideoItem video, boolean selected) {
        this.video = video;
        this.selected = selected;
    }

    public VideoItem getVideo() {
        return video;
    }

    public boolean getSelected() {
        return selected;
    }
}
