/*
 * Gives one process-wide SDK entry for the user's favorites: paged listing, adding an item,
 * removing by key, and checking whether a vid is present. All four operations are native methods
 * that report back through a listener object passed with the call. Each listener class has an
 * empty default callback, so a caller can override only the one it needs. The single instance is
 * created lazily through a holder class. SHVRFavoriteInfo describes a stored favorite;
 * SHVRAddFavoriteInfo carries the smaller set of fields that add takes.
 */
package com.pelmenex.sdk;

import com.pelmenex.sdk.common.SHVRResult;

import java.util.ArrayList;

/**
 * Holds no instance fields; every operation is a native call that takes a listener.
 */
public class SHVRFavorite {
    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private SHVRFavorite() {

    }

    /**
     * Returns the same instance on every call.
     */
    public static final SHVRFavorite getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The JVM initializes this holder, and so creates the instance, on the first getInstance call;
     * class initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final SHVRFavorite instance = new SHVRFavorite();
    }

    /**
     * Mutable bean with no validation; the constructor sets every field and the setters may
     * replace any of them.
     */
    public static class SHVRFavoriteInfo {
        // album id
        private long aid;
        // duration
        private int duration;
        // create time
        private String create_time;
        // vid
        private long vid;
        // site
        private int site;
        // category id
        private int cid;
        // is vr
        private int isVR;
        // collection title
        private String title;
        // collection pic url
        private String pic_url;

        /**
         * The parameter order (vid, site, aid, duration, cid, isVR, title, pic_url, create_time)
         * differs from the field order. Several int and long parameters sit side by side, so
         * swapped arguments still compile.
         */
        public SHVRFavoriteInfo(long vid, int site, long aid, int duration, int cid, int isVR, String title, String pic_url, String create_time) {
            this.vid = vid;
            this.site = site;
            this.aid = aid;
            this.duration = duration;
            this.cid = cid;
            this.isVR = isVR;
            this.title = title;
            this.pic_url = pic_url;
            this.create_time = create_time;
        }

        public long getVid() {
            return vid;
        }

        public int getSite() {
            return site;
        }

        public long getAid() {
            return aid;
        }

        public int getDuration() {
            return duration;
        }

        public int getCid() {
            return cid;
        }

        public int getIsVR() {
            return isVR;
        }

        public String getTitle() {
            return title;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setVid(long vid) {
            this.vid = vid;
        }

        public void setSite(int site) {
            this.site = site;
        }

        public void setAid(long aid) {
            this.aid = aid;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public void setIsVR(int isVR) {
            this.isVR = isVR;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        /**
         * Any positive isVR counts as VR: 1 or 2 give true, while 0 or a negative value give
         * false.
         */
        public boolean isVR() {
            return this.isVR > 0;
        }

        @Override
        public String toString() {
            // String fields are printed in quotes and numbers bare, so a null title appears as
            // title='null'.
            return "SHVRFavoriteInfo{" +
                    "vid=" + vid +
                    ", site=" + site +
                    ", aid=" + aid +
                    ", duration=" + duration +
                    ", cid=" + cid +
                    ", isVR=" + isVR +
                    ", title='" + title + '\'' +
                    ", pic_url='" + pic_url + '\'' +
                    ", create_time='" + create_time + '\'' +
                    '}';
        }
    }

    /**
     * Subset of the SHVRFavoriteInfo fields that add takes; it has no title, picture, duration or
     * creation time.
     */
    public static class SHVRAddFavoriteInfo {
        // vid
        private long vid;
        // site
        private int site;
        // album id
        private long aid;
        // category id
        private int cid;
        // is vr
        private int isVR;

        /**
         * Arguments are vid, site, aid, cid, isVR, and all are stored unchanged.
         */
        public SHVRAddFavoriteInfo(long vid, int site, long aid, int cid, int isVR) {
            this.vid = vid;
            this.site = site;
            this.aid = aid;
            this.cid = cid;
            this.isVR = isVR;
        }

        public long getVid() {
            return vid;
        }

        public int getSite() {
            return site;
        }

        public long getAid() {
            return aid;
        }

        public int getCid() {
            return cid;
        }

        public int getIsVR() {
            return isVR;
        }

        public void setVid(long vid) {
            this.vid = vid;
        }

        public void setSite(int site) {
            this.site = site;
        }

        public void setAid(long aid) {
            this.aid = aid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public void setIsVR(int isVR) {
            this.isVR = isVR;
        }

        @Override
        public String toString() {
            return "SHVRAddFavoriteInfo{" +
                    "vid=" + vid +
                    ", site=" + site +
                    ", aid=" + aid +
                    ", cid=" + cid +
                    ", isVR=" + isVR +
                    '}';
        }
    }

    // list result listener
    public static class SHVRGetFavoriteListListener {
        // callback: SHVRResult
        public void onGetFavoriteList(ArrayList<SHVRFavoriteInfo> shvrFavoriteInfos, SHVRResult shvrResult) {

        }
    }

    // common result listener
    public static class SHVRCommonListener {
        // callback: SHVRResult
        public void onSuccess(SHVRResult shvrResult) {

        }
    }

    // is favorite result listener
    public static class SHVRGetHasFavoriteListener {
        // callback: SHVRResult
        public void onGetHasFavorite(boolean isFavorite, SHVRResult shvrRet) {

        }
    }

    // get favorite list
    public native void list(int page, SHVRGetFavoriteListListener listener);

    // add a video to favorite list
    public native void add(SHVRAddFavoriteInfo info, SHVRCommonListener listener);

    // remove a favorite item of one video
    public native void remove(String key, SHVRCommonListener listener);

    // check if a video is in the favorite list
    public native void exist(long vid, SHVRGetHasFavoriteListener listener);
}
