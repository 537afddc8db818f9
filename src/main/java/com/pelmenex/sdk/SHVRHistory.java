/*
 * Gives one process-wide SDK entry for play history: paged listing, removing one record or all
 * records, and a ping that carries album id, vid, site, a second count, a playlist id and a 360
 * flag. Every operation is a native method that reports through a listener whose default callback
 * is empty. The list callback delivers records split into three lists named last3Days, last7Days
 * and earlier. SHVRHistoryInfo is the record type those lists hold: a mutable bean with a
 * constructor that takes all fourteen fields. The single instance is created lazily through a
 * holder class.
 */
package com.pelmenex.sdk;

import com.pelmenex.sdk.common.SHVRResult;

import java.util.ArrayList;

/**
 * Holds no instance fields; all state changes go through the native methods.
 */
public class SHVRHistory {
    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private SHVRHistory() {

    }

    /**
     * Returns the same instance on every call.
     */
    public static final SHVRHistory getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The JVM initializes this holder on the first getInstance call, and class initialization
     * makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final SHVRHistory instance = new SHVRHistory();
    }

    /**
     * Here cid is a long, while SHVRFavoriteInfo stores cid as an int, so copying between the two
     * needs a narrowing cast.
     */
    public static class SHVRHistoryInfo {
        // collection title
        private String title;
        // vid
        private long vid;
        // site
        private int site;
        // current play time
        private int time;
        // next vid
        private long nextVid;
        private int client;
        // length
        private long tvLength;
        // album id
        private long aid;
        // album title
        private String albumTitle;
        // category id
        private long cid;
        // pic url
        private String horBigPic;
        private String verBigPic;
        // view time
        private String viewTime;
        private boolean inUnity;

        /**
         * Takes fourteen positional arguments in field declaration order. Neighbouring int and
         * long parameters (site, time, nextVid, client, tvLength, aid) compile even when swapped.
         */
        public SHVRHistoryInfo(String title, long vid, int site, int time, long nextVid, int client, long tvLength, long aid, String albumTitle, long cid, String horBigPic, String verBigPic, String viewTime, boolean inUnity) {
            this.title = title;
            this.vid = vid;
            this.site = site;
            this.time = time;
            this.nextVid = nextVid;
            this.client = client;
            this.tvLength = tvLength;
            this.aid = aid;
            this.albumTitle = albumTitle;
            this.cid = cid;
            this.horBigPic = horBigPic;
            this.verBigPic = verBigPic;
            this.viewTime = viewTime;
            this.inUnity = inUnity;
        }

        public String getTitle() {
            return title;
        }

        public long getVid() {
            return vid;
        }

        public int getSite() {
            return site;
        }

        public int getTime() {
            return time;
        }

        public long getNextVid() {
            return nextVid;
        }

        public int getClient() {
            return client;
        }

        public long getTvLength() {
            return tvLength;
        }

        public long getAid() {
            return aid;
        }

        public String getAlbumTitle() {
            return albumTitle;
        }

        public long getCid() {
            return cid;
        }

        public String getHorBigPic() {
            return horBigPic;
        }

        public String getVerBigPic() {
            return verBigPic;
        }

        public String getViewTime() {
            return viewTime;
        }

        /**
         * Plain getter for the stored flag; no other field affects its value.
         */
        public boolean isInUnity() {
            return inUnity;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVid(long vid) {
            this.vid = vid;
        }

        public void setSite(int site) {
            this.site = site;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public void setNextVid(long nextVid) {
            this.nextVid = nextVid;
        }

        public void setClient(int client) {
            this.client = client;
        }

        public void setTvLength(long tvLength) {
            this.tvLength = tvLength;
        }

        public void setAid(long aid) {
            this.aid = aid;
        }

        public void setAlbumTitle(String albumTitle) {
            this.albumTitle = albumTitle;
        }

        public void setCid(long cid) {
            this.cid = cid;
        }

        public void setHorBigPic(String horBigPic) {
            this.horBigPic = horBigPic;
        }

        public void setVerBigPic(String verBigPic) {
            this.verBigPic = verBigPic;
        }

        public void setViewTime(String viewTime) {
            this.viewTime = viewTime;
        }

        public void setInUnity(boolean inUnity) {
            this.inUnity = inUnity;
        }

        @Override
        public String toString() {
            // inUnity is wrapped in quotes like the string fields, so a record prints as
            // inUnity='true', while the other numbers print bare, as in time=30.
            return "SHVRHistoryInfo{" +
                    "title='" + title + '\'' +
                    ", vid=" + vid +
                    ", site=" + site +
                    ", time=" + time +
                    ", nextVid=" + nextVid +
                    ", client=" + client +
                    ", tvLength=" + tvLength +
                    ", aid=" + aid +
                    ", albumTitle='" + albumTitle + '\'' +
                    ", cid=" + cid +
                    ", horBigPic='" + horBigPic + '\'' +
                    ", verBigPic='" + verBigPic + '\'' +
                    ", viewTime='" + viewTime + '\'' +
                    ", inUnity='" + inUnity + '\'' +
                    '}';
        }
    }

    // common result listener
    public static class SHVRHistoryCommonListener {
        // callback: SHVRResult
        public void onSuccess(SHVRResult shvrResult) {

        }
    }

    // history result listener
    public static class SHVRGetHistoryListListener {
        // callback: SHVRResult
        public void onGetHistoryList(ArrayList<SHVRHistoryInfo> last3Days, ArrayList<SHVRHistoryInfo> last7Days, ArrayList<SHVRHistoryInfo> earlier, SHVRResult shvrResult) {

        }
    }

    // get history list
    public native void list(int page, SHVRGetHistoryListListener listener);

    // remove play record of one video
    public native void remove(String id, SHVRHistoryCommonListener listener);

    // remove all play records
    public native void removeAll(SHVRHistoryCommonListener listener);

    // ping服务器以更新播放记录
    public native void ping(long aid, long vid, int site,
                            int second, int playlistId, boolean is360,
                            SHVRHistoryCommonListener listener);
}
