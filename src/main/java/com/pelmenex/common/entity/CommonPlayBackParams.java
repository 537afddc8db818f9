/*
 * Holds playback parameters for an on-demand video built from an SDK video info object, keeping
 * one URL per quality level. getDefaultVideoUrl picks the URL for the current default resolution
 * and, when that one is empty, falls back through original, super-high, high and normal, storing
 * the level it chose as the new default. getResolutions lists only the levels whose URL is
 * non-empty, in that same order, so both methods agree on which levels are usable.
 */
package com.pelmenex.common.entity;

import com.pelmenex.common.utils.StringUtil;
import com.pelmenex.sdk.SHVRApp;
import com.pelmenex.sdk.SHVRHome;

import java.util.ArrayList;

public class CommonPlayBackParams extends PlayBackParams {
    private long aId;
    private long cid;
    private String highQUrl;
    private String superQUrl;
    private String normalQUrl;
    private String originalUrl;
    private boolean isTrailer;

    public CommonPlayBackParams (SHVRApp.SHVRVideoInfo info)
    {
        // Passes the video media type, zero live id and live type and no picture URL; vid, site
        // and total duration come from the info.
        super(SHVRHome.SHVRMediaType.SHVRMediaType_Video, 0, 0, info.getVid(), info.getSite(), null, info
                .getTotalDuration());
        this.highQUrl = info.getHighUrl();
        this.superQUrl = info.getSuperUrl();
        this.normalQUrl = info.getNorUrl();
        this.originalUrl = info.getOriginalUrl();
        this.aId = info.getAid();
        this.cid = info.getCid();
        this.isTrailer = info.isTrailer();
        // VR flag and name are set after super because the base constructor sets isVr to true.
        setVr(info.isVR());
        setVideoName(info.getVideoName());
    }

    public boolean isTrailer() {
        return isTrailer;
    }

    public void setTrailer(boolean trailer) {
        isTrailer = trailer;
    }

    public String getHighQUrl() {
        return highQUrl;
    }

    public void setHighQUrl(String highQUrl) {
        this.highQUrl = highQUrl;
    }

    public String getSuperQUrl() {
        return superQUrl;
    }

    public void setSuperQUrl(String superQUrl) {
        this.superQUrl = superQUrl;
    }

    public String getNormalQUrl() {
        return normalQUrl;
    }

    public void setNormalQUrl(String normalQUrl) {
        this.normalQUrl = normalQUrl;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public long getAId() {
        return aId;
    }

    public void setAId(long aId) {
        this.aId = aId;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    @Override
    public String getDefaultVideoUrl() {
        String resultUrl = null;
        VideoResolution defaultResolution = getDefaultResolution();
        // The base default starts at ORIGINAl, so a fresh object returns originalUrl whenever that
        // field is non-empty.
        switch (defaultResolution) {
            case ORIGINAl:
                resultUrl = originalUrl;
                break;
            case SUPER_HIGH:
                resultUrl = superQUrl;
                break;
            case HIGH:
                resultUrl = highQUrl;
                break;
            case NORMAL:
                resultUrl = normalQUrl;
                break;
        }

        // Example: default HIGH, highQUrl and originalUrl empty, superQUrl set; the switch yields
        // empty, the fallback skips original, returns superQUrl and sets the default to
        // SUPER_HIGH, so later calls hit it in the switch directly.
        if (StringUtil.empty(resultUrl)) {
            if (!StringUtil.empty(originalUrl)) {
                setDefaultResolution(VideoResolution.ORIGINAl);
                resultUrl = originalUrl;
            } else if (!StringUtil.empty(superQUrl)) {
                setDefaultResolution(VideoResolution.SUPER_HIGH);
                resultUrl = superQUrl;
            } else if (!StringUtil.empty(highQUrl)) {
                setDefaultResolution(VideoResolution.HIGH);
                resultUrl = highQUrl;
            } else if (!StringUtil.empty(normalQUrl)) {
                setDefaultResolution(VideoResolution.NORMAL);
                resultUrl = normalQUrl;
            } else {
                // With all four URLs empty the result is null and the default resolution is left
                // as it was.
                resultUrl = null;
            }

        }
        return resultUrl;
    }

    @Override
    public ArrayList<VideoResolution> getResolutions() {
        // Order runs from original down to normal, the same as the fallback order; an empty list
        // means no URL is usable.
        ArrayList<VideoResolution> resolutions = new ArrayList<>();
        if (!StringUtil.empty(originalUrl)) {
            resolutions.add(VideoResolution.ORIGINAl);
        }
        if (!StringUtil.empty(superQUrl)) {
            resolutions.add(VideoResolution.SUPER_HIGH);
        }
        if (!StringUtil.empty(highQUrl)) {
            resolutions.add(VideoResolution.HIGH);
        }
        if (!StringUtil.empty(normalQUrl)) {
            resolutions.add(VideoResolution.NORMAL);
        }
        return resolutions;
    }

}
