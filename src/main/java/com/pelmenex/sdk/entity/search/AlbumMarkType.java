/*
 * Names the integer mark types an album can carry, from 0 for the default up to 6.
 */
package com.pelmenex.sdk.entity.search;

public class AlbumMarkType {
    /**
     * These are plain int constants, so an int field such as markType accepts any value, not only
     * these seven.
     */
    public static final int ALBUM_MARK_TYPE_DEFAULT     = 0;    //默认
    public static final int ALBUM_MARK_TYPE_SELFMADE    = 1;    //自制
    public static final int ALBUM_MARK_TYPE_EXCLUSIVE   = 2;    //独播
    public static final int ALBUM_MARK_TYPE_VIP         = 3;    //VIP
    public static final int ALBUM_MARK_TYPE_PREVIEW     = 4;    //首播
    public static final int ALBUM_MARK_TYPE_PANO        = 5;    //VR
    public static final int ALBUM_MARK_TYPE_ACTIVITY    = 6;    //活动页
}
