/*
 * Integer codes for the corner-mark type of an item in a video list: none is 0, then VIP 1, NEW 2
 * and preview 3.
 */
package com.pelmenex.sdk.entity.search;

/**
 * 视频列表中视频的角标类型
 */
public class VideoItemMarkType {

	public static final int VIDEO_ITEM_MARK_TYPE_DEFAULT = 0;//无角标
	public static final int VIDEO_ITEM_MARK_TYPE_VIP = 1;//VIP
	public static final int VIDEO_ITEM_MARK_TYPE_NEW = 2;//NEW
	public static final int VIDEO_ITEM_MARK_TYPE_PREVIEW = 3;//预览
	
}
