/*
 * Mutable holder for an album's header fields and recommended videos, filled through setters and
 * read through getters.
 */
package com.pelmenex.module.vrmidia.model;

import com.pelmenex.common.utils.SHVRStringUtils;

import java.util.List;

public class VideoAlbum {
    private String title;
    private long playCount;
    private String headerUrl;
    private String iconUrl;
    private String nickName;
    private List<VideoItem> recommendVideos;

    /**
     * playCount has no raw getter; callers only get the text formatted by
     * SHVRStringUtils.getDisplayPlayCount.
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

    /**
     * The list reference is kept as given, so later changes by the caller show through
     * getRecommendVideos.
     */
    public void setRecommendVideos(List<VideoItem> recommendVideos) {
        this.recommendVideos = recommendVideos;
    }

    public String getTitle() {
        return title;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public List<VideoItem> getRecommendVideos() {
        return recommendVideos;
    }

    public String getNickName() {
        return nickName;
    }
}
