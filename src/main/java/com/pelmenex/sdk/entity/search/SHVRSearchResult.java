/*
 * Bundles one search response: album and video result lists, the filters offered, a total count,
 * the current page and an optional tip. The constructor stores every value as given, and the
 * accessors read or replace them one at a time, with the lists kept by reference.
 */
package com.pelmenex.sdk.entity.search;

import java.util.ArrayList;

/**
 * 搜索返回的数据}
 *
 */
public class SHVRSearchResult {

    private ArrayList<SHVRSearchAlbumInfo> albums;
    private ArrayList<SHVRSearchVideoInfo> videos;
    private ArrayList<SHVRSearchFilter>    filters; //搜索条件
    /**
     * totalCount and page are stored unchecked, and nothing ties totalCount to the sizes of albums
     * or videos.
     */
    private int                            totalCount;
    private int                            page;
    /**
     * tip is a plain String rather than an SHVRSearchTip, so test it for null or emptiness before
     * showing it.
     */
    private String                         tip; //提示信息,为空代表无提示信息

    public SHVRSearchResult(ArrayList<SHVRSearchAlbumInfo> albums,
                            ArrayList<SHVRSearchVideoInfo> videos,
                            ArrayList<SHVRSearchFilter> filters, int totalCount, int page,
                            String tip) {
        this.albums = albums;
        this.videos = videos;
        this.filters = filters;
        this.totalCount = totalCount;
        this.page = page;
        this.tip = tip;
    }

    public ArrayList<SHVRSearchAlbumInfo> getAlbums() {
        return albums;
    }

    public ArrayList<SHVRSearchFilter> getFilters() {
        return filters;
    }

    public int getPage() {
        return page;
    }

    public String getTip() {
        return tip;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public ArrayList<SHVRSearchVideoInfo> getVideos() {
        return videos;
    }

    public void setAlbums(ArrayList<SHVRSearchAlbumInfo> albums) {
        this.albums = albums;
    }

    public void setFilters(ArrayList<SHVRSearchFilter> filters) {
        this.filters = filters;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setVideos(ArrayList<SHVRSearchVideoInfo> videos) {
        this.videos = videos;
    }
}
