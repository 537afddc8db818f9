/*
 * Carries a one-based filter tab position, posted on the event bus when a search-result filter tab
 * is selected.
 */
package com.pelmenex.module.search.model;

/************************************************************
 * 1、类名称 : 搜索结果筛选卡tab选中通知事件
 ***********************************************************/
public class FilterSelectedEvent {
    private int index = 1;

    public FilterSelectedEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
