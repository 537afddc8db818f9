/*
 * ViewPager that, once given its enclosing pull layout, stops that layout from intercepting a
 * gesture that starts on the pager, so the pager keeps handling it.
 */
package com.pelmenex.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * ViewPager兼容下下拉SCrollView的滑动
 */
public class ViewPagerCompat extends ViewPager {

    private ViewGroup parentLayout;

    public ViewPagerCompat(Context context) {
        super(context);
    }

    public ViewPagerCompat(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each touch-down blocks parent interception for the gesture, and a cancel lifts
                // the block again; with no parent set, touches pass straight to the pager.
                if (parentLayout != null) {
                    parentLayout.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (parentLayout != null) {
                    parentLayout.requestDisallowInterceptTouchEvent(false);
                }
        }
        return super.dispatchTouchEvent(event);
    }

    public void setParentPullLayout(ViewGroup layout) {
        parentLayout = layout;
    }
}
