package com.pelmenex.module.vrmidia.helpers;

/**
 * What is shared of a video: its description, title, page URL and picture URL.
 */
public class ShareInfo {
    private String content;
    private String title;
    private String url;
    private String imageUrl;

    public ShareInfo(String content, String title, String url, String imageUrl) {
        this.content = content;
        this.title = title;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
