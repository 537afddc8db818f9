/*
 * Defines the data model and entry points for the home-page channel recommendations. A lazily
 * created singleton declares native methods that fetch the home data, the hot list, the live list
 * and a per-tag channel list. Each of these methods takes a listener object and also declares a
 * return value. SHVRHomeInfo groups four SHVRCatagoryItem slots: banner, hot, live and the other
 * channels. Each slot carries a list of SHVRVideoItem. The item constructors receive raw integer
 * codes and turn them into enums through the enums' getInstance lookups, where an unmatched code
 * falls back to an unknown or none constant. The listener classes have empty method bodies, so a
 * caller subclasses one and overrides the callback it needs.
 */
package com.pelmenex.sdk;

import com.pelmenex.sdk.common.SHVRResult;

import java.util.ArrayList;

/**
 * 首页频道推荐
 *
 */
public class SHVRHome {
    /**
     * The holder class is only initialized when getInstance first reads INSTANCE, so the object is
     * created lazily. JVM class initialization runs once and is synchronized, so concurrent first
     * calls still share a single instance.
     */
    private static class SingletonHolder{
        private static final SHVRHome INSTANCE = new SHVRHome();
    }
    /**
     * The private constructor leaves getInstance as the only way to get an object. Every native
     * method below is an instance method, so callers reach them through that shared instance.
     */
    private SHVRHome(){}
    /**
     * Returns the same object on every call. No locking is needed here because the holder's class
     * initialization already serializes creation.
     */
    public static final SHVRHome getInstance(){
    	return SingletonHolder.INSTANCE;
    }

    /**
     * 首页数据
     */
    public static class SHVRHomeInfo {
        /**
         * banner
         */
        private SHVRCatagoryItem banner;
        /**
         * 热门推荐
         */
        private SHVRCatagoryItem hot;
        /**
         * 直播
         */
        private SHVRCatagoryItem live;
        /**
         * 其他频道
         */
        private ArrayList<SHVRCatagoryItem> otherList;

        /**
         * Stores the four references as given, with no null checks. The otherList argument is kept
         * without copying, so the caller's list and getOtherList refer to the same object, and a
         * change made through either shows in both.
         */
        public SHVRHomeInfo(SHVRCatagoryItem banner, SHVRCatagoryItem hot, SHVRCatagoryItem live, ArrayList<SHVRCatagoryItem> otherList) {
            this.banner = banner;
            this.hot = hot;
            this.live = live;
            this.otherList = otherList;
        }

        public SHVRCatagoryItem getBanner() {
            return banner;
        }

        public SHVRCatagoryItem getHot() {
            return hot;
        }

        public SHVRCatagoryItem getLive() {
            return live;
        }

        /**
         * Returns the stored list itself, not a copy. Adding or removing entries here changes the
         * list held by this SHVRHomeInfo.
         */
        public ArrayList<SHVRCatagoryItem> getOtherList() {
            return otherList;
        }

        public void setBanner(SHVRCatagoryItem banner) {
            this.banner = banner;
        }

        public void setHot(SHVRCatagoryItem hot) {
            this.hot = hot;
        }

        public void setLive(SHVRCatagoryItem live) {
            this.live = live;
        }

        public void setOtherList(ArrayList<SHVRCatagoryItem> otherList) {
            this.otherList = otherList;
        }
    }

    /**
     * 类别
     */
    public enum SHVRCatagoryType {

        /**
         * 未知
         */
        SHVRCatagoryType_Unknown(-1), // 未知


        /**
         * 其他频道
         */
        SHVRCatagoryType_Other(0), // 其他频道

        /**
         * banner
         */
        SHVRCatagoryType_Banner(1), // banner

        /**
         * 热门推荐
         */
        SHVRCatagoryType_Hot(2), // 热门推荐

        /**
         * 直播
         */
        SHVRCatagoryType_Live(3), // 直播
        ;
        /**
         * Maps a raw code to a constant. The switch has no default branch, so any code outside
         * -1..3 keeps the initial Unknown. For example, 7 becomes Unknown, and getValue then
         * returns -1, so the original 7 is lost. For every constant c, getInstance(c.getValue())
         * returns c again.
         */
        static public SHVRCatagoryType getInstance(int intValue){
            SHVRCatagoryType type = SHVRCatagoryType_Unknown;
            switch (intValue){
                case -1:{
                    type = SHVRCatagoryType_Unknown;
                    break;
                }
                case 0:{
                    type = SHVRCatagoryType_Other;
                    break;
                }
                case 1:{
                    type = SHVRCatagoryType_Banner;
                    break;
                }
                case 2:{
                    type = SHVRCatagoryType_Hot;
                    break;
                }
                case 3:{
                    type = SHVRCatagoryType_Live;
                    break;
                }
            }
            return type;
        }
        /**
         * The initializer 0 never survives, because field initializers run before the constructor
         * body, which then overwrites the field. Each constant ends up with the number written in
         * its declaration.
         */
        private int intValue = 0;
        private SHVRCatagoryType(int intValue){
            this.intValue = intValue;
        }
        /**
         * Returns the declaration number, for example 2 for Hot. This is the same code that
         * getInstance accepts.
         */
        public int getValue(){
            return intValue;
        }
    }

    /**
     * 类别信息
     */
    public static class SHVRCatagoryItem {
        /**
         * 类别名
         */
        private String typeName;
        /**
         * 类别类型
         */
        private SHVRCatagoryType type;
        /**
         * 标识
         */
        private String tag;
        /**
         * 视频列表
         */
        private ArrayList<SHVRVideoItem> videoItemList;
        /**
         * 点击action
         */
        private String action;
        /**
         * 右侧文案提示
         */
        private String actionTip;

        /**
         * The type arrives as a raw int and is converted through SHVRCatagoryType.getInstance. For
         * example, 3 becomes Live and 9 becomes Unknown. setType, by contrast, takes an enum
         * directly and bypasses that lookup. The video list is stored by reference, not copied.
         */
        public SHVRCatagoryItem(String typeName, int type, String tag, ArrayList<SHVRVideoItem> videoItemList, String action, String actionTip) {
            this.typeName = typeName;
            this.type = SHVRCatagoryType.getInstance(type);
            this.tag = tag;
            this.videoItemList = videoItemList;
            this.action = action;
            this.actionTip = actionTip;
        }

        public String getAction() {
            return action;
        }

        public String getActionTip() {
            return actionTip;
        }

        public String getTag() {
            return tag;
        }

        /**
         * After construction this is always a constant, because getInstance never returns null.
         * Only a later setType(null) can make it null.
         */
        public SHVRCatagoryType getType() {
            return type;
        }

        public String getTypeName() {
            return typeName;
        }

        /**
         * Returns the list passed to the constructor or to setVideoItemList, by reference, so
         * edits made through it change this item's list.
         */
        public ArrayList<SHVRVideoItem> getVideoItemList() {
            return videoItemList;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setActionTip(String actionTip) {
            this.actionTip = actionTip;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setType(SHVRCatagoryType type) {
            this.type = type;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public void setVideoItemList(ArrayList<SHVRVideoItem> videoItemList) {
            this.videoItemList = videoItemList;
        }
    }

    /**
     * 媒体类型
     */
    public enum SHVRMediaType {

        /**
         * 未知
         */
        SHVRMediaType_None(0), // 未知

        /**
         * 直播
         */
        SHVRMediaType_Live(1), // 直播

        /**
         * 视频
         */
        SHVRMediaType_Video(2), // 视频

        /**
         * 图片
         */
        SHVRMediaType_Image(3), // 图片
        ;

        /**
         * The switch has no default branch, so an unmatched code keeps None, the same constant
         * used for code 0. For example, 5 becomes None, and getValue then reports 0, which cannot
         * be told apart from a real 0.
         */
        static public SHVRMediaType getInstance(int intValue){
            SHVRMediaType type = SHVRMediaType_None;
            switch (intValue){
                case 0:{
                    type = SHVRMediaType_None;
                    break;
                }
                case 1:{
                    type = SHVRMediaType_Live;
                    break;
                }
                case 2:{
                    type = SHVRMediaType_Video;
                    break;
                }
                case 3:{
                    type = SHVRMediaType_Image;
                    break;
                }
            }
            return type;
        }
        /**
         * Overwritten by the constructor, as in SHVRCatagoryType. Each constant keeps its declared
         * code.
         */
        private int intValue = 0;
        private SHVRMediaType(int intValue){
            this.intValue = intValue;
        }
        public int getValue(){
            return intValue;
        }
    }

    /**
     * 媒体资源信息
     */
    public static class SHVRVideoItem{
        /**
        * 媒资ID
        */
        private int contentId;
        /**
        * 视频来源
        */
        private int site;
        /**
        * 视频的ID
        */
        private long vid;
        /**
        * 直播ID
        */
        private int liveid;
        /**
        * 视频类型
        */
        private int liveType;
        /**
        * 视频名称
        */
        private String title;
        /**
        * 视频图片URL
        */
        private String picUrl;
        /**
        * 是否是VR点播
        */
        private boolean isVR;
        /**
        * 是否是直播
        */
        private boolean isLive;
        /**
         * 是否是图片
         */
        private boolean isPic;
        /**
        * 状态
        */
        private int status;
        /**
        * 描述
        */
        private String desc;
        /**
        * 播放时长
        */
        private long duration;
        /**
        * 媒体类型
        */
        private SHVRMediaType mediaType;
        /**
         * 详情页面的大图url
         */
        private String detailPicUrl;
        /**
         * 主演
         */
        private String mainActor;
        /**
         * 导演
         */
        private String director;
        /**
         * 地区
         */
        private String area;
        /**
         * 二级分类
         */
        private String secondCateName;
        /**
         * 评分
         */
        private double score;

        /**
         * The arguments are positional, and several share a type: five ints, a long pair and many
         * Strings. Swapping two neighbours therefore compiles but stores the values in the wrong
         * fields. Of all the arguments, only type is converted: it becomes mediaType. The isVR,
         * isLive and isPic flags are stored exactly as given, independently of mediaType, and
         * nothing here checks that they agree.
         */
        public SHVRVideoItem(int mContentId, int site, long vid, int liveid, int liveType, String mTitle, String mPicUrl,
                boolean mIsVR, boolean mIsLive, boolean isPic, int status, String desc, long duration, int type, String detailPicUrl,
                             String mainActor, String director, String area, String secondCateName, double score) {
            this.contentId = mContentId;
            this.site = site;
            this.vid = vid;
            this.liveid = liveid;
            this.liveType = liveType;
            this.title = mTitle;
            this.picUrl = mPicUrl;
            this.isVR = mIsVR;
            this.isLive = mIsLive;
            this.isPic = isPic;
            this.status = status;
            this.desc = desc;
            this.duration = duration;
            // For example, type 1 gives Live, 2 gives Video, 3 gives Image, and 0 or anything
            // outside 0..3 gives None.
            this.mediaType = SHVRMediaType.getInstance(type);
            this.detailPicUrl = detailPicUrl;
            this.mainActor = mainActor;
            this.director = director;
            this.area = area;
            this.secondCateName = secondCateName;
            this.score = score;
        }

        public String getArea() {
            return area;
        }

        public int getContentId() {
            return contentId;
        }

        public String getDesc() {
            return desc;
        }

        public String getDetailPicUrl() {
            return detailPicUrl;
        }

        public String getDirector() {
            return director;
        }

        public long getDuration() {
            return duration;
        }

        public int getLiveType() {
            return liveType;
        }

        public int getLiveid() {
            return liveid;
        }

        public String getMainActor() {
            return mainActor;
        }

        /**
         * This holds the enum produced in the constructor or passed to setMediaType. The raw type
         * code itself is not kept anywhere.
         */
        public SHVRMediaType getMediaType() {
            return mediaType;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public double getScore() {
            return score;
        }

        public String getSecondCateName() {
            return secondCateName;
        }

        public int getSite() {
            return site;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public long getVid() {
            return vid;
        }

        /**
         * Read straight from the flag passed to the constructor or to setLive. It is not derived
         * from mediaType, so the two can differ.
         */
        public boolean isLive() {
            return isLive;
        }

        public boolean isPic() {
            return isPic;
        }

        public boolean isVR() {
            return isVR;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setContentId(int contentId) {
            this.contentId = contentId;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setDetailPicUrl(String detailPicUrl) {
            this.detailPicUrl = detailPicUrl;
        }

        public void setDirector(String director) {
            this.director = director;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        /**
         * The boolean setters drop the "is" prefix (setLive, setPic, setVR) to pair with the
         * getters isLive, isPic and isVR, following the JavaBean naming for boolean properties.
         */
        public void setLive(boolean live) {
            isLive = live;
        }

        public void setLiveType(int liveType) {
            this.liveType = liveType;
        }

        public void setLiveid(int liveid) {
            this.liveid = liveid;
        }

        public void setMainActor(String mainActor) {
            this.mainActor = mainActor;
        }

        public void setMediaType(SHVRMediaType mediaType) {
            this.mediaType = mediaType;
        }

        public void setPic(boolean pic) {
            isPic = pic;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public void setSecondCateName(String secondCateName) {
            this.secondCateName = secondCateName;
        }

        public void setSite(int site) {
            this.site = site;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVR(boolean VR) {
            isVR = VR;
        }

        public void setVid(long vid) {
            this.vid = vid;
        }
    }

    /**
     * 首页数据回调
     *
     */
    public static class SHVRHomeInfoListener{
        /**
         * @param info 首页数据
         * @param isSucc 成功或失败
         * @param rspMsg 结果信息
         */
        public void onGetHomeInfo(SHVRHomeInfo info, boolean isSucc, SHVRResult rspMsg) {}
    }

    /**
     * 获取热门推荐列表
     *
     */
    public static class SHVRHotListListener{
        /**
         * @param videoList 热门推荐列表的视频列表
         * @param isSucc 成功或失败
         * @param rspMsg 结果信息
         */
        public void onGetHotList(ArrayList<SHVRVideoItem> videoList, boolean isSucc, SHVRResult rspMsg) {}
    }

    /**
     * 直播列表回调
     */
    public static class SHVRLiveListListener {
        /**
         * The body is empty, so calling the base class does nothing. A caller subclasses this
         * listener and overrides the method to receive the item list, a success flag and an
         * SHVRResult describing the outcome.
         */
        public void onGetLiveList(ArrayList<SHVRVideoItem> itemList, boolean isSucc, SHVRResult rspMsg){}
    }

    /**
     * 获取其他频道列表
     *
     */
    public static class SHVROtherListListener{
        /**
         * @param videoList 频道的视频列表
         * @param isSucc 成功或失败
         * @param rspMsg 结果信息
         */
        public void onGetOtherList(ArrayList<SHVRVideoItem> videoList, boolean isSucc, SHVRResult rspMsg) {}
    }

    /**
     * 首页数据
     *
     * @param callback 回调函数
     * @return 首页数据
     */
    public native SHVRHomeInfo getHomeInfo(SHVRHomeInfoListener callback);

    /**
     * 热门推荐列表
     *
     * @param callback 回调函数
     * @return 热门推荐列表
     */
    public native ArrayList<SHVRVideoItem> getHotList(SHVRHotListListener callback);

    /**
     * 获取直播列表
     * @param callback 回调函数
     * @return 直播列表
     */
    public native ArrayList<SHVRVideoItem> getLiveList(SHVRLiveListListener callback);

    /**
     * 其他频道列表
     *
     * @param tag 频道标识
     * @param callback 回调函数
     * @return 频道的视频列表
     */
    public native ArrayList<SHVRVideoItem> getOtherList(String tag, SHVROtherListListener callback);

}
