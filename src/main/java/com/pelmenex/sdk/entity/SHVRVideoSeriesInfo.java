/*
 * Wraps one page of an album's video list: the page number, a count and the list of
 * SHVRVideoListItemInfo items.
 */
package com.pelmenex.sdk.entity;

import java.util.ArrayList;

/**
 * 专辑的分页视频列表}
 *
 */
public class SHVRVideoSeriesInfo {

    private int page;
    private int count;

    /**
     * Package-private and stored by reference: the constructor, getter and setter pass the same
     * ArrayList, so edits made through any holder show up in all of them, and count is not updated
     * to match.
     */
    ArrayList<SHVRVideoListItemInfo> videos;

    public SHVRVideoSeriesInfo(int page, int count,
                               ArrayList<SHVRVideoListItemInfo> infos) {
        this.page = page;
        this.count = count;
        this.videos = infos;
    }

    public int getCount() {
        return count;
    }

    public int getPage() {
        return page;
    }

    public ArrayList<SHVRVideoListItemInfo> getVideos() {
        return videos;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setVideos(ArrayList<SHVRVideoListItemInfo> videos) {
        this.videos = videos;
    }
}
