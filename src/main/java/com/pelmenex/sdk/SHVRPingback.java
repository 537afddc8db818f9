/*
 * Defines the statistics reporting entry point. A lazily created singleton declares native methods
 * for a generic event, a launch report, a playback result and a page view. The three enums turn
 * integer codes into the typed values that playReport and pvReport take. Each enum's getInstance
 * maps an unmatched code to its first constant (Live, Success or Home) rather than to a separate
 * unknown value. That means a bad code is reported as a valid category.
 */
package com.pelmenex.sdk;

public class SHVRPingback {
    /**
     * The holder idiom delays creation until the first call to getInstance. JVM class
     * initialization runs once and is synchronized, so only one instance ever exists.
     */
    private static class singletonHolder{
        private static final SHVRPingback INSTANCE = new SHVRPingback();
    }
   /**
    * The private constructor forces callers through getInstance to reach the native instance
    * methods.
    */
   private SHVRPingback(){}
    public static final SHVRPingback getInstance(){
        return singletonHolder.INSTANCE;
    }

    /**
     * 上报的影片类型
     *
     */
    public enum SHVRReportVideoType{
        /**
         * 直播
         */
       SHVRReport_VideoType_Live(1),
        /**
         * 点播
         */
        SHVRReport_VideoType_Video(2),
        /**
         * 图片
         */
        SHVRReport_VideoType_Image(3),
        ;
        /**
         * The switch has no default branch, so an unmatched code keeps Live. For example, 0 or 4
         * both give Live, and getValue then reports 1.
         */
        static public SHVRReportVideoType getInstance(int intValue){
           SHVRReportVideoType type = SHVRReport_VideoType_Live;
            switch (intValue){
                case 1:{
                    type = SHVRReport_VideoType_Live;
                    break;
                }
                case 2:{
                    type = SHVRReport_VideoType_Video;
                    break;
                }
                case 3:{
                    type = SHVRReport_VideoType_Image;
                    break;
                }
            }
            return type;
        }
        /**
         * The initializer 1 is replaced by the constructor argument, because field initializers
         * run before the constructor body.
         */
        private int intValue = 1;
        private SHVRReportVideoType(int intValue){
            this.intValue = intValue;
        }
        public int getValue(){
            return intValue;
        }
    }
    /**
     * 影片播放状态
     *
     */
    public enum SHVRReportPlayStatus{
        /**
         * 成功
         */
        SHVRReport_PlayStatus_Success(1),
        /**
         *失败
         */
        SHVRReport_PlayStatus_Fail(2), ;
        /**
         * Only code 2 yields Fail. Every other value, for example 0 or 5, keeps the initial
         * Success.
         */
        static public SHVRReportPlayStatus getInstance(int intValue){
            SHVRReportPlayStatus status = SHVRReport_PlayStatus_Success;
            switch (intValue){
                case 1:{
                    status = SHVRReport_PlayStatus_Success;
                    break;
                }
                case 2:{
                    status = SHVRReport_PlayStatus_Fail;
                    break;
                }
            }
            return status;
        }
        /**
         * Overwritten in the constructor, so each constant keeps its declared code.
         */
        private int intValue = 1;
        private SHVRReportPlayStatus(int intValue){
            this.intValue = intValue;
        }
        public int getValue(){
            return intValue;
        }
    }
    /**
     * 各页面的pv
     *
     */
    public enum SHVRReportPV{
        /**
         * VR应用首页
         */
        SHVRReport_PV_Home(1),
        /**
         * VR应用直播
         */
        SHVRReport_PV_Live(2),
        /**
         * VR应用视频列表
         */
        SHVRReport_PV_Video_List(3),
        /**
         * VR应用图片列表
         */
        SHVRReport_PV_Image_List(4),
        /**
         * 进入VR页面
         */
        SHVRReport_PV_Enter_VR(5),
        /**
         * VR眼镜首页
         */
        SHVRReport_PV_Glass_Home(6),
        /**
         * 我的影院
         */
        SHVRReport_PV_Cinema(7),
        /**
         * 本地视频
         */
        SHVRReport_PV_Local_Video(8),
        ;
        /**
         * Codes 1 to 8 map one to one. Any other code, for example 0 or 9, keeps the initial Home,
         * the same result as code 1.
         */
        static public SHVRReportPV getInstance(int intValue){
            SHVRReportPV pv = SHVRReport_PV_Home;
            switch (intValue){
                case 1:{
                    pv = SHVRReport_PV_Home;
                    break;
                }
                case 2:{
                    pv = SHVRReport_PV_Live;
                    break;
                }
                case 3:{
                    pv = SHVRReport_PV_Video_List;
                    break;
                }
                case 4:{
                    pv = SHVRReport_PV_Image_List;
                    break;
                }
                case 5:{
                    pv = SHVRReport_PV_Enter_VR;
                    break;
                }
                case 6:{
                    pv = SHVRReport_PV_Glass_Home;
                    break;
                }
                case 7:{
                    pv = SHVRReport_PV_Cinema;
                    break;
                }
                case 8:{
                    pv = SHVRReport_PV_Local_Video;
                    break;
                }

            }
            return pv;
        }
        /**
         * Replaced by the constructor argument, so getValue returns the declared code, for example
         * 7 for Cinema.
         */
        private int intValue = 1;
        private SHVRReportPV(int intValue){
            this.intValue = intValue;
        }
        public int getValue(){
            return intValue;
        }
    }

    /**
     * 统计事件
     *
     * @param category 事件类型
     * @param action 事件来源
     * @param label 目标
     * @param value 属性
     */
    public native void report(String category, String action, String label, String value);

    /**
     * 启动上报
     *
     * @param isVR 是否VR启动
     */
    public native void launchReport(boolean isVR);

    /**
     * 报告vr影片播放
     *
     * @param playStatus 播放状态
     * @param videoType 影片类型
     * @param contentId 媒资id
     * @param vid 影片id
     */
    public native void playReport(SHVRReportPlayStatus playStatus, SHVRReportVideoType videoType, String contentId, String vid);

    /**
     * 报告各页面的pv
     *
     * @param pv 页面
     */
    public native void pvReport(SHVRReportPV pv);

}
