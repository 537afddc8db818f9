/*
 * Immutable arguments for one page fragment, built by the pager adapters: album id, 1-based page
 * number, page size, and the preloaded videos, which are null for every page except the selected
 * one.
 */
package com.pelmenex.module.vrmidia.model;

import java.util.List;

public class VideoPageArgs {
    private long albumId;
    private int page;
    private int pageSize;
    private List<VideoItem> videos;

    public VideoPageArgs(long albumId, int page, int pageSize, List<VideoItem> videos) {
        this.albumId = albumId;
        this.page = page;
        this.pageSize = pageSize;
        this.videos = videos;
    }

    public long getAlbumId() {
        return albumId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPage() {
        return page;
    }

    public List<VideoItem> getVideos() {
        return videos;
    }
}
