/*
 * Integer corner-mark codes 0, 1 and 2, the same values as the first three list-item codes.
 */
package com.pelmenex.sdk.entity.search;

public class VideoMarkType {

	public static final int VIDEO_MARK_TYPE_DEFAULT = 0;//无角标
	public static final int VIDEO_MARK_TYPE_VIP = 1;//VIP
	public static final int VIDEO_MARK_TYPE_NEW = 2;//NEW
	
}
