/*
 * One entry of an album's video list: id, site, picture URL, name, update time, VR flag and a
 * position. The two constructors differ only in whether a position is passed. Without one,
 * videoOrder keeps its default of -1. Every field can be changed through its setter after
 * construction.
 */
package com.pelmenex.module.vrmidia.entity;

/**
 * 专辑 视频列表视频item实体类（播放详情页中的视频列表）
 */
public class AlbumVideoInfo {
    private long vid;
    private int site;
    private String picUrl;
    private String videoName;
    /**
     * Kept as the string it arrives as. VideoItemDataConverter fills it from the list item's
     * create date, not from an update time.
     */
    private String updateTime;
    private boolean isVr;
    /**
     * The six-argument constructor leaves this at -1. A -1 therefore means no position was passed
     * at construction and setVideoOrder has not been called since.
     */
    private int videoOrder = -1;

    public AlbumVideoInfo(long vid, int site, String picUrl, String videoName, String updateTime, boolean isVr) {
        this.vid = vid;
        this.site = site;
        this.picUrl = picUrl;
        this.videoName = videoName;
        this.updateTime = updateTime;
        this.isVr = isVr;
    }

    public AlbumVideoInfo(long vid, int site, String picUrl, String videoName, String updateTime, boolean isVr, int videoOrder) {
        this.vid = vid;
        this.site = site;
        this.picUrl = picUrl;
        this.videoName = videoName;
        this.updateTime = updateTime;
        this.isVr = isVr;
        this.videoOrder = videoOrder;
    }

    public int getVideoOrder() {
        return videoOrder;
    }

    public void setVideoOrder(int videoOrder) {
        this.videoOrder = videoOrder;
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public int getSite() {
        return site;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isVr() {
        return isVr;
    }

    /**
     * The accessor pair is isVr/setVr rather than getIsVr/setIsVr, and both read or write the isVr
     * field.
     */
    public void setVr(boolean vr) {
        isVr = vr;
    }
}
