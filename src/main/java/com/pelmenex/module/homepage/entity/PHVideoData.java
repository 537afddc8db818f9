/*
 * Plain data holder for one home-page column that pairs two videos side by side: the column name
 * plus a title and URL for the left video and for the right one. The constructor fills all five
 * values, and each field has its own getter and setter with no checks on any value.
 */
package com.pelmenex.module.homepage.entity;

public class PHVideoData {
    /**
     * 栏目名称
     */
    private String column_name;
    /**
     * 第一个视频标题
     */
    private String video_name_left;
    /**
     * 第二个视频标题
     */
    private String video_name_right;
    /**
     * 第一个视频url
     */
    private String url_left;
    /**
     * 第二个视频url
     */
    private String url_right;

    /**
     * All five arguments are Strings, so order matters: column name, left title, right title, left
     * URL, right URL; swapping two still compiles silently.
     */
    public PHVideoData(String column_name, String video_name_left, String video_name_right, String url_left, String url_right) {
        this.column_name = column_name;
        this.video_name_left = video_name_left;
        this.video_name_right = video_name_right;
        this.url_left = url_left;
        this.url_right = url_right;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getVideo_name_left() {
        return video_name_left;
    }

    public void setVideo_name_left(String video_name_left) {
        this.video_name_left = video_name_left;
    }

    public String getVideo_name_right() {
        return video_name_right;
    }

    public void setVideo_name_right(String video_name_right) {
        this.video_name_right = video_name_right;
    }

    public String getUrl_left() {
        return url_left;
    }

    public void setUrl_left(String url_left) {
        this.url_left = url_left;
    }

    public String getUrl_right() {
        return url_right;
    }

    public void setUrl_right(String url_right) {
        this.url_right = url_right;
    }
}
