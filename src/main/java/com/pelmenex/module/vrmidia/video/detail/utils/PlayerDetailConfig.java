/*
 * Fixed sizes for the player detail lists: the recommendation cap, page sizes, and the TV column
 * count.
 */
package com.pelmenex.module.vrmidia.video.detail.utils;

public class PlayerDetailConfig {
    //最大的个数
    public final static int RECOMMEND_VIDEO_MAX_SIZE = 10;
    public final static int COMMON_VIDEO_PAGE_SIZE = 5;
    public final static int TV_VIDEO_PAGE_SIZE = 20;
    public final static int TV_COLUMN_NUM = 5;
}
