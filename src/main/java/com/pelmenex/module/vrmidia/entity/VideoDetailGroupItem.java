/*
 * Describes one page (group) of an album's episode list on the player page. It holds the album id,
 * page number, page size and, optionally, the videos already loaded for that page.
 * CommonGroupVideosFragment reads these fields to decide how to show the page.
 */
package com.pelmenex.module.vrmidia.entity;

import java.util.List;

/**
 * 播放页面 选集分组项数据实体类
 */

public class VideoDetailGroupItem {
    private long aid;
    private int pageSize;
    private int page;
    /**
     * When null, CommonGroupVideosFragment uses aid, page and pageSize to find the page in
     * VideoListDataCache, or requests it through SHVRApp on a cache miss.
     */
    private List<AlbumVideoInfo> videos;

    /**
     * The parameters come in the order page, then pageSize. That order differs from the field
     * order, so check call sites when passing the two ints.
     */
    public VideoDetailGroupItem(long aid, int page, int pageSize, List<AlbumVideoInfo> videos) {
        this.aid = aid;
        this.page = page;
        this.pageSize = pageSize;
        this.videos = videos;
    }

    public long getAid() {
        return aid;
    }

    public void setAid(long aid) {
        this.aid = aid;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<AlbumVideoInfo> getVideos() {
        return videos;
    }

    public void setVideos(List<AlbumVideoInfo> videos) {
        this.videos = videos;
    }
}
