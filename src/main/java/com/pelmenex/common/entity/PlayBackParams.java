/*
 * Serializable base for playback parameters shared by remote video, live and local sources. One
 * constructor covers local files, which need a path, and the other covers remote items keyed by
 * vid or live id; both set isVr to true. Subclasses override getDefaultVideoUrl and
 * getResolutions, which return null here, and the default resolution may be changed by a subclass
 * while it picks a URL.
 */
package com.pelmenex.common.entity;

import android.text.TextUtils;

import com.pelmenex.sdk.SHVRHome;

import java.io.Serializable;
import java.util.ArrayList;

public class PlayBackParams implements Serializable {
    /**
     * Starts at ORIGINAl; CommonPlayBackParams overwrites it when it falls back to another
     * quality.
     */
    private VideoResolution mDefaultResolution = VideoResolution.ORIGINAl;
    private SHVRHome.SHVRMediaType mediaType;
    private int liveId;
    private int liveType;
    private String videoName;
    private long vid;
    private int site;
    private String pictureUrl;
    private boolean isVr;
    private boolean isLocal = false;
    private String videoPath;
    private long totalDuration;

    public PlayBackParams(String videoName, String videoPath,String picPath) {
        this.liveId = 0;
        this.liveType = 0;
        this.vid = 0;
        // Local items get zero ids and site 2, and mediaType stays null unless a subclass sets it.
        this.site = 2;
        this.pictureUrl = picPath;
        this.videoName = videoName;
        this.isLocal = true;
        this.isVr = true;
        this.videoPath = videoPath;
    }

    public PlayBackParams(SHVRHome.SHVRMediaType mediaType,int liveId, int liveType, long vid, int site, String pictureUrl,long totalDuration) {
        this.mediaType=mediaType;
        this.liveId = liveId;
        this.liveType = liveType;
        this.vid = vid;
        this.site = site;
        this.pictureUrl = pictureUrl;
        this.isVr = true;
        this.isLocal = false;
        this.totalDuration = totalDuration;
    }

    public SHVRHome.SHVRMediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(SHVRHome.SHVRMediaType mediaType) {
        this.mediaType = mediaType;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public long getVid() {
        return vid;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getDefaultVideoUrl() {
        return null;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public int getSite() {
        return site;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public boolean isVr() {
        return isVr;
    }

    public void setVr(boolean vr) {
        isVr = vr;
    }

    /**
     * Remote params count as empty when vid and liveId are both 0, local ones when the path is
     * null or empty. Example: a live item with liveId 5 and vid 0 is not empty.
     */
    public boolean isEmpty() {
        boolean empty = false;

        if (vid == 0 && liveId == 0 && !isLocal) {
            empty = true;
        }

        if (isLocal && TextUtils.isEmpty(videoPath)) {

            empty = true;
        }

        return empty;
    }

    public void setDefaultResolution(VideoResolution resolution) {
        mDefaultResolution = resolution;
    }

    public VideoResolution getDefaultResolution() {
        return mDefaultResolution;
    }

    /**
     * Returns null rather than an empty list, so callers must handle null for types that do not
     * override it.
     */
    public ArrayList<VideoResolution> getResolutions() {
        return null;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }
}
