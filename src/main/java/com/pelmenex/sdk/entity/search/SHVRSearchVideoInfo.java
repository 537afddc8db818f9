package com.pelmenex.sdk.entity.search;

import java.util.ArrayList;

/**
 * 搜索结果的视频信息
 */
public class SHVRSearchVideoInfo {

	/**
	 * Result type returned by getSearchDataType. Unlike the other fields it has no comment giving
	 * its meaning, and it is the constructor's first argument.
	 */
	private int searchDataType;
	
	//视频来源
	private int site;
	//视频ID
	private long vid;
	//视频名称
	private String videoName;
	//专辑名称
	private String albumName;
	//专辑ID
	private long aid;
	//频道ID
	private long cid;
	//类别编码
	private String cateCode;
	//横版大图地址
	private String horBigPic;
	//横版高清图地址
	private String horHighPic;
	//竖版大图地址
	private String verBigPic;
	//竖版高清图地址
	private String verHighPic;
	
	private String picTip;
	
	//是否专辑
	private boolean isAlbum;
	
	//播放次数
	private long playCount;
	//播放时长
	private long totalDuration;
	
	//标签
	private ArrayList<String> metas;
	
	//是否vr
	private boolean isVr;
	//版式
	private int showType;
	//角标类型
	private int markType;
	//角标
	private String cornerMark;
	
	//是否付费
	private boolean isFee;
	
	/**
	 * Several neighbouring parameters share a type: vid, aid and cid are longs, and the four
	 * picture addresses are Strings. Swapping any two of them still compiles, so keep callers in
	 * this exact order.
	 */
	public SHVRSearchVideoInfo(int searchDataType, int site, long vid, String videoName, String albumName, 
			long aid, long cid, String cateCode, String horBigPic, String horHighPic, 
			String verBigPic, String verHighPic, String picTip, boolean isAlbum, 
			long playCount, long totalDuration, ArrayList<String> metas, boolean isVr, int showType, 
			int markType, String cornerMark, boolean isFee) {
		this.searchDataType = searchDataType;
		this.site = site;
		this.vid = vid;
		this.videoName = videoName;
		this.albumName = albumName;
		this.aid = aid;
		this.cid = cid;
		this.cateCode = cateCode;
		this.horBigPic = horBigPic;
		this.horHighPic = horHighPic;
		this.verBigPic = verBigPic;
		this.verHighPic = verHighPic;
		this.picTip = picTip;
		this.isAlbum = isAlbum;
		this.playCount = playCount;
		this.totalDuration = totalDuration;
		// Same list reference as the argument, matching setMetas.
		this.metas = metas;
		this.isVr = isVr;
		this.showType = showType;
		this.markType = markType;
		this.cornerMark = cornerMark;
		this.isFee = isFee;
	}
	
	/**
	 * 获得搜索结果类型
	 * @return 结果类型
	 */
	public int getSearchDataType() {
		return searchDataType;
	}

	public void setSearchDataType(int searchDataType) {
		this.searchDataType = searchDataType;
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
	 * 获得视频ID
	 * @return 视频ID
	 */
	public long getVid() {
		return vid;
	}

	/**
	 * 设置视频ID
	 * @param vid 视频ID
	 */
	public void setVid(long vid) {
		this.vid = vid;
	}

	/**
	 * 获得视频名称
	 * @return  视频名称
	 */
	public String getVideoName() {
		return videoName;
	}

	/**
	 * 设置视频名称
	 * @param videoName 视频名称
	 */
	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	/**
	 * 获得专辑名称
	 * @return 专辑名称
	 */
	public String getAlbumName() {
		return albumName;
	}
	
	/**
	 * 设置专辑名称
	 * @param albumName 专辑名称
	 */
	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	/**
	 * 获得专辑ID
	 * @return 专辑ID
	 */
	public long getAid() {
		return aid;
	}

	/**
	 * 设置专辑ID
	 * @param aid 专辑ID
	 */
	public void setAid(long aid) {
		this.aid = aid;
	}

	/**
	 * 获得频道ID
	 * @return 频道ID
	 */
	public long getCid() {
		return cid;
	}

	/**
	 * 设置频道ID
	 * @param cid 频道ID
	 */
	public void setCid(long cid) {
		this.cid = cid;
	}

	/**
	 * 获得类别编码
	 * @return 类别编码
	 */
	public String getCateCode() {
		return cateCode;
	}

	/**
	 * 设置类别编码
	 * @param cateCode 类别编码
	 */
	public void setCateCode(String cateCode) {
		this.cateCode = cateCode;
	}

	/**
	 * 获得横版大图地址
	 * @return 横版大图地址
	 */
	public String getHorBigPic() {
		return horBigPic;
	}

	/**
	 * 设置横版大图地址
	 * @param horBigPic 横版大图地址
	 */
	public void setHorBigPic(String horBigPic) {
		this.horBigPic = horBigPic;
	}

	/**
	 * 获得横版高清图
	 * @return 横版高清图地址
	 */
	public String getHorHighPic() {
		return horHighPic;
	}

	/**
	 * 设置横版高清图
	 * @param horHighPic 横版高清图地址
	 */
	public void setHorHighPic(String horHighPic) {
		this.horHighPic = horHighPic;
	}

	
	/**
	 * 获得竖版大图地址
	 * @return 竖版大图地址
	 */
	public String getVerBigPic() {
		return verBigPic;
	}

	/**
	 * 设置竖版大图地址
	 * @param verBigPic 竖版大图地址
	 */
	public void setVerBigPic(String verBigPic) {
		this.verBigPic = verBigPic;
	}

	/**
	 * 获得竖版高清图
	 * @return 竖版高清图地址
	 */
	public String getVerHighPic() {
		return verHighPic;
	}

	/**
	 * 设置竖版高清图
	 * @param verHighPic 竖版高清图地址
	 */
	public void setVerHighPic(String verHighPic) {
		this.verHighPic = verHighPic;
	}
	
	public String getPicTip() {
		return picTip;
	}

	public void setPicTip(String picTip) {
		this.picTip = picTip;
	}

	/**
	 * 获取是否专辑
	 * @return 是否专辑
	 */
	public boolean isAlbum() {
		return isAlbum;
	}

	/**
	 * 设置是否专辑
	 * @param isAlbum 是否专辑
	 */
	public void setAlbum(boolean isAlbum) {
		this.isAlbum = isAlbum;
	}

	/**
	 * 获得播放次数
	 * @return 播放次数
	 */
	public long getPlayCount() {
		return playCount;
	}

	/**
	 * 设置播放次数
	 * @param playCount 播放次数
	 */
	public void setPlayCount(long playCount) {
		this.playCount = playCount;
	}

	/**
	 * 获得视频总时长
	 * @return 视频总时长
	 */
	public long getTotalDuration() {
		return totalDuration;
	}

	/**
	 * 设置视频总时长
	 * @param totalDuration 视频总时长
	 */
	public void setTotalDuration(long totalDuration) {
		this.totalDuration = totalDuration;
	}

	/**
	 * 获得视频的类别标签
	 * @return 类别标签
	 */
	public ArrayList<String> getMetas() {
		// Returns the stored list itself. Edits made through it change this object.
		return metas;
	}

	/**
	 * 设置视频的类别标签
	 * @param metas 类别标签
	 */
	public void setMetas(ArrayList<String> metas) {
		// Keeps the reference without copying. Passing null is allowed and getMetas then returns
		// null.
		this.metas = metas;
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
	 * 获得版式
	 * @return 版式
	 */
	public int getShowType() {
		return showType;
	}

	/**
	 * 设置版式
	 * @param showType 版式
	 */
	public void setShowType(int showType) {
		this.showType = showType;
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
		// Any int is accepted. The mark type constant classes name only values 0 to 3.
		this.markType = markType;
	}

	/**
	 * 获取角标内容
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
