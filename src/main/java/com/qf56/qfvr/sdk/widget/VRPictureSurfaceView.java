/*
 * Shows a VR panorama picture through a PictureRenderer that is registered as both the view's
 * renderer and its surface renderer, starting in single-screen mode with the settings button
 * hidden. Touch events go to a GestureDetector first. Drags turn the picture through
 * renderer.scroll unless the gyroscope is on, in which case the event falls through to the base
 * view.
 */
package com.qf56.qfvr.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.qf56.qfvr.sdk.listener.VRSurfaceListener;
import com.qf56.qfvr.sdk.rajawali.RajawaliCardboardView;
import com.qf56.qfvr.sdk.renderer.PictureRenderer;

/**
 * VR全景图
 */

public class VRPictureSurfaceView extends RajawaliCardboardView {
    private PictureRenderer renderer;
    private GestureDetector gestureDetector;

    public VRPictureSurfaceView(Context context) {
        this(context, null);
    }

    public VRPictureSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.setKeepScreenOn(true);
        renderer = new PictureRenderer(context);
        setRenderer(renderer);
        setSurfaceRenderer(renderer);

        setVRModeEnabled(false);
        setSettingsButtonEnabled(false);

        gestureDetector = new GestureDetector(new GestureListener());
    }

    public boolean isGyroEnable() {
        return renderer.isGyroEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return (gestureDetector.onTouchEvent(event)) || super.onTouchEvent(event);
    }

    public void setGyroEnable(boolean enable) {
        renderer.setGyroEnabled(enable);
    }

    /**
     * @param mode 单屏还是双屏模式
     */
    public void setVRMode(ViewMode mode) {
        // Only ViewMode.VRMode turns on double-screen mode; any other value, including null, gives
        // single-screen.
        setVRModeEnabled(mode == ViewMode.VRMode);
    }

    /**
     * 设置Surface回调
     */
    public void setVRSurfaceListener(VRSurfaceListener surface) {
        if (renderer != null)
            renderer.setVRSurfaceListener(surface);
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true for the down event makes the detector keep reporting the following
            // moves; without it onScroll would never fire.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // 陀螺仪开启时不响应手势拖动
            if (renderer.isGyroEnabled()) {
                return false;
            } else {
                // distanceX and distanceY are the movement since the previous scroll callback, so
                // the renderer receives small increments rather than totals from the touch-down
                // point.
                renderer.scroll(distanceX, distanceY);
                return true;
            }
        }
    }
}
