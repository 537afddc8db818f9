/*
 * Holds one album entry from a search response: identity and category, credits, four picture
 * strings, feature flags, counts and score, display hints, and the latest videos. A single
 * constructor receives every value positionally, and each field then has a plain getter and
 * setter, with no checks, defaults or derived values. The list fields are stored by reference, so
 * the lists passed in are the same ones returned by getMetas() and getVideos().
 */
package com.pelmenex.sdk.entity.search;

import java.util.ArrayList;

/**
 * 搜索结果中的专辑信息}
 *
 */
public class SHVRSearchAlbumInfo {

    /**
     * A plain int: nothing in this class limits it to the SHVRSearchDataType constants, so any
     * value is kept.
     */
    private int searchDataType;

    private int site;// 站点
    private long aid;
    private String albumName;// 专辑名
    private String area;
    private String cateCode;
    private long cid;
    private String secondCateName;

    private String desc;
    private String director;
    private String mainActor;
    private String moderator;
    /**
     * Four independent picture strings. None is derived from another or used in its place when it
     * is null.
     */
    private String horBigPic;
    private String horHighPic;
    private String verBigPic;
    private String verHighPic;

    private boolean isFee;
    private boolean isOnly;// 是否独播
    private boolean isAlbum;
    /**
     * Read through isIdDownload() and written through setIdDownload(boolean). The other flags drop
     * the is prefix in their setters, for example setFee(boolean) for isFee.
     */
    private boolean idDownload;
    private boolean isTrailer;
    private boolean isVr;

    /**
     * latestVideoCount and totalVideoCount are set separately, and nothing enforces that the
     * latest count is at most the total.
     */
    private int latestVideoCount;// 更新数量
    private long playCount;
    private int totalVideoCount;
    /**
     * score is a float, so a value such as 8.7 is held inexactly; format it for display rather
     * than comparing it for equality.
     */
    private float score;
    private int year;
    /**
     * The values 1 and 2 here match SHVRSearchShowType.ShowType_TV and ShowType_COMMON.
     */
    private int showType;//1:电视剧2:非电视剧

    /**
     * cornerMark is a String while markType is an int. The two are set independently, and nothing
     * keeps them consistent.
     */
    private String cornerMark;
    private String updateNotification;
    private String tvSource;
    /**
     * metas is stored by reference, like videos, and a null list stays null, so getMetas() can
     * return null.
     */
    private ArrayList<String> metas;
    /**
     * Holds the caller's list itself, so adding to that list after construction changes what
     * getVideos() returns.
     */
    private ArrayList<SHVRSearchVideoItem> videos; // 最新影片信息

    /**
     * A plain int: the AlbumMarkType values 0 to 6 are not enforced, so an out-of-range value such
     * as 9 is stored as is.
     */
    private int markType;

    /**
     * The parameter order differs from the field order: score precedes totalVideoCount,
     * updateNotification precedes year, and isVr, showType, cornerMark and markType come last,
     * after the lists. Runs of same-typed parameters, such as the five consecutive booleans or the
     * nine strings from secondCateName to verHighPic, let a swapped argument compile unnoticed.
     */
    public SHVRSearchAlbumInfo(int searchDataType, int site, long aid,
                               String albumName, String area, String cateCode, long cid,
                               String secondCateName, String desc, String director,
                               String mainActor, String moderator, String horBigPic,
                               String horHighPic, String verBigPic, String verHighPic,
                               boolean isFee, boolean isOnly, boolean isAlbum, boolean idDownload,
                               boolean isTrailer, int latestVideoCount, long playCount,
                               float score, int totalVideoCount, String updateNotification, int year,
                               String tvSource, ArrayList<String> metas,
                               ArrayList<SHVRSearchVideoItem> videos,
                               boolean isVr,int showType,String cornerMark, int markType) {

        this.searchDataType = searchDataType;
        this.site = site;
        this.aid = aid;
        this.albumName = albumName;
        this.area = area;
        this.cateCode = cateCode;
        this.cid = cid;
        this.secondCateName = secondCateName;
        this.desc = desc;
        this.director = director;
        this.mainActor = mainActor;
        this.moderator = moderator;
        this.horBigPic = horBigPic;
        this.horHighPic = horHighPic;
        this.verBigPic = verBigPic;
        this.verHighPic = verHighPic;
        this.isFee = isFee;
        this.isOnly = isOnly;
        this.isAlbum = isAlbum;
        this.idDownload = idDownload;
        this.isTrailer = isTrailer;
        this.latestVideoCount = latestVideoCount;
        this.playCount = playCount;
        this.score = score;
        this.totalVideoCount = totalVideoCount;
        this.updateNotification = updateNotification;
        this.year = year;
        this.tvSource = tvSource;
        this.metas = metas;
        this.videos = videos;
        this.isVr = isVr;
        this.showType = showType;
        this.cornerMark = cornerMark;
        this.markType = markType;
    }

    public long getAid() {
        return aid;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getArea() {
        return area;
    }

    public String getCateCode() {
        return cateCode;
    }

    public long getCid() {
        return cid;
    }

    public String getCornerMark() {
        return cornerMark;
    }

    public String getDesc() {
        return desc;
    }

    public String getDirector() {
        return director;
    }

    public String getHorBigPic() {
        return horBigPic;
    }

    public String getHorHighPic() {
        return horHighPic;
    }

    public int getLatestVideoCount() {
        return latestVideoCount;
    }

    public String getMainActor() {
        return mainActor;
    }

    public int getMarkType() {
        return markType;
    }

    public ArrayList<String> getMetas() {
        return metas;
    }

    public String getModerator() {
        return moderator;
    }

    public long getPlayCount() {
        return playCount;
    }

    public float getScore() {
        return score;
    }

    public int getSearchDataType() {
        return searchDataType;
    }

    public String getSecondCateName() {
        return secondCateName;
    }

    public int getShowType() {
        return showType;
    }

    public int getSite() {
        return site;
    }

    public int getTotalVideoCount() {
        return totalVideoCount;
    }

    public String getTvSource() {
        return tvSource;
    }

    public String getUpdateNotification() {
        return updateNotification;
    }

    public String getVerBigPic() {
        return verBigPic;
    }

    public String getVerHighPic() {
        return verHighPic;
    }

    public ArrayList<SHVRSearchVideoItem> getVideos() {
        return videos;
    }

    public int getYear() {
        return year;
    }

    public boolean isAlbum() {
        return isAlbum;
    }

    public boolean isFee() {
        return isFee;
    }

    public boolean isIdDownload() {
        return idDownload;
    }

    public boolean isOnly() {
        return isOnly;
    }

    public boolean isTrailer() {
        return isTrailer;
    }

    public boolean isVr() {
        return isVr;
    }

    public void setAid(long aid) {
        this.aid = aid;
    }

    /**
     * Replaces only the isAlbum flag. It does not touch videos or totalVideoCount.
     */
    public void setAlbum(boolean isAlbum) {
        this.isAlbum = isAlbum;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCateCode(String cateCode) {
        this.cateCode = cateCode;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public void setCornerMark(String cornerMark) {
        this.cornerMark = cornerMark;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setFee(boolean isFee) {
        this.isFee = isFee;
    }

    public void setHorBigPic(String horBigPic) {
        this.horBigPic = horBigPic;
    }

    public void setHorHighPic(String horHighPic) {
        this.horHighPic = horHighPic;
    }

    public void setIdDownload(boolean idDownload) {
        this.idDownload = idDownload;
    }

    public void setLatestVideoCount(int latestVideoCount) {
        this.latestVideoCount = latestVideoCount;
    }

    public void setMainActor(String mainActor) {
        this.mainActor = mainActor;
    }

    public void setMarkType(int markType) {
        this.markType = markType;
    }

    public void setMetas(ArrayList<String> metas) {
        this.metas = metas;
    }

    public void setModerator(String moderator) {
        this.moderator = moderator;
    }

    public void setOnly(boolean isOnly) {
        this.isOnly = isOnly;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setSearchDataType(int searchDataType) {
        this.searchDataType = searchDataType;
    }

    public void setSecondCateName(String secondCateName) {
        this.secondCateName = secondCateName;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public void setTotalVideoCount(int totalVideoCount) {
        this.totalVideoCount = totalVideoCount;
    }

    public void setTrailer(boolean isTrailer) {
        this.isTrailer = isTrailer;
    }

    public void setTvSource(String tvSource) {
        this.tvSource = tvSource;
    }

    public void setUpdateNotification(String updateNotification) {
        this.updateNotification = updateNotification;
    }

    public void setVerBigPic(String verBigPic) {
        this.verBigPic = verBigPic;
    }

    public void setVerHighPic(String verHighPic) {
        this.verHighPic = verHighPic;
    }

    public void setVideos(ArrayList<SHVRSearchVideoItem> videos) {
        this.videos = videos;
    }

    public void setVr(boolean isVr) {
        this.isVr = isVr;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
