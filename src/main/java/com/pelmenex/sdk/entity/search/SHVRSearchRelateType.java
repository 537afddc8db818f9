/*
 * Defines the int codes 1 to 3 for related, newest and hottest; no value is defined for zero.
 */
package com.pelmenex.sdk.entity.search;

/**
 * 视频搜索中的关联类型}
 *
 */
public class SHVRSearchRelateType {

    public static final int RELATE_TYPE_RELATED = 1;// 关联
    public static final int RELATE_TYPE_NEW     = 2;// 最新
    public static final int RELATE_TYPE_HOT     = 3;// 最热
}
