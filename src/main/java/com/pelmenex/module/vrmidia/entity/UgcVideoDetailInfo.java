/*
 * Data for the detail page of a user-uploaded video: name, play count, description, header and
 * icon images, the uploader's nickname, and a list of recommended videos. The recommended list
 * reuses AlbumVideoInfo, the same type the album list uses. Everything is set through setters. The
 * only derived value is the display form of the play count.
 */
package com.pelmenex.module.vrmidia.entity;

import com.pelmenex.common.utils.SHVRStringUtils;

import java.util.List;

/**
 * ugc视频播放详情数据类
 */

public class UgcVideoDetailInfo {
    private String videoName;
    /**
     * Raw count as a long. It stays 0 until setPlayCount is called, and getDisplayPlayCount
     * formats whatever value it holds at that moment.
     */
    private long playCount;
    private String videoDesc;
    private String headerUrl;
    private String iconUrl;
    private String nickName;// 用户昵称

    /**
     * Null until setRecommendVideos is called, so readers must handle a missing list.
     */
    private List<AlbumVideoInfo> recommendVideos;

    /**
     * Computed again on every call from the current playCount through SHVRStringUtils. Nothing is
     * cached here, so a later setPlayCount is reflected right away.
     */
    public String getDisplayPlayCount(){
        return SHVRStringUtils.getDisplayPlayCount(playCount);
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public List<AlbumVideoInfo> getRecommendVideos() {
        return recommendVideos;
    }

    public void setRecommendVideos(List<AlbumVideoInfo> recommendVideos) {
        this.recommendVideos = recommendVideos;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
