package com.pelmenex.module.vrmidia.model;

import com.pelmenex.common.utils.SHVRStringUtils;

import java.util.List;

/**
 * Holds album data. Fields stay null or zero until their setters run.
 */
public class VideoAlbum {
    private String title;
    private long playCount;
    private String desc;
    private String imageUrl;
    private String updateTime;
    private List<VideoItem> episodes;

    /**
     * Formatting is left to SHVRStringUtils and runs on every call.
     */
    public String getPlayCountText() {
        return SHVRStringUtils.getDisplayPlayCount(playCount);
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEpisodes(List<VideoItem> episodes) {
        this.episodes = episodes;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns the stored list itself, so changes made by a caller show up here.
     */
    public List<VideoItem> getEpisodes() {
        return episodes;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
