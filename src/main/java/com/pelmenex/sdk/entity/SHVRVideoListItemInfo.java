/*
 * Describes one video of an album listing: its ids, names, category, order within the album, a
 * picture, and four parallel renditions, each given as an id, an address and a size. All values
 * are supplied through one constructor and exposed through plain getters and setters, with no
 * validation or derived values. Nothing links the four renditions together, so a caller choosing
 * one must check its fields itself, for example that its address is non-null.
 */
package com.pelmenex.sdk.entity;

/**
 * 专辑的视频列表}
 *
 */
public class SHVRVideoListItemInfo {

    /**
     * vid is kept separately from the four rendition ids, and nothing here ties it to any of them.
     */
    private long vid;

    private int site;

    private String videoName;
    private String videoSubName;
    private long cid;

    private String cateCode;
    /**
     * createDate stays an unparsed String exactly as supplied.
     */
    private String createDate;
    /**
     * isVR is an int rather than a boolean: isVR() returns that int and setVR(int) replaces it, so
     * callers compare it to a number instead of testing it directly.
     */
    private int isVR;

    /**
     * videoOrder and albumId are stored as given, and nothing here checks that the order is unique
     * or that the album id matches any SHVRAlbumInfo.
     */
    private int videoOrder;

    private long albumId;

    private String picUrl;

    /**
     * Each rendition group keeps a vid, url and size side by side. The groups are independent, so
     * one can be filled while another holds zero or null.
     */
    private long norVid;
    private String norUrl;
    private long norSize;

    private long highVid;
    private String highUrl;
    private long highSize;

    private long superVid;
    private String superUrl;
    private long superSize;

    private long originVid;
    private String originUrl;
    private long originSize;

    /**
     * Takes 23 positional arguments. Within each rendition the order is vid, url, size, and the
     * groups come in the order nor, high, super, origin. Because neighbouring groups repeat the
     * same long, String, long pattern, passing high values in the nor slots compiles silently.
     */
    public SHVRVideoListItemInfo(long vid, int site, String videoName,
                                 String videoSubName, long cid, String cateCode, String createDate,
                                 int isVR, int videoOrder, long albumId, String picUrl,
                                 long norVid, String norUrl, long norSize, long highVid,
                                 String highUrl, long highSize, long superVid, String superUrl,
                                 long superSize, long originVid, String originUrl, long originSize) {
        this.vid = vid;
        this.site = site;
        this.videoName = videoName;
        this.videoSubName = videoSubName;
        this.cid = cid;
        this.cateCode = cateCode;
        this.createDate = createDate;
        this.isVR = isVR;
        this.videoOrder = videoOrder;
        this.albumId = albumId;
        this.picUrl = picUrl;
        this.norVid = norVid;
        this.norUrl = norUrl;
        this.norSize = norSize;
        this.highVid = highVid;
        this.highUrl = highUrl;
        this.highSize = highSize;
        this.superVid = superVid;
        this.superUrl = superUrl;
        this.superSize = superSize;
        this.originVid = originVid;
        this.originUrl = originUrl;
        this.originSize = originSize;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getCateCode() {
        return cateCode;
    }

    public long getCid() {
        return cid;
    }

    public String getCreateDate() {
        return createDate;
    }

    public long getHighSize() {
        return highSize;
    }

    public String getHighUrl() {
        return highUrl;
    }

    public long getHighVid() {
        return highVid;
    }

    public long getNorSize() {
        return norSize;
    }

    public String getNorUrl() {
        return norUrl;
    }

    public long getNorVid() {
        return norVid;
    }

    public long getOriginSize() {
        return originSize;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public long getOriginVid() {
        return originVid;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getSite() {
        return site;
    }

    public long getSuperSize() {
        return superSize;
    }

    public String getSuperUrl() {
        return superUrl;
    }

    public long getSuperVid() {
        return superVid;
    }

    public long getVid() {
        return vid;
    }

    public String getVideoName() {
        return videoName;
    }

    public int getVideoOrder() {
        return videoOrder;
    }

    public String getVideoSubName() {
        return videoSubName;
    }

    /**
     * Named like a boolean accessor but returns the raw int.
     */
    public int isVR() {
        return isVR;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setCateCode(String cateCode) {
        this.cateCode = cateCode;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setHighSize(long highSize) {
        this.highSize = highSize;
    }

    public void setHighUrl(String highUrl) {
        this.highUrl = highUrl;
    }

    public void setHighVid(long highVid) {
        this.highVid = highVid;
    }

    public void setNorSize(long norSize) {
        this.norSize = norSize;
    }

    public void setNorUrl(String norUrl) {
        this.norUrl = norUrl;
    }

    public void setNorVid(long norVid) {
        this.norVid = norVid;
    }

    public void setOriginSize(long originSize) {
        this.originSize = originSize;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public void setOriginVid(long originVid) {
        this.originVid = originVid;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public void setSuperSize(long superSize) {
        this.superSize = superSize;
    }

    public void setSuperUrl(String superUrl) {
        this.superUrl = superUrl;
    }

    public void setSuperVid(long superVid) {
        this.superVid = superVid;
    }

    public void setVR(int isVR) {
        this.isVR = isVR;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoOrder(int videoOrder) {
        this.videoOrder = videoOrder;
    }

    public void setVideoSubName(String videoSubName) {
        this.videoSubName = videoSubName;
    }
}
