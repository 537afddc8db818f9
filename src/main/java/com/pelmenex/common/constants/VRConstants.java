/*
 * Collects shared string keys, tags and numeric codes, so that the code writing a value and the
 * code reading it use the same constant.
 */
package com.pelmenex.common.constants;

public class VRConstants {
    public static final String IMAGE_TITLE_PARAM = "imagetitleparam";
    public static final String IMAGE_PARAM = "imageparam";
    public static final String VIDEO_PARAM = "palyparam";
    public static final String SUPPORT_DETAIL_PARAM = "support_detail_param";

    public static final String SHVR_PREFERENCE = "SHVR_PREFERENCE";
    public static final String SAVED_MAC_ADDRESS = "SAVED_MAC_ADDRESS";

    public static final String ADDRESS_SP_NAME = "address_sp_name";
    public static final String ADDRESS_SP_KEY = "address_sp_key";

    /**
     * The two codes differ, so a handler can tell the back case from the retry case.
     */
    public static final int MEDIA_CONTROLLER_ERROR_MSG_BACK = 1;
    public static final int MEDIA_CONTROLLER_ERROR_MSG_RETRY = 2;

    public static final String FRAGMENT_VRLIVE = "fragmentVRLive";
    public static final String FRAGMENT_VRSET = "fragmentVRSet";

    /**
     * The only non-final field here; being static, one value is shared by every reader in the
     * process.
     */
    public static boolean HOME_PRESSED = false;

    /**
     * Matches the application id in BuildConfig.
     */
    public static final String PROCESS_NAME = "com.pelmenex";

    public static final String DOWNLOAD_SP_NAME = "download_sp_name";
    public static final String DOWNLOAD_ID = "download_id";

    public static final String VIDEO_NAME = "videoName";
    public static final String VIDEO_PATH = "videoPath";

    public static final String LAUNCH_ACTION_PARAM = "launchaction";
    public static final String LAUNCH_ACTION_TYPE = "launchactiontype";

    /**
     * Main主页TAB类型
     */
    public static final int TAB_VRLIVE = 0;
    public static final int TAB_VRSET = 1;
    public static final int TAB_MINE = 2;

    /**
     * 频道c_id
     */
    public static final long CID_MOVIE = 1; // 影视频道
    /**
     * Channel ids are not consecutive (1, 2, 7, 16), so they cannot serve as positions in a list.
     */
    public static final long CID_TVSERIES = 2; // 电视剧频道
    public static final long CID_ART = 7; // 文化艺术频道
    public static final long CID_CARTOON = 16; //动漫频道
    /**
     * 视频网站
     */
    public static final int SITE_VIDEO = 1;
    /**
     * VRUGC网站
     */
    public static final int SITE_UGC = 2;

    //选择直播类型
    public static final String DATE = "date";
    public static final String MONTH = "month";
    public static final String YEAR = "year";
    public static final String START_DATE = "start_date";

    public static final String LIVE_ID = "liveId";
    public static final String LIVE_TYPE = "liveType";
}
