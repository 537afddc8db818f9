/*
 * Holds the details of one album as a mutable value object: identifiers, download flag, credit
 * names, description, counts and an attached producer record. The constructor fills every field at
 * once, and each getter and setter reads or replaces one field without checks, so nulls, negative
 * counts or a null producer pass through unchanged.
 */
package com.pelmenex.sdk.entity;

/**
 * 专辑信息}
 *
 */

public class SHVRAlbumInfo {

    private long albumId;        // 专辑id
    private long cid;        // 专辑分类id
    private boolean isDownload; // 是否可下载 true下载支持，false下载不支持
    private String albumName;    // 专辑名称
    private String director;    // 导演
    private String mainActor;    // 主演
    private String actor;        // 演员
    private String moderator;    // 主持人
    private String albumDesc;    // 专辑详情
    private int videoCount;     // 视频数
    private long playCount;        // 播放次数
    private int latestVideoIndex; // 最新影片序号

    /**
     * Holds the same SHVRProducerInfo instance passed in, so changes made through its setters are
     * visible from every album that shares it.
     */
    private SHVRProducerInfo producerInfo;

    /**
     * Arguments are positional, and several neighbouring ones share a type, such as the credit and
     * description strings or the counts, so swapped values compile without error. Moderator comes
     * before albumDesc in the parameters but is assigned last, which changes nothing because the
     * assignments are independent.
     */
    public SHVRAlbumInfo(long albumId, long cid, boolean isDownload,
                         String albumName, String director, String mainActor, String actor,
                         String moderator, String albumDesc, int videoCount, long playCount,
                         int latestVideoIndex, SHVRProducerInfo producerInfo) {
        this.albumId = albumId;
        this.cid = cid;
        this.isDownload = isDownload;
        this.albumName = albumName;
        this.director = director;
        this.mainActor = mainActor;
        this.actor = actor;
        this.albumDesc = albumDesc;
        this.videoCount = videoCount;
        this.playCount = playCount;
        this.latestVideoIndex = latestVideoIndex;
        this.producerInfo = producerInfo;
        this.moderator = moderator;
    }

    public String getActor() {
        return actor;
    }

    public String getAlbumDesc() {
        return albumDesc;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public long getCid() {
        return cid;
    }

    public String getDirector() {
        return director;
    }

    public int getLatestVideoIndex() {
        return latestVideoIndex;
    }

    public String getMainActor() {
        return mainActor;
    }

    public String getModerator() {
        return moderator;
    }

    /**
     * playCount is a long while videoCount and latestVideoIndex are ints, so copying between them
     * needs an explicit widening or narrowing.
     */
    public long getPlayCount() {
        return playCount;
    }

    public SHVRProducerInfo getProducerInfo() {
        return producerInfo;
    }

    public int getVideoCount() {
        return videoCount;
    }

    /**
     * The download flag's accessor pair is isDownload() and setDownload(boolean), following the
     * boolean bean convention.
     */
    public boolean isDownload() {
        return isDownload;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public void setAlbumDesc(String albumDesc) {
        this.albumDesc = albumDesc;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }

    public void setLatestVideoIndex(int latestVideoIndex) {
        this.latestVideoIndex = latestVideoIndex;
    }

    public void setMainActor(String mainActor) {
        this.mainActor = mainActor;
    }

    public void setModerator(String moderator) {
        this.moderator = moderator;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public void setProducerInfo(SHVRProducerInfo producerInfo) {
        this.producerInfo = producerInfo;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }
}
