/*
 * Keeps a ListView from taking over horizontal drags, so a child that scrolls sideways receives
 * them, while vertical drags still scroll the list.
 */
package com.pelmenex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView兼容横向滑动的子View：横向拖动不被列表拦截，留给子View（如Banner）处理
 */
public class HorizonCompatListView extends ListView {

    private float downX;
    private float downY;

    public HorizonCompatListView(Context context) {
        super(context);
    }

    public HorizonCompatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The touch-down point is the origin for the whole gesture, and each move is
                // compared with it, not with the previous move.
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag more horizontal than vertical stays with the child.
                if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    return false;
                }
                break;
        }
        // Other cases, including ties such as a 10 px by 10 px move, get the ListView's usual
        // intercept decision.
        return super.onInterceptTouchEvent(ev);
    }
}
