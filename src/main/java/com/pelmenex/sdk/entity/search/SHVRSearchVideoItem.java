package com.pelmenex.sdk.entity.search;

/**
 * 搜索结果中的正片视频信息
 */
public class SHVRSearchVideoItem {

	/**
	 * Fields mirror a subset of SHVRSearchVideoInfo, plus order and name parts for a single
	 * episode.
	 */
	private int site;// 视频来源
	
	private long vid; // 视频ID:vid
	private long aid; // 视频专辑ID:aid
	
	//正片序号
	private int videoOrder;
	//视频全称
	private String videoName;
	//正片第一个名字
	private String videoFirstName;
	//正片第二个名字
	private String videoSubName;
	//上映日期
	private String showDate;
	
	//角标
	private String cornerMark;
	//角标类型
	private int markType;
	//是否vr
	private boolean isVr;
	//是否付费
	private boolean isFee;

	/**
	 * Five String parameters in a row (videoName, videoFirstName, videoSubName, showDate,
	 * cornerMark) and two adjacent longs (vid, aid). A swapped argument compiles silently.
	 */
	public SHVRSearchVideoItem(int site, long vid, long aid, int videoOrder, String videoName, String videoFirstName, String videoSubName,
			String showDate, String cornerMark, int markType, boolean isVr, boolean isFee){
		this.site = site;
		this.vid = vid;
		this.aid = aid;
		
		this.videoOrder = videoOrder;
		this.videoName = videoName;
		this.videoFirstName = videoFirstName;
		this.videoSubName = videoSubName;
		this.showDate = showDate;
		
		this.cornerMark = cornerMark;
		this.markType = markType;
		this.isVr = isVr;
		this.isFee = isFee;
	}
	
	/**
	 * 获得视频来源
	 * @return 视频来源
	 */
	public int getSite() {
		return site;
	}
	
	/**
	 * 设置视频来源
	 * @param site 视频来源
	 */
	public void setSite(int site) {
		this.site = site;
	}

	/**
	 * 获得视频ID:vid
	 * @return 视频ID:vid
	 */
	public long getVid() {
		return vid;
	}

	/**
	 * 设置视频ID:vid
	 * @param vid 视频ID:vid
	 */
	public void setVid(long vid) {
		this.vid = vid;
	}

	/**
	 * 获得视频专辑ID:aid
	 * @return 视频专辑ID:aid
	 */
	public long getAid() {
		return aid;
	}

	/**
	 * 设置视频专辑ID:aid
	 * @param aid 视频专辑ID:aid
	 */
	public void setAid(long aid) {
		this.aid = aid;
	}

	/**
	 * 获得正片序号
	 * @return 正片序号
	 */
	public int getVideoOrder() {
		return videoOrder;
	}

	/**
	 * 设置正片序号
	 * @param videoOrder 正片序号
	 */
	public void setVideoOrder(int videoOrder) {
		this.videoOrder = videoOrder;
	}

	/**
	 * 获得视频全称
	 * @return 视频全称
	 */
	public String getVideoName() {
		return videoName;
	}

	/**
	 * 设置视频全称
	 * @param videoName 视频全称
	 */
	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	/**
	 * 获得正片第一个名字
	 * @return 正片第一个名字
	 */
	public String getVideoFirstName() {
		return videoFirstName;
	}
	
	/**
	 * 设置正片第一个名字
	 * @param videoFirstName 正片第一个名字
	 */

	public void setVideoFirstName(String videoFirstName) {
		this.videoFirstName = videoFirstName;
	}

	/**
	 * 获得正片第二个名字
	 * @return 正片第二个名字
	 */
	public String getVideoSubName() {
		return videoSubName;
	}

	/**
	 * 设置正片第二个名字
	 * @param videoSubName 正片第二个名字
	 */
	public void setVideoSubName(String videoSubName) {
		this.videoSubName = videoSubName;
	}

	/**
	 * 获得上映日期
	 * @return 上映日期
	 */
	public String getShowDate() {
		// Stored as the raw string. No date parsing or format check happens here.
		return showDate;
	}

	/**
	 * 设置上映日期
	 * @param showDate 上映日期
	 */
	public void setShowDate(String showDate) {
		this.showDate = showDate;
	}

	/**
	 * 获得角标内容
	 * @return 角标内容
	 */
	public String getCornerMark() {
		return cornerMark;
	}

	/**
	 * 设置角标内容
	 * @param cornerMark 角标内容
	 */
	public void setCornerMark(String cornerMark) {
		this.cornerMark = cornerMark;
	}

	/**
	 * 获得角标的种类
	 * @return 角标的种类
	 */
	public int getMarkType() {
		return markType;
	}

	/**
	 * 设置角标的种类
	 * @param markType 角标的种类
	 */
	public void setMarkType(int markType) {
		// Any int is accepted. Only 0 to 3 are named in the mark type constants.
		this.markType = markType;
	}

	/**
	 * 是否为VR视频 
	 * @return true：是vr视频，false：非vr视频
	 */
	public boolean isVr() {
		return isVr;
	}

	/**
	 * 是否为vr视频
	 * @param isVr true：是vr视频，false：非vr视频
	 */
	public void setVr(boolean isVr) {
		this.isVr = isVr;
	}

	/**
	 * 是否付费视频
	 * @return true：付费，false：免费
	 */
	public boolean isFee() {
		return isFee;
	}

	/**
	 * 是否付费视频
	 * @param isFee true：付费，false：免费
	 */
	public void setFee(boolean isFee) {
		this.isFee = isFee;
	}

}
