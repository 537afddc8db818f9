package com.qf56.qfvr.sdk.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.qf56.qfvr.sdk.vrlib.VRVideoRender;

/**
 * The surface a VR video is shown on. Its holder tells the callback when the surface exists, and
 * finger drags turn the view of the render that the player attaches. It keeps the play mode
 * across the players that use it.
 */
public class VRVideoSurfaceView extends SurfaceView {
    private VRVideoRender mRender;
    /** The mode last set by a player on this surface; the next player starts in it. */
    private VRPlayerMode mPlayMode = VRPlayerMode.VRSingle360Mode;
    private final GestureDetector mGestureDetector;

    public VRVideoSurfaceView(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return mRender != null;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The render drops the drag itself while touch is off or the picture is flat.
                if (mRender != null) {
                    mRender.updateRotation(distanceX, distanceY);
                }
                return mRender != null;
            }
        });
    }

    public void setCallback(SurfaceHolder.Callback callback) {
        getHolder().addCallback(callback);
    }

    public void setVideoRender(VRVideoRender render) {
        mRender = render;
    }

    public VRPlayerMode getPlayMode() {
        return mPlayMode;
    }

    public void setPlayMode(VRPlayerMode mode) {
        mPlayMode = mode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
