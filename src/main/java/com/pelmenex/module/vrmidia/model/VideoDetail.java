package com.pelmenex.module.vrmidia.model;

import com.pelmenex.common.utils.SHVRStringUtils;

import java.util.ArrayList;

/**
 * Holds series detail. Fields stay null or zero until set. episodeCount, totalCount and episodes
 * are set independently, and nothing here keeps them consistent with each other.
 */
public class VideoDetail {

    private String title;
    private long playCount;
    private String desc;
    private String imageUrl;
    private String updateTime;
    private int episodeCount;
    /**
     * Typed as ArrayList, matching the list parameter of VideoPagerAdapter and its setData.
     */
    private ArrayList<VideoItem> episodes;
    private int totalCount;
    private int category;
    private long timestamp;

    /**
     * Formatting is left to SHVRStringUtils and runs on every call.
     */
    public String getPlayCountText() {
        return SHVRStringUtils.getDisplayPlayCount(playCount);
    }

    public void setEpisodeCount(int episodeCount) {
        this.episodeCount = episodeCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEpisodes(ArrayList<VideoItem> episodes) {
        this.episodes = episodes;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getDesc() {
        return desc;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getEpisodeCount() {
        return episodeCount;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<VideoItem> getEpisodes() {
        return episodes;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getCategory() {
        return category;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
