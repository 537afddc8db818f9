/*
 * Lists three detail view kinds: common, UGC and TV.
 */
package com.pelmenex.module.vrmidia.widget.detail;

public enum DetailViewType {
    DETAIL_VIEW_TYPE_COMMON,
    DETAIL_VIEW_TYPE_UGC,
    DETAIL_VIEW_TYPE_TV
}
