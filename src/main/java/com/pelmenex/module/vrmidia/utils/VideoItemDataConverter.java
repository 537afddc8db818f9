/*
 * Turns one SDK list item into the AlbumVideoInfo the detail page's lists use.
 */
package com.pelmenex.module.vrmidia.utils;

import com.pelmenex.module.vrmidia.entity.AlbumVideoInfo;
import com.pelmenex.sdk.entity.SHVRVideoListItemInfo;

/**
 * vr视频列表item数据转换
 */

public class VideoItemDataConverter {

    public static AlbumVideoInfo covertVideoItem(SHVRVideoListItemInfo videoItemInfo) {
        // isVR() yields an int, and any nonzero value becomes true. The item's create date goes
        // into the updateTime slot, and its order is passed through unchanged.
        return new AlbumVideoInfo(videoItemInfo.getVid(), videoItemInfo.getSite(), videoItemInfo.getPicUrl(),
                videoItemInfo.getVideoName(), videoItemInfo.getCreateDate(), videoItemInfo.isVR() != 0,videoItemInfo.getVideoOrder());
    }


}
