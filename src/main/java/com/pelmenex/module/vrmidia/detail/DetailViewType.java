/*
 * Enumerates three detail view kinds: COMMON, UGC and TV, with no extra state.
 */
package com.pelmenex.module.vrmidia.detail;

public enum DetailViewType {
    DETAIL_VIEW_TYPE_COMMON,
    DETAIL_VIEW_TYPE_UGC,
    DETAIL_VIEW_TYPE_TV
}
