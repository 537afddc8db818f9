/*
 * Wraps the SDK's on-demand video info: up to four stream addresses, one per VideoQuality, plus
 * album, category, sharing and description data copied at construction. getPlayUrl picks the
 * address for the current quality. When that address is empty, it switches to the first available
 * one in the order original, super, high, normal. getAvailableQualities lists the non-empty
 * addresses in that same order.
 */
package com.pelmenex.common.model;

import com.pelmenex.common.utils.StringUtil;
import com.pelmenex.sdk.SHVRApp;
import com.pelmenex.sdk.SHVRHome;

import java.util.ArrayList;

public class VideoMediaInfo extends MediaInfo {

    private String highUrl;
    private String superUrl;
    private String norUrl;
    private String originalUrl;
    private boolean trailer;

    private long albumId;
    private long categoryId;
    private String shareUrl;
    private String shareImageUrl;
    private String videoDesc;
    private int ugcVideoType;

    public VideoMediaInfo(SHVRApp.SHVRVideoInfo videoInfo) {
        // The live fields are zero and the title is null; vid, site and total duration come from
        // the SDK object, and its video name is stored below as sourceId.
        super(SHVRHome.SHVRMediaType.SHVRMediaType_Video, 0, 0, videoInfo.getVid(), videoInfo.getSite(), null, videoInfo.getTotalDuration());
        highUrl = videoInfo.getHighUrl();
        superUrl = videoInfo.getSuperUrl();
        norUrl = videoInfo.getNorUrl();
        originalUrl = videoInfo.getOriginalUrl();
        albumId=videoInfo.getAid();
        categoryId=videoInfo.getCid();
        trailer=videoInfo.isTrailer();
        shareUrl=videoInfo.getShareUrl();
        shareImageUrl=videoInfo.getShareImageUrl();
        videoDesc=videoInfo.getVideoDesc();
        ugcVideoType=videoInfo.getUgcVideoType();
        setVr(videoInfo.isVR());
        setSourceId(videoInfo.getVideoName());
    }

    public boolean isTrailer() {
        return trailer;
    }

    public long getAlbumId() {
        return albumId;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public int getUgcVideoType() {
        return ugcVideoType;
    }

    @Override
    public String getPlayUrl() {
        String result = null;
        switch (getQuality()) {
            case ORIGINAl:
                result = originalUrl;
                break;
            case SUPER_HIGH:
                result = superUrl;
                break;
            case HIGH:
                result = highUrl;
                break;
            case NORMAL:
                result = norUrl;
                break;
        }
        // fall back to the best quality that has a url
        if (StringUtil.empty(result)) {
            if (!StringUtil.empty(originalUrl)) {
                // The fallback overwrites the stored quality, so getQuality afterwards reports the
                // stream actually returned. For example, with quality HIGH, an empty highUrl and
                // originalUrl, and a superUrl present, the result is superUrl and the quality
                // becomes SUPER_HIGH.
                setQuality(VideoQuality.ORIGINAl);
                result = originalUrl;
            } else if (!StringUtil.empty(superUrl)) {
                setQuality(VideoQuality.SUPER_HIGH);
                result = superUrl;
            } else if (!StringUtil.empty(highUrl)) {
                setQuality(VideoQuality.HIGH);
                result = highUrl;
            } else if (!StringUtil.empty(norUrl)) {
                setQuality(VideoQuality.NORMAL);
                result = norUrl;
            } else {
                // With no address at all, the quality is left unchanged and null is returned.
                result = null;
            }

        }
        return result;
    }

    @Override
    public ArrayList<VideoQuality> getAvailableQualities() {
        // The order here (ORIGINAl, SUPER_HIGH, HIGH, NORMAL) matches the fallback order of
        // getPlayUrl, not the enum's declaration order.
        ArrayList<VideoQuality> qualities = new ArrayList<>();
        if (!StringUtil.empty(originalUrl)) {
            qualities.add(VideoQuality.ORIGINAl);
        }
        if (!StringUtil.empty(superUrl)) {
            qualities.add(VideoQuality.SUPER_HIGH);
        }
        if (!StringUtil.empty(highUrl)) {
            qualities.add(VideoQuality.HIGH);
        }
        if (!StringUtil.empty(norUrl)) {
            qualities.add(VideoQuality.NORMAL);
        }
        return qualities;
    }


}
