/*
 * Mutable holder for a video's detail text plus one page of its episodes, filled through setters.
 * albumId, page, totalCount and episodes have the types VideoPagerAdapter.setData takes.
 * episodeCount is stored apart from totalCount, and nothing here derives one from the other.
 */
package com.pelmenex.module.vrmidia.model;

import com.pelmenex.common.utils.SHVRStringUtils;

import java.util.ArrayList;

public class VideoDetail {

    private String title;
    private long playCount;
    private String director;
    private String actor;
    private String description;
    private int episodeCount;
    /**
     * Declared as ArrayList, the list type VideoPagerAdapter holds. The setter keeps the reference
     * as given.
     */
    private ArrayList<VideoItem> episodes;
    private int totalCount;
    private int page;
    private long albumId;

    /**
     * playCount is exposed only as this formatted text, never as the raw number.
     */
    public String getPlayCountText() {
        return SHVRStringUtils.getDisplayPlayCount(playCount);
    }

    public void setEpisodeCount(int episodeCount) {
        this.episodeCount = episodeCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEpisodes(ArrayList<VideoItem> episodes) {
        this.episodes = episodes;
    }

    public String getTitle() {
        return title;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getDirector() {
        return director;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getActor() {
        return actor;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public int getEpisodeCount() {
        return episodeCount;
    }

    public ArrayList<VideoItem> getEpisodes() {
        return episodes;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getPage() {
        return page;
    }

    public long getAlbumId() {
        return albumId;
    }
}
