package com.pelmenex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull-to-refresh layout that skips its own pull handling while a child has disallowed touch interception
 *
 */

public class SHSwipeRefreshLayout extends PtrFrameLayout {

    private boolean interceptDisallowed = false;

    public SHSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // ACTION_UP or ACTION_CANCEL clears the flag, so the next gesture starts with pull handling
                // back on.
                requestDisallowInterceptTouchEvent(false);
                break;
        }
        return interceptDisallowed ? this.dispatchTouchEventSupper(ev) : super.dispatchTouchEvent(ev);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // The flag is stored before it is passed up, so that dispatchTouchEvent picks the path
        // without pull handling.
        this.interceptDisallowed = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }
}
