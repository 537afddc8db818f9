/*
 * Serializable description of something to play: a live stream identified by live id, a video
 * identified by vid and site, or a plain URL source. The first constructor serves SDK-backed media
 * and the second serves URL sources. Subclasses override getPlayUrl and getAvailableQualities,
 * which return null here. Quality starts at ORIGINAl and can change through setQuality.
 */
package com.pelmenex.common.model;

import android.text.TextUtils;

import com.pelmenex.sdk.SHVRHome;

import java.io.Serializable;
import java.util.ArrayList;

public class MediaInfo implements Serializable {

    private SHVRHome.SHVRMediaType mediaType;
    private int liveId;
    private int liveType;
    private long vid;
    private int site;
    private boolean vr;
    private String title;
    private VideoQuality quality = VideoQuality.ORIGINAl;
    private boolean urlSource = false;
    private String sourceId;
    private String url;
    private long duration;
    private boolean preloaded;


    /**
     * For SDK-backed media, vr starts true until a subclass passes the SDK's flag, and sourceId
     * and url stay null.
     */
    public MediaInfo(SHVRHome.SHVRMediaType type, int liveId, int liveType, long vid, int site, String title,long duration) {
        this.mediaType = type;
        this.liveId = liveId;
        this.liveType = liveType;
        this.vid = vid;
        this.site = site;
        this.title = title;
        this.vr = true;
        this.urlSource = false;
        this.duration=duration;
    }

    /**
     * For URL-backed media, the ids are zero and site is fixed at 2. mediaType stays null until a
     * subclass sets it.
     */
    public MediaInfo(String sourceId, String url, String title) {
        this.liveId = 0;
        this.liveType = 0;
        this.vid = 0;
        this.title = title;
        this.sourceId = sourceId;
        this.urlSource = true;
        this.vr = true;
        this.site = 2;
        this.url = url;

    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }


    public void setQuality(VideoQuality quality) {
        this.quality = quality;
    }

    public void setMediaType(SHVRHome.SHVRMediaType mediaType) {
        this.mediaType = mediaType;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setVr(boolean vr) {
        this.vr = vr;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
    }

    /**
     * Base media has no address, so callers get null unless a subclass overrides this.
     */
    public String getPlayUrl() {
        return null;
    }

    public ArrayList<VideoQuality> getAvailableQualities() {
        return null;
    }

    public SHVRHome.SHVRMediaType getMediaType() {
        return mediaType;
    }

    public int getLiveId() {
        return liveId;
    }

    public long getVid() {
        return vid;
    }

    public String getSourceId() {
        return sourceId;
    }


    public int getLiveType() {
        return liveType;
    }

    public int getSite() {
        return site;
    }

    public boolean isVr() {
        return vr;
    }

    public boolean isInvalid() {
        // && binds tighter than ||, so this reads as (no vid, no live id and not a URL source) or
        // (a URL source with an empty url). A URL source that has a url counts as valid even with
        // zero ids.
        return vid == 0 && liveId == 0 && !urlSource || (urlSource && TextUtils.isEmpty(url));

    }

    public VideoQuality getQuality() {
        return quality;
    }


    public boolean isUrlSource() {
        return urlSource;
    }

    public String getUrl() {
        return url;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isPreloaded() {
        return preloaded;
    }
}
