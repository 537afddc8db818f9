package com.qf56.qfvr.sdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.qf56.qfvr.sdk.vrlib.VRPictureRender;

/**
 * VR picture view: shows a bitmap through a VRPictureRender, flat (VRNomalMode), on a 360-degree
 * sphere (VRSingle360Mode) or side by side for VR glasses (VRDouble360Mode). The view's lifecycle
 * stands for the render surface: attached = created, sized = changed (the scene is built the first
 * time), detached = destroyed.
 */
public class VRImageView extends View {
    private VRPictureRender renderer;
    private VRPlayerMode playerMode = VRPlayerMode.VRSingle360Mode;
    private boolean sceneReady;

    public VRImageView(Context context) {
        this(context, null);
    }

    public VRImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setKeepScreenOn(true);
        renderer = new VRPictureRender(context);
    }

    public void setImageBitmap(Bitmap bitmap) {
        renderer.setImageBitmap(bitmap);
    }

    public VRPlayerMode getPlayerMode() {
        return playerMode;
    }

    /**
     * Before the scene exists the mode is only kept; it is applied once the scene is built.
     */
    public void setPlayerMode(VRPlayerMode mode) {
        playerMode = mode;
        if (sceneReady) {
            applyPlayerMode();
        }
    }

    /**
     * Back to the starting view: camera and sphere to identity, touch turns cleared.
     */
    public void visualReset() {
        renderer.positionRefix(false);
    }

    public void onResume() {
        renderer.onResume();
    }

    public void onPause() {
        renderer.onPause();
    }

    private void applyPlayerMode() {
        if (playerMode == VRPlayerMode.VRNomalMode) {
            renderer.planePlay();
        } else {
            renderer.vr360Play();
        }
        renderer.setBinocularMode(playerMode == VRPlayerMode.VRDouble360Mode);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        renderer.onSurfaceCreated(null, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        renderer.onSurfaceChanged(null, w, h);
        sceneReady = true;
        applyPlayerMode();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        renderer.onSurfaceDestroyed();
    }
}
