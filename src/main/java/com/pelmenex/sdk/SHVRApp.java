/*
 * Java side of an SDK whose work happens in native code. A single SHVRApp instance takes task IDs
 * from any thread and runs each one through the native executeTask on the thread that owns its
 * Handler. Most public methods are native requests: setup, video, album and live lookups,
 * recommendations, search, feedback, update checks, device support, push tokens and server host
 * switches. Each asynchronous request takes a listener object whose empty callback a caller
 * overrides to receive a payload plus an SHVRResult. Nested enums convert between int codes and
 * constants, and nested value classes carry data through constructors and getters.
 */
package com.pelmenex.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelmenex.sdk.common.SHVRResult;
import com.pelmenex.sdk.entity.SHVRAlbumInfo;
import com.pelmenex.sdk.entity.SHVRProducerInfo;
import com.pelmenex.sdk.entity.SHVRVideoListItemInfo;
import com.pelmenex.sdk.entity.SHVRVideoSeriesInfo;
import com.pelmenex.sdk.entity.search.SHVRSearchResult;
import com.pelmenex.sdk.entity.search.SHVRSearchTip;

import java.util.ArrayList;

/**
 * The constructor is private, so the only instance is the one SingletonHolder creates; every
 * static path, dispatchToMainThread included, reaches it through getInstance().
 */
public class SHVRApp {

    /**
     * Bundle key that dispatchToMainThread writes and handleMessage reads; both sides must use the
     * same key, because Bundle.getInt returns 0 for a missing key and task 0 would then run.
     */
    private static final String TAG_TASKID = "TaskID";
    //应用启动类型
    public static final int StartupType_Default = 0;
    /**
     * Startup-type codes run 0 through 4 as plain public ints, with 0 as the default; a caller
     * passes them wherever an int is expected, so the values must stay distinct.
     */
    public static final int StartupType_FromSharePage = 1;
    public static final int StartupType_FromInviteLink = 2;
    public static final int StartupType_FromPush = 3;
    public static final int StartupType_FromMobliePage = 4;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds it. This
     * field is set up when the singleton is created, which happens on the first getInstance()
     * call, so that thread runs every dispatched task. It must already have a Looper, or the
     * Handler constructor throws and the singleton is never created.
     */
    private Handler dispatchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message is expected to carry its task ID in its data Bundle; a message posted
            // without the TaskID key reads as task 0.
            Bundle data = msg.getData();
            int taskID = data.getInt(TAG_TASKID);
            // Runs on the Handler's Looper thread, so native task code executes there and not on
            // the thread that posted the ID.
            executeTask(taskID);
        }
    };

    private SHVRApp() {
    }

    /**
     * Posts the ID and returns at once; the task runs later, in posting order, on the Handler's
     * thread. For example, dispatchToMainThread(7) called from a worker queues a message, and then
     * handleMessage reads 7 and calls executeTask(7). If this is the very first getInstance() call
     * in the process, the caller's thread becomes the Handler's thread.
     */
    public static void dispatchToMainThread(int nTaskID) {
        Message message = new Message();
        Bundle data = new Bundle();
        data.putInt(TAG_TASKID, nTaskID);
        message.setData(data);

        // sendMessage with no delay appends to the tail of the Looper's queue, so two IDs
        // dispatched in sequence from one thread execute in that same order.
        getInstance().getDispatcher().sendMessage(message);
    }

    /**
     * Receives only the int ID, so anything else the task needs has to be found on the native side
     * from that number.
     */
    private native void executeTask(int taskID);

    //静态内部类持有单例
    private static class SingletonHolder {
        /**
         * The JVM initializes this holder class only on first access, in getInstance, and class
         * initialization runs once under the JVM's own locking. That gives lazy, one-time creation
         * with no explicit synchronization.
         */
        private static final SHVRApp instance = new SHVRApp();
    }

    /**
     * Every call returns the same object, so the Handler and any native state tied to this
     * instance are shared process-wide.
     */
    public static final SHVRApp getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Returns the same Handler that dispatchToMainThread uses. Any message a caller sends through
     * it also reaches handleMessage and is treated as a task ID, or as 0 if it has no TaskID key.
     */
    public Handler getDispatcher() {
        return dispatchHandler;
    }

    //设备类型
    public enum SHVRDeviceType {
        /**
         * Wire codes are 0 for Unknown, 1 for Android and 2 for IOS; getValue returns the number
         * given here.
         */
        SHVRDeviceType_Unknown(0),
        SHVRDeviceType_Android(1),
        SHVRDeviceType_IOS(2),
        ;

        private int intValue = 0;

        SHVRDeviceType(int value) {
            intValue = value;
        }

        /**
         * Converts a code back to a constant. Both 0 and any unlisted code, such as 5 or -1, give
         * Unknown, so Unknown.getValue() yields 0 even when the input was 5. The method is
         * private, so only code inside SHVRApp can call it from Java.
         */
        private static SHVRDeviceType getInstance(int data) {
            SHVRDeviceType type = SHVRDeviceType_Unknown;
            switch (data) {
                case 0:
                    type = SHVRDeviceType_Unknown;
                    break;
                case 1:
                    type = SHVRDeviceType_Android;
                    break;
                case 2:
                    type = SHVRDeviceType_IOS;
                    break;
                default:
                    type = SHVRDeviceType_Unknown;
                    break;
            }
            return type;
        }

        public int getValue() {
            return intValue;
        }
    }

    /**
     * Unknown uses -1 so that 0 can stand for no connection; notifyNetTypeChanged and SHVRAppInfo
     * take these constants.
     */
    public enum SHVRNetType {
        SHVRNetType_Unknown(-1),
        SHVRNetType_NotReachable(0),
        SHVRNetType_MOBILE(1),
        SHVRNetType_WIFI(2),;

        /**
         * This initializer is always replaced by the constructor argument; it only shows that -1
         * means unknown.
         */
        private int intValue = -1;

        SHVRNetType(int value) {
            intValue = value;
        }

        /**
         * The value -1 has no case of its own but falls through to default, which still gives
         * Unknown. For example, 2 maps to WIFI and 3 maps to Unknown. For every constant x,
         * getInstance(x.getValue()) returns x.
         */
        private static SHVRNetType getInstance(int data) {
            SHVRNetType type = SHVRNetType_Unknown;
            switch (data) {
                case 0:
                    type = SHVRNetType_NotReachable;
                    break;
                case 1:
                    type = SHVRNetType_MOBILE;
                    break;
                case 2:
                    type = SHVRNetType_WIFI;
                    break;
                default:
                    type = SHVRNetType_Unknown;
                    break;
            }
            return type;
        }

        public int getValue() {
            return intValue;
        }
    }

    /**
     * 定义App的属性的类
     */
    public static class SHVRAppInfo {
        /**
         * 是否通过推送第一次启动
         */
        private boolean isPush = false;
        /**
         * 网络类型
         */
        private SHVRNetType netType = SHVRNetType.SHVRNetType_WIFI;
        /**
         * 设备唯一ID
         */
        private String deviceId = "";
        /**
         * 应用程序内部文件的保存路径
         */
        private String dataDir = "";
        /**
         * 设备类型
         */
        private SHVRDeviceType deviceType = SHVRDeviceType.SHVRDeviceType_Unknown;
        /**
         * 屏幕像素宽度
         */
        private int screenWidth = 0;
        /**
         * 屏幕像素高度
         */
        private int screenHeight = 0;
        /**
         * 屏幕scale
         */
        private float scale = 1.0f;
        /**
         * app版本号
         */
        private String appVersion = "";
        /**
         * android ios
         */
        private String osType = "";
        /**
         * 操作系统版本号
         */
        private String osVersion = "";
        /**
         * 手机制造商 如apple google htc samsung huawei
         */
        private String mfo = "";
        /**
         * 手机型号以及操作系统
         */
        private String mfov = "";
        /**
         * CPU信息
         */
        private String cpu = "";
        /**
         * 渠道id
         */
        private int channelId = 0;
        /**
         * 产品名
         */
        private String product = "pelmenex";
        /**
         * 产品id
         */
        private int poid = 34;
        /**
         * 手机IMSI号码
         */
        private String imsi = "";
        /**
         * 手机IMEI号码
         */
        private String imei = "";
        /**
         * SIM卡号
         */
        private String simid = "";
        /**
         * 位置信息_纬度
         */
        private String latitude = "";
        /**
         * 位置信息_经度
         */
        private String longitude = "";
        /**
         * ca证书的所在路径
         */
        private String caPath = "";
        /**
         * 合作商partner
         */
        private String partner = "";
        /**
         * 设备名称
         */
        private String deviceName = "";

        /**
         * 设备mac地址
         */
        private String macAddress = "";

        /**
         * sdk回调app的监听
         */
        SHVRAppListener appListener = null;


        /**
         * Copies every argument into its field as is, with no checks, so a null argument replaces
         * the empty-string default with null. product and poid are not parameters and keep
         * "pelmenex" and 34 unless setProduct or setPoid is called.
         */
        public SHVRAppInfo(boolean _isPush, SHVRNetType _netType, String _deviceId, String _dataDir, SHVRDeviceType _deviceType,
                           int _screenWidth, int _screenHeight, float _scale, String _appVersion, String _osType, String _osVersion,
                           String _mfo, String _mfov, String _cpu, int _channelId, String _imsi, String _imei, String _simid, SHVRAppListener _appListener, String _longitude,
                           String _latitude, String caPath, String partner, String deviceName,String macAddress) {
            isPush = _isPush;
            // Overwrites the WIFI default, so the network type always comes from the caller and
            // may be null.
            netType = _netType;
            deviceId = _deviceId;
            dataDir = _dataDir;
            deviceType = _deviceType;
            screenWidth = _screenWidth;
            screenHeight = _screenHeight;
            scale = _scale;
            appVersion = _appVersion;
            osType = _osType;
            osVersion = _osVersion;
            mfo = _mfo;
            mfov = _mfov;
            cpu = _cpu;
            channelId = _channelId;
            imsi = _imsi;
            imei = _imei;
            simid = _simid;
            // appListener has no public setter, so outside this package the constructor is the
            // only way to set it.
            appListener = _appListener;
            // The parameter list puts _longitude before _latitude, but the fields are assigned by
            // name here. A caller who passes the coordinates in latitude-then-longitude order will
            // store them swapped.
            latitude = _latitude;
            longitude = _longitude;

            this.caPath = caPath;
            this.partner = partner;
            this.deviceName = deviceName;

            // macAddress is the last parameter and, like every other string here, is stored
            // without a null or format check.
            this.macAddress = macAddress;
        }

        public boolean isPush() {
            return isPush;
        }

        public void setPush(boolean isPush) {
            this.isPush = isPush;
        }

        public SHVRNetType getNetType() {
            return netType;
        }

        public void setNetType(SHVRNetType netType) {
            this.netType = netType;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDataDir() {
            return dataDir;
        }

        public void setDataDir(String dataDir) {
            this.dataDir = dataDir;
        }

        public SHVRDeviceType getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(SHVRDeviceType deviceType) {
            this.deviceType = deviceType;
        }

        public int getScreenWidth() {
            return screenWidth;
        }

        public void setScreenWidth(int screenWidth) {
            this.screenWidth = screenWidth;
        }

        public int getScreenHeight() {
            return screenHeight;
        }

        public void setScreenHeight(int screenHeight) {
            this.screenHeight = screenHeight;
        }

        public float getScale() {
            return scale;
        }

        public void setScale(float scale) {
            this.scale = scale;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public String getOsType() {
            return osType;
        }

        public void setOsType(String osType) {
            this.osType = osType;
        }

        public String getOsVersion() {
            return osVersion;
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }

        public String getMfo() {
            return mfo;
        }

        public void setMfo(String mfo) {
            this.mfo = mfo;
        }

        public String getMfov() {
            return mfov;
        }

        public void setMfov(String mfov) {
            this.mfov = mfov;
        }

        public String getCpu() {
            return cpu;
        }

        public void setCpu(String cpu) {
            this.cpu = cpu;
        }

        public int getChannelId() {
            return channelId;
        }

        public void setChannelId(int channelId) {
            this.channelId = channelId;
        }

        /**
         * Not set by the constructor; defaults to "pelmenex" until changed here.
         */
        public String getProduct() {
            return product;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        /**
         * Not set by the constructor; defaults to 34 until changed here.
         */
        public int getPoid() {
            return poid;
        }

        public void setPoid(int poid) {
            this.poid = poid;
        }

        public String getImsi() {
            return imsi;
        }

        public void setImsi(String imsi) {
            this.imsi = imsi;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getSimid() {
            return simid;
        }

        public void setSimid(String simid) {
            this.simid = simid;
        }

        /**
         * Returns the listener given at construction; it stays null if the caller passed null.
         */
        public SHVRAppListener getAppListener() {
            return appListener;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getCaPath() {
            return caPath;
        }

        public void setCaPath(String caPath) {
            this.caPath = caPath;
        }

        public String getPartner() {
            return partner;
        }

        public void setPartner(String partner) {
            this.partner = partner;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getMacAddress(){ return macAddress; }

        public void setMacAddress(String macAddress){ this.macAddress = macAddress; }

    }


    /**
     * Feedback payload passed to feedback(); the category is held as an enum, while the two texts
     * are kept exactly as given.
     */
    public static class SHVRFeedbackInfo {
        private SHVRFeedbackType type;
        private String suggest;
        private String contract;

        /**
         * Takes the category as an int code and converts it through SHVRFeedbackType.getInstance,
         * so an unknown code silently becomes Suggest instead of failing.
         */
        public SHVRFeedbackInfo(int type, String suggest, String contract) {
            // For example, a type of 0 becomes Suggest, so getType().getValue() later returns 1,
            // not 0.
            this.type = SHVRFeedbackType.getInstance(type);
            this.suggest = suggest;
            this.contract = contract;
        }

        public String getContract() {
            return contract;
        }

        public void setContract(String contract) {
            this.contract = contract;
        }

        public String getSuggest() {
            return suggest;
        }

        public void setSuggest(String suggest) {
            this.suggest = suggest;
        }

        public SHVRFeedbackType getType() {
            return type;
        }

        /**
         * Unlike the constructor, this takes the enum directly and applies no mapping.
         */
        public void setType(SHVRFeedbackType type) {
            this.type = type;
        }

    }

    /**
     * Codes start at 1; no constant uses 0.
     */
    public enum SHVRFeedbackType {
        //建议
        SHVRFeedbackType_Suggest(1),
        //使用体验反馈
        SHVRFeedbackType_Expierence(2),
        //闪退
        SHVRFeedbackType_Crash(3),
        //不能播放
        SHVRFeedbackType_CanNotPlay(4);

        private int intValue = 1;

        SHVRFeedbackType(int value) {
            intValue = value;
        }

        /**
         * The only public code-to-constant converter among these enums. Codes outside 1 to 4 fall
         * back to Suggest, just as 1 does, so getInstance(99) and getInstance(1) return the same
         * constant.
         */
        public static SHVRFeedbackType getInstance(int value) {
            SHVRFeedbackType type = SHVRFeedbackType_Suggest;

            switch (value) {
                case 1:
                    type = SHVRFeedbackType_Suggest;
                    break;
                case 2:
                    type = SHVRFeedbackType_Expierence;
                    break;
                case 3:
                    type = SHVRFeedbackType_Crash;
                    break;
                case 4:
                    type = SHVRFeedbackType_CanNotPlay;
                    break;
                default:
                    type = SHVRFeedbackType_Suggest;
                    break;
            }

            return type;
        }

        public int getValue() {
            return intValue;
        }
    }

    /**
     * Result payload of checkUpdate. The type is stored as an enum, and the version, url and time
     * strings are stored exactly as received.
     */
    public static class SHVRAppUpdateInfo {
        private SHVRAppUpdateType updateType;
        private String newVersion;
        private String url;
        private String updateTime;

        /**
         * Converts the int type through SHVRAppUpdateType.getInstance, so any code other than 1 or
         * 2 is stored as No.
         */
        public SHVRAppUpdateInfo(int type, String newVersion, String url, String updateTime) {
            this.updateType = SHVRAppUpdateType.getInstance(type);
            this.newVersion = newVersion;
            this.url = url;
            this.updateTime = updateTime;
        }

        public String getNewVersion() {
            return newVersion;
        }

        public void setNewVersion(String newVersion) {
            this.newVersion = newVersion;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public SHVRAppUpdateType getUpdateType() {
            return updateType;
        }

        public void setUpdateType(SHVRAppUpdateType updateType) {
            this.updateType = updateType;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

    /**
     * Wire codes are 0 for No, 1 for Normal and 2 for Force.
     */
    public enum SHVRAppUpdateType {
        SHVRAppUpdateType_No(0),
        SHVRAppUpdateType_Normal(1),
        SHVRAppUpdateType_Force(2);

        private int intValue = 0;

        SHVRAppUpdateType(int value) {
            intValue = value;
        }

        /**
         * The default branch only breaks, leaving the initial No in place; for example, 3 or -1
         * both become No.
         */
        private static SHVRAppUpdateType getInstance(int value) {
            SHVRAppUpdateType type = SHVRAppUpdateType_No;
            switch (value) {
                case 0:
                    type = SHVRAppUpdateType_No;
                    break;
                case 1:
                    type = SHVRAppUpdateType_Normal;
                    break;
                case 2:
                    type = SHVRAppUpdateType_Force;
                    break;
                default:
                    break;
            }
            return type;
        }

        public int getValue() {
            return intValue;
        }
    }

    /**
     * Three capability flags, fixed at construction and later changeable through setters,
     * delivered through SHVROnCheckVrSupportListener.
     */
    public static class SHVRSupportInfo {
        private boolean supportMediaCodec;
        private boolean supportH265;
        private boolean supportVr;

        public SHVRSupportInfo(boolean supportMediaCodec, boolean supportH265, boolean supportVr) {
            this.supportMediaCodec = supportMediaCodec;
            this.supportH265 = supportH265;
            this.supportVr = supportVr;
        }

        public boolean isSupportH265() {
            return supportH265;
        }

        public void setSupportH265(boolean supportH265) {
            this.supportH265 = supportH265;
        }

        public boolean isSupportMediaCodec() {
            return supportMediaCodec;
        }

        public void setSupportMediaCodec(boolean supportMediaCodec) {
            this.supportMediaCodec = supportMediaCodec;
        }

        public boolean isSupportVr() {
            return supportVr;
        }

        public void setSupportVr(boolean supportVr) {
            this.supportVr = supportVr;
        }
    }

    //视频信息
    public static class SHVRVideoInfo {
        //原画
        private long originalSize;
        /**
         * Each quality tier (original, super, high, normal) has its own size, url and vid triple;
         * a tier's fields are only meaningful together.
         */
        private String originalUrl;
        private long originalVid;
        //超清
        private long superSize;
        private String superUrl;
        private long superVid;
        //高清
        private long highSize;
        private String highUrl;
        private long highVid;
        //标清
        private long norSize;
        private String norUrl;
        private long norVid;
        //视频分类编号
        private String cateCode;
        //剧集id
        private long cid;
        //剧集名称
        private String albumName;
        //专辑id
        private long aid;
        //总时长
        private long totalDuration;
        //视频副名称
        private String videoSubName;
        //视频主名称
        private String videoName;
        //视频描述
        private String videoDesc;
        //UGC视频类型
        private int ugcVideoType;
        //视频来源
        private int site;
        //视频类型
        private int videoType;
        //视频长度类型
        private int videoLengthType;
        //是否扣费
        private int fee;
        //视频vid
        private long vid;
        //是否是vr视频
        private boolean isVR;
        //产品商信息
        private SHVRProducerInfo producerInfo;
        //播放次数
        private long playCount;
        private boolean isTrailer;
        //分享链接
        private String shareUrl;
        //分享图标链接
        private String shareImageUrl;

        /**
         * Takes its arguments in tier order (original, super, high, normal), each as size, url,
         * vid, followed by album, naming and type data. Every value is assigned unchanged. Many
         * neighbouring parameters are long, so two swapped arguments still compile and fail only
         * in the data.
         */
        public SHVRVideoInfo(long originalSize,
                             String originalUrl,
                             long originalVid,
                             long superSize,
                             String superUrl,
                             long superVid,
                             long highSize,
                             String highUrl,
                             long highVid,
                             long norSize,
                             String norUrl,
                             long norVid,
                             String cateCode,
                             long cid,
                             String albumName,
                             long aid,
                             long totalDuration,
                             String videoSubName,
                             String videoName,
                             String videoDesc,
                             int ugcVideoType,
                             int site,
                             int videoType,
                             int videoLengthType,
                             int fee,
                             long vid,
                             boolean isVR,
                             SHVRProducerInfo producerInfo,
                             long playCount,
                             boolean isTrailer,
                             String shareUrl,
                             String shareImageUrl
        ) {
            this.originalSize = originalSize;
            this.originalUrl = originalUrl;
            this.originalVid = originalVid;
            this.superSize = superSize;
            this.superUrl = superUrl;
            this.superVid = superVid;
            this.highSize = highSize;
            this.highUrl = highUrl;
            this.highVid = highVid;
            this.norSize = norSize;
            this.norUrl = norUrl;
            this.norVid = norVid;
            this.cateCode = cateCode;
            this.cid = cid;
            this.albumName = albumName;
            this.aid = aid;
            this.totalDuration = totalDuration;
            this.videoSubName = videoSubName;
            this.videoName = videoName;
            this.videoDesc = videoDesc;
            this.ugcVideoType = ugcVideoType;
            this.site = site;
            this.videoType = videoType;
            this.videoLengthType = videoLengthType;
            this.fee = fee;
            this.vid = vid;
            // isVR can be rewritten through either setVR or setVr; both spellings write this same
            // field.
            this.isVR = isVR;
            this.producerInfo = producerInfo;
            this.playCount = playCount;
            this.isTrailer = isTrailer;
            this.shareUrl = shareUrl;
            this.shareImageUrl = shareImageUrl;
        }

        public long getOriginalSize() {
            return originalSize;
        }

        public void setOriginalSize(long originalSize) {
            this.originalSize = originalSize;
        }

        public String getOriginalUrl() {
            return originalUrl;
        }

        public void setOriginalUrl(String originalUrl) {
            this.originalUrl = originalUrl;
        }

        public long getOriginalVid() {
            return originalVid;
        }

        public void setOriginalVid(long originalVid) {
            this.originalVid = originalVid;
        }

        public long getSuperSize() {
            return superSize;
        }

        public void setSuperSize(long superSize) {
            this.superSize = superSize;
        }

        public String getSuperUrl() {
            return superUrl;
        }

        public void setSuperUrl(String superUrl) {
            this.superUrl = superUrl;
        }

        public long getSuperVid() {
            return superVid;
        }

        public void setSuperVid(long superVid) {
            this.superVid = superVid;
        }

        public long getHighSize() {
            return highSize;
        }

        public void setHighSize(long highSize) {
            this.highSize = highSize;
        }

        public String getHighUrl() {
            return highUrl;
        }

        public void setHighUrl(String highUrl) {
            this.highUrl = highUrl;
        }

        public long getHighVid() {
            return highVid;
        }

        public void setHighVid(long highVid) {
            this.highVid = highVid;
        }

        public long getNorSize() {
            return norSize;
        }

        public void setNorSize(long norSize) {
            this.norSize = norSize;
        }

        public String getNorUrl() {
            return norUrl;
        }

        public void setNorUrl(String norUrl) {
            this.norUrl = norUrl;
        }

        public long getNorVid() {
            return norVid;
        }

        public void setNorVid(long norVid) {
            this.norVid = norVid;
        }

        public String getCateCode() {
            return cateCode;
        }

        public void setCateCode(String cateCode) {
            this.cateCode = cateCode;
        }

        public long getCid() {
            return cid;
        }

        public void setCid(long cid) {
            this.cid = cid;
        }

        public String getAlbumName() {
            return albumName;
        }

        public void setAlbumName(String albumName) {
            this.albumName = albumName;
        }

        public long getAid() {
            return aid;
        }

        public void setAid(long aid) {
            this.aid = aid;
        }

        public long getTotalDuration() {
            return totalDuration;
        }

        public void setTotalDuration(long totalDuration) {
            this.totalDuration = totalDuration;
        }

        public String getVideoSubName() {
            return videoSubName;
        }

        public void setVideoSubName(String videoSubName) {
            this.videoSubName = videoSubName;
        }

        public String getVideoName() {
            return videoName;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        public String getVideoDesc() {
            return videoDesc;
        }

        public void setVideoDesc(String videoDesc) {
            this.videoDesc = videoDesc;
        }

        public int getUgcVideoType() {
            return ugcVideoType;
        }

        public void setUgcVideoType(int ugcVideoType) {
            this.ugcVideoType = ugcVideoType;
        }

        public int getSite() {
            return site;
        }

        public void setSite(int site) {
            this.site = site;
        }

        public int getVideoType() {
            return videoType;
        }

        public void setVideoType(int videoType) {
            this.videoType = videoType;
        }

        public int getVideoLengthType() {
            return videoLengthType;
        }

        public void setVideoLengthType(int videoLengthType) {
            this.videoLengthType = videoLengthType;
        }

        public int getFee() {
            return fee;
        }

        public void setFee(int fee) {
            this.fee = fee;
        }

        public long getVid() {
            return vid;
        }

        public void setVid(long vid) {
            this.vid = vid;
        }

        public boolean isVR() {
            return isVR;
        }

        public void setVR(boolean VR) {
            isVR = VR;
        }

        /**
         * Same effect as setVR; either name writes isVR.
         */
        public void setVr(boolean VR) {
            isVR = VR;
        }

        public SHVRProducerInfo getProducerInfo() {
            return producerInfo;
        }

        public void setProducerInfo(SHVRProducerInfo producerInfo) {
            this.producerInfo = producerInfo;
        }

        public long getPlayCount() {
            return playCount;
        }

        public void setPlayCount() {
            playCount = playCount;
        }

        /**
         * The long parameter overload is the one that stores a new play count.
         */
        public void setPlayCount(long playCount) {
            this.playCount = playCount;
        }

        public boolean isTrailer() {
            return isTrailer;
        }

        public void setTrailer(boolean trailer) {
            isTrailer = trailer;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getShareImageUrl() {
            return shareImageUrl;
        }

        public void setShareImageUrl(String shareImageUrl) {
            this.shareImageUrl = shareImageUrl;
        }
    }

    //直播信息
    public static class SHVRLiveVideoInfo {
        //直播id
        private int liveId;
        //直播类型
        private int liveType;
        //名字
        private String name;
        //HLS地址
        private String hls;
        //直播状态
        private int status;
        //直播封面图
        private String livePic;
        //直播描述
        private String liveDesc;
        //是否是VR视频
        private boolean isVR;

        /**
         * Live payload delivered through SHVROnGetLiveVideoInfoListener. liveId and liveType are
         * the same pair of ints that getLiveVideoInfo takes. All values are stored without checks.
         */
        public SHVRLiveVideoInfo(int liveId,
                                 int liveType,
                                 String name,
                                 String hls,
                                 int status,
                                 String livePic,
                                 String liveDesc,
                                 boolean isVR
        ) {
            this.liveId = liveId;
            this.liveType = liveType;

            this.name = name;
            this.hls = hls;
            this.status = status;
            this.livePic = livePic;
            this.liveDesc = liveDesc;
            this.isVR = isVR;
        }

        public int getLiveId() {
            return liveId;
        }

        public void setLiveId(int liveId) {
            this.liveId = liveId;
        }

        public int getLiveType() {
            return liveType;
        }

        public void setLiveType(int liveType) {
            this.liveType = liveType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHls() {
            return hls;
        }

        public void setHls(String hls) {
            this.hls = hls;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getLivePic() {
            return livePic;
        }

        public void setLivePic(String livePic) {
            this.livePic = livePic;
        }

        public String getLiveDesc() {
            return liveDesc;
        }

        public void setLiveDesc(String liveDesc) {
            this.liveDesc = liveDesc;
        }

        public boolean isVR() {
            return isVR;
        }

        public void setVR(boolean VR) {
            isVR = VR;
        }
    }


    /**
     * 初始化app相关信息
     */
    public native void init(SHVRAppInfo _appInfo);


    /**
     * 反初始化
     */
    public native void unInit();


    /**
     * 获取视频信息
     *
     * @param userType 用户类型
     */
    public native void getVideoInfo(long vid, int userType, SHVROnGetVideoInfoListener listener);

    /**
     * Listener classes here are concrete classes with empty callbacks, not interfaces. A caller
     * subclasses one and overrides only the callback it needs; without an override, the delivered
     * result is simply discarded.
     */
    public static class SHVROnGetVideoInfoListener {
        public void onGetVideoInfo(SHVRVideoInfo videoInfo, SHVRResult result) {
        }
    }

    /**
     * 获取视频列表
     */
    public native void getVideoListInfo(long aid, int page, int pageSize, SHVRGetVideoListListener listener);

    /**
     * 获取有位置的视频列表
     */
    public native void getVideoListInfoByVid(long vid, long aid, int page, int pageSize, SHVRGetVideoListListener listener);

    /**
     * Shared by getVideoListInfo and getVideoListInfoByVid, so a single subclass can serve both
     * kinds of paged request.
     */
    public static class SHVRGetVideoListListener {
        public void onGetVideoList(SHVRVideoSeriesInfo videoSeriesInfo, SHVRResult result) {
        }
    }

    /**
     * 获取专辑信息
     */
    public native void getAlbumInfo(long aid, SHVRGetAlbumInfoListener listener);

    /**
     * Receives the album payload for getAlbumInfo together with its result.
     */
    public static class SHVRGetAlbumInfoListener {
        public void onGetAlbumInfo(SHVRAlbumInfo albumInfo, SHVRResult result) {
        }
    }

    /**
     * 获取下一个视频vid
     */
    public native void getNextVid(long vid, long aid, int type, final SHVRGetNextVidListener listener);

    /**
     * Delivers the next vid as a plain long beside the result, so a caller should look at the
     * result before using the number.
     */
    public static class SHVRGetNextVidListener {
        public void onGetNextVid(long vid, SHVRResult result) {
        }
    }

    /**
     * 获取直播信息
     */
    public native void getLiveVideoInfo(int liveId, int liveType, final SHVROnGetLiveVideoInfoListener listener);

    /**
     * Receives the SHVRLiveVideoInfo built for a getLiveVideoInfo request.
     */
    public static class SHVROnGetLiveVideoInfoListener {
        public void onGetLiveVideoInfo(SHVRLiveVideoInfo videoInfo, SHVRResult result) {
        }
    }


    /**
     * 获取相关推荐视频
     */
    public native void getRecommendInfo(long vid, long cid, long aid, int page, int pageSize, SHVRGetRecommendsListener listener);

    /**
     * Recommendations arrive as an ArrayList of list items for the page and page size that were
     * requested.
     */
    public static class SHVRGetRecommendsListener {
        public void onGetRecommends(ArrayList<SHVRVideoListItemInfo> videoList, SHVRResult result) {
        }
    }

    /**
     * 获取搜索提示
     */
    public native void getSearchTipList(String keyword, SHVRGetSearchTipListener listener);

    /**
     * Suggestions for a single keyword arrive as a list, alongside the result.
     */
    public static class SHVRGetSearchTipListener {
        public void onGetSearchTips(ArrayList<SHVRSearchTip> searchTipList, SHVRResult result) {
        }
    }

    /**
     * 搜索
     */
    public native void search(String key, int page, int pageSize, boolean isRoundSearch, int columnId, int categoryId, SHVRGetSearchResultListener listener);

    /**
     * A whole search page arrives as one SHVRSearchResult object.
     */
    public static class SHVRGetSearchResultListener {
        public void onGetSearchResult(SHVRSearchResult searchResult, SHVRResult result) {
        }
    }


    /**
     * 获取历史搜索
     */
    public native ArrayList<String> getSearchHistory();

    /**
     * 清理所有搜索历史
     */
    public native void clearSearchHistory();

    /**
     * 意见反馈
     */
    public native void feedback(SHVRFeedbackInfo feedbackInfo, SHVROnFeedbackListener listener);

    /**
     * Feedback returns no payload; the result is the only outcome.
     */
    public static class SHVROnFeedbackListener {
        public void onFeedback(SHVRResult result) {

        }
    }

    /**
     * 检查版本更新
     */
    public native void checkUpdate(SHVROnCheckUpdateListener listener);

    /**
     * Delivers the SHVRAppUpdateInfo, whose type may be No, together with the result.
     */
    public static class SHVROnCheckUpdateListener {
        public void onCheckedUpdate(SHVRAppUpdateInfo updateInfo, SHVRResult result) {

        }
    }

    /**
     * 检测VR/MediaCodec硬解/H265支持
     */
    public native void getVrSupport(SHVROnCheckVrSupportListener listener);

    /**
     * Delivers the three capability flags in an SHVRSupportInfo.
     */
    public static class SHVROnCheckVrSupportListener {
        public void onCheckedVrSupport(SHVRSupportInfo supportInfo, SHVRResult result) {

        }
    }

    /**
     * 网络类型切换通知
     */
    public native void notifyNetTypeChanged(SHVRApp.SHVRNetType nettype);

    /**
     * Unlike the per-request listeners, this one is supplied once inside SHVRAppInfo. It receives
     * the server time as a string alongside a result.
     */
    public static class SHVRAppListener {
        //获取服务器时间
        public void onGetServerTime(String serverTime, SHVRResult result) {

        }
    }

    /**
     * Sends the given token and notice-type strings; the outcome arrives only through the
     * listener's onPushUpload.
     */
    public native void pushUploadToken(String uploadToken, String pushNoticeType, SHVROnPushUploadTokenListener listener);

    /**
     * Carries only the result of pushUploadToken.
     */
    public static class SHVROnPushUploadTokenListener {
        public void onPushUpload(SHVRResult result) {
        }
    }

    //设置测试host，仅供测试使用
    public native void setTestServerHost(String host);

    /**
     * Reads back the host that setTestServerHost stored on the native side.
     */
    public native String getTestServerHost();

    /**
     * Native setter for the host; it takes the host as a string and returns nothing.
     */
    public native void setServerHost(String host);

    /**
     * Flag kept on the native side and read back by getUseTestServer.
     */
    public native void setUseTestServer(boolean use);

    /**
     * Returns the flag last set through setUseTestServer.
     */
    public native boolean getUseTestServer();

    //设置是否使用测试环境--------------- start
    // 是否测试搜索环境
    public native void setUseSearchTestServer(boolean use);

    /**
     * Paired with setUseSearchTestServer above; returns that flag's current native value.
     */
    public native boolean getUseSearchTestServer();

    // 是否测试历史记录
    public native void setUseHistoryTestServer(boolean use);

    /**
     * Paired with setUseHistoryTestServer; returns that flag.
     */
    public native boolean getUseHistoryTestServer();

    // 是否测试收藏
    public native void setUseFavoriteTestServer(boolean use);

    /**
     * Paired with setUseFavoriteTestServer; returns that flag.
     */
    public native boolean getUseFavoriteTestServer();

    // 是否测试用户中心
    public native void setUseUserTestServer(boolean use);

    /**
     * Paired with setUseUserTestServer; returns that flag.
     */
    public native boolean getUseUserTestServer();

    // 是否测试推送
    public native void setUsePushTestServer(boolean use);

    /**
     * Paired with setUsePushTestServer; returns that flag, closing the set of per-area
     * test-environment switches.
     */
    public native boolean getUsePushTestServer();
    //--------------- end
}
