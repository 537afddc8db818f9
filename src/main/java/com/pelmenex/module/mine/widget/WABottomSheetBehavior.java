/*
 * Extends the support library's bottom-sheet behavior with one flag that gates user dragging.
 * While touchEnabled is true, every overridden touch and nested-scroll callback defers to the
 * superclass. While it is false, the boolean callbacks return false and the void ones do nothing.
 * The sheet then neither intercepts touches nor follows a nested scrolling child, and state
 * changes made from code are untouched.
 */
package com.pelmenex.module.mine.widget;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * BottomSheetBehavior whose touch and nested scroll handling can be switched off.
 */
public class WABottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    private boolean touchEnabled  = true;

    public WABottomSheetBehavior(){
        super();
    }
    public WABottomSheetBehavior(Context context,AttributeSet attrs){
        super(context,attrs);
    }
    /**
     * The flag is read on each callback, so a change takes effect mid-gesture. Turning it off
     * during a nested scroll skips the superclass's onStopNestedScroll for that scroll.
     */
    public void setTouchEnabled(boolean touchEnabled){
        this.touchEnabled = touchEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        // Returning false leaves the touch stream with the child views, so the sheet never begins
        // a drag of its own.
        return touchEnabled ? super.onInterceptTouchEvent(parent, child, event) : false;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY) {
        return touchEnabled ? super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY) : false;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed) {
        if(touchEnabled) super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int nestedScrollAxes) {
        // Declining the nested scroll here means CoordinatorLayout sends this behavior no further
        // pre-scroll, fling or stop calls for that gesture.
        return touchEnabled ? super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes) : false;

    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target) {
        if(touchEnabled) super.onStopNestedScroll(coordinatorLayout, child, target);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        return touchEnabled ? super.onTouchEvent(parent, child, event) : false;
    }
}
