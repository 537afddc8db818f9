/*
 * Converts SDK video records into the app's VideoItem model, with one static method per source
 * type.
 */
package com.pelmenex.module.vrmidia.helpers;

import com.pelmenex.module.vrmidia.model.VideoItem;
import com.pelmenex.sdk.SHVRHome;
import com.pelmenex.sdk.entity.SHVRVideoListItemInfo;

/**
 * Helper for Mapping VideoItem
 *
 */
public class VideoItemMapper {

    public static VideoItem fromVideoItem(SHVRHome.SHVRVideoItem video) {
        // Home items pass the title in both text slots and an order of 0.
        return new VideoItem(video.getVid(), video.getSite(), video.getPicUrl(), video.getTitle(), video.getTitle(), video.isVR(), 0);
    }

    public static VideoItem fromListItemInfo(SHVRVideoListItemInfo videeItemInfo) {
        // List items pass the create date as the second text and treat any nonzero isVR as true.
        return new VideoItem(videeItemInfo.getVid(), videeItemInfo.getSite(), videeItemInfo.getPicUrl(), videeItemInfo.getVideoName(), videeItemInfo.getCreateDate(), videeItemInfo.isVR() != 0, videeItemInfo.getVideoOrder());
    }
}
