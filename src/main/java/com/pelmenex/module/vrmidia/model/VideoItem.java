package com.pelmenex.module.vrmidia.model;

/**
 * One video of an episode list or a recommendation list. The second text holds the list item's
 * create date, or the title again for recommendations. These items are never live, so the live id
 * is 0, and the lists carry no duration, so it is 0 until the video's info is fetched.
 */
public class VideoItem {
    private long vid;
    private int site;
    private String imageUrl;
    private String name;
    private String date;
    private boolean vr;
    private int number;

    public VideoItem(long vid, int site, String imageUrl, String name, String date, boolean vr, int number) {
        this.vid = vid;
        this.site = site;
        this.imageUrl = imageUrl;
        this.name = name;
        this.date = date;
        this.vr = vr;
        this.number = number;
    }

    public long getId() {
        return vid;
    }

    public long getVid() {
        return vid;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    /**
     * The player shows the media's source id as its title.
     */
    public String getSourceId() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public int getNumber() {
        return number;
    }

    public long getDuration() {
        return 0;
    }

    public int getLiveId() {
        return 0;
    }
}
