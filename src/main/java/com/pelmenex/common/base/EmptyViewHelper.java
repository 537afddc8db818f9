/*
 * Manages an empty-state view kept in a ViewStub: the stub is inflated on first use, its text is
 * set from two string resources, and hide sets it to GONE. A single confirmed tap anywhere on the
 * inflated view calls the RetryListener. The gesture detector exists only after inflation, so show
 * or showEmptyText must run before any touch is handled.
 */
package com.pelmenex.common.base;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.pelmenex.R;
import com.pelmenex.common.utils.StringUtil;

public class EmptyViewHelper implements View.OnTouchListener {
    private TextView          emptyText;
    private ViewStub          emptyStub;
    private View              emptyView;
    protected RetryListener retryListener;
    private GestureDetector   gestureDetector;

    public EmptyViewHelper(ViewStub stub) {
        emptyStub = stub;
    }

    public void show() {
        // A ViewStub can be inflated only once, so the inflated view is cached and later calls do
        // nothing.
        if (emptyView == null) {
            emptyView = emptyStub.inflate();
            initView(emptyView);
        }
    }

    public void showEmptyText(int firstTextId, int secondTextId) {
        show();
        if (emptyView != null) {
            if (emptyView.getVisibility() != View.VISIBLE) {
                emptyView.setVisibility(View.VISIBLE);
            }
            StringUtil.setEmptyText(emptyText, firstTextId, secondTextId);
        }
    }

    /**
     * Runs once, right after inflation; emptyView is already assigned, so the field and the
     * parameter are the same view. Subclasses extend this to find more views.
     */
    protected void initView(View emptyView) {
        emptyText = (TextView) emptyView.findViewById(R.id.tv_empty);
        this.emptyView.setOnTouchListener(this);
        // Every touch on the empty view is passed to this detector through onTouch.
        gestureDetector = new GestureDetector(this.emptyView.getContext(), new TapListener());
    }

    public void setRetryListener(RetryListener listener) {
        retryListener = listener;
    }

    public void hide() {
        if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }
    }

    private class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on the down event lets the detector see the rest of the gesture;
            // without it onSingleTapConfirmed would not fire.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A tap with no listener set is still consumed.
            if (retryListener != null) {
                retryListener.onRetry();
            }
            return true;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's result is true for the down event, so the view keeps getting the rest of
        // the gesture.
        return gestureDetector.onTouchEvent(event);
    }

    public interface RetryListener {
        void onRetry();
    }
}
