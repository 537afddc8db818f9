/*
 * RecyclerView subclass whose three constructors only forward to RecyclerView, so it behaves
 * exactly like a plain RecyclerView and can be declared in layouts.
 */
package com.pelmenex.module.search.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/************************************************************
 * 1、类名称 : 搜索结果显示view
 ***********************************************************/
public class SearchPageView extends RecyclerView {
    public SearchPageView(Context context) {
        super(context);
    }

    /**
     * This two-argument form is the constructor layout inflation uses when the view is declared in
     * XML.
     */
    public SearchPageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchPageView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
