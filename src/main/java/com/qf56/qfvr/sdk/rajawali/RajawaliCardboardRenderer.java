/*
 * Turns the Rajawali camera to follow the phone's head tracker. It then renders either one normal
 * pass or the base class's side-by-side eye pair. Each onRender call reads the tracker's latest
 * head view, inverts it and hands it to onDrawEye, which subclasses may override to change how the
 * orientation is applied. Tracking starts in onResume and stops in onPause and onSurfaceDestroyed.
 * An optional listener hears about surface creation and size changes after the base class has
 * handled them.
 */
package com.qf56.qfvr.sdk.rajawali;

import android.content.Context;

import com.google.vr.sdk.base.sensors.HeadTracker;
import com.qf56.qfvr.sdk.Interface.RenderSurfaceListener;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.rajawali3d.math.Matrix4;
import org.rajawali3d.math.Quaternion;
import org.rajawali3d.renderer.RajawaliSideBySideRenderer;

public class RajawaliCardboardRenderer extends RajawaliSideBySideRenderer {
    protected double deltaTime;
    protected Matrix4 eyeMatrix = new Matrix4();
    protected Quaternion eyeQuaternion = new Quaternion();
    /**
     * Defaults to false, so a single view is drawn until setBinocularMode(true) is called;
     * subclasses can also force side-by-side through isRenderSideBySide.
     */
    private boolean isBinocularMode;
    private HeadTracker headTracker;
    protected float[] mHeadViewMatrix;
    private Matrix4 mHeadMatrix = new Matrix4();
    private RenderSurfaceListener mRenderSurfaceListener;

    public RajawaliCardboardRenderer(Context context) {
        this(context, 0.06d);
    }

    public RajawaliCardboardRenderer(Context context, double eyeDistance) {
        super(context, eyeDistance);
        this.headTracker = HeadTracker.createFromContext(context);
        this.mHeadViewMatrix = new float[16];
    }

    public boolean getBinocularMode() {
        return this.isBinocularMode;
    }

    protected boolean isRenderSideBySide() {
        return getBinocularMode();
    }

    public void onDrawEye(float[] eyeView) {
        this.eyeMatrix.setAll(eyeView);
        this.eyeQuaternion.fromMatrix(this.eyeMatrix);
        // Side-by-side mode goes through the base class's setCameraOrientation; otherwise only the
        // current camera is turned.
        if (isRenderSideBySide()) {
            setCameraOrientation(this.eyeQuaternion);
        } else {
            getCurrentCamera().setOrientation(this.eyeQuaternion);
        }
    }

    public void onPause() {
        stopRendering();
        this.headTracker.stopTracking();
    }

    protected void onRender(double deltaTime) {
        this.headTracker.getLastHeadView(this.mHeadViewMatrix, 0);
        this.mHeadMatrix.setAll(this.mHeadViewMatrix);
        // The head view is inverted so the camera turns with the head instead of applying the
        // opposite rotation.
        this.mHeadMatrix.inverse();
        onDrawEye(this.mHeadMatrix.getFloatValues());
        if (isRenderSideBySide()) {
            super.onRender(deltaTime);
        } else {
            // The single-view path still calls onPreRender with RenderType_Normal, so subclasses
            // can set up for a full-frame pass before render.
            onPreRender(RenderType.RenderType_Normal);
            render(deltaTime);
        }
        this.deltaTime = deltaTime;
    }

    public void onResume() {
        // GL state is reset and rendering restarted only once a scene exists; head tracking starts
        // in either case.
        if (this.mSceneInitialized) {
            getCurrentScene().resetGLState();
            startRendering();
        }
        this.headTracker.startTracking();
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        super.onSurfaceChanged(gl, width, height);
        if (this.mRenderSurfaceListener != null) {
            this.mRenderSurfaceListener.onRenderSurfaceChanged(gl, width, height);
        }
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
        if (this.mRenderSurfaceListener != null) {
            this.mRenderSurfaceListener.onRenderSurfaceCreate(gl, config);
        }
    }

    public void onSurfaceDestroyed() {
        super.onSurfaceDestroyed();
        this.headTracker.stopTracking();
    }

    public void setBinocularMode(boolean isBinocularMode) {
        this.isBinocularMode = isBinocularMode;
    }

    public void setRenderSurfaceListener(RenderSurfaceListener renderSurfaceListener) {
        this.mRenderSurfaceListener = renderSurfaceListener;
    }
}
