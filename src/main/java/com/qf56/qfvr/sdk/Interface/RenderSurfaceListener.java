package com.qf56.qfvr.sdk.Interface;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Told when the renderer's GL surface is created or changes size.
 */
public interface RenderSurfaceListener {
    void onRenderSurfaceCreate(GL10 gl, EGLConfig config);

    void onRenderSurfaceChanged(GL10 gl, int width, int height);
}
