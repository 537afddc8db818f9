package com.pelmenex.sdk;

/**
 * 影片播放记录
 *
 */
public class SHVRPlayRecord {
    /**
     * Lazy holder: the only SHVRPlayRecord is built on the first getInstance call. JVM class
     * initialisation keeps that to one creation.
     */
    private static class SingletonHolder{
        private static final SHVRPlayRecord INSTANCE = new SHVRPlayRecord();
    }
    /**
     * Private, so every native record call goes through the getInstance object.
     */
    private SHVRPlayRecord(){}
    public static final SHVRPlayRecord getInstance(){
    	return SingletonHolder.INSTANCE;
    }

    /**
     * 添加在线视频播放记录
     * @param vid 影片id
     * @param time 播放时间
     */
    public native void addOnline(long vid, int time);

    /**
     * 移除在线视频播放记录
     * @param vid 视频id
     */
    public native void removeOnline(long vid);

    /**
     * 查找一个视频的播放记录
     * @param vid 视频id
     * @return 播放位置
     */
    public native int recordOnline(long vid);

    /**
     * 添加本地视频播放记录
     * @param filePath 文件路径
     * @param time 时间点
     */
    public native void addLocal(String filePath, int time);

    /**
     * 移除本地视频播放记录
     * @param filePath 文件路径
     */
    public native void removeLocal(String filePath);

    /**
     * 查找一个本地视频的播放记录
     * @param filePath 文件路径
     * @return 播放位置
     */
    public native int recordLocal(String filePath);


}
