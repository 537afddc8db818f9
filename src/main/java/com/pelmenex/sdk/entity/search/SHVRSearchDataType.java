/*
 * Defines the int codes 0, 1 and 2 for none, video and album search data.
 */
package com.pelmenex.sdk.entity.search;

/**
 * 视频搜索结果数据类型}
 *
 */

public class SHVRSearchDataType {

    public static final int SEARCH_DATA_TYPE_NONE  = 0;
    public static final int SEARCH_DATA_TYPE_VIDEO = 1;
    public static final int SEARCH_DATA_TYPE_ALBUM = 2;
}
