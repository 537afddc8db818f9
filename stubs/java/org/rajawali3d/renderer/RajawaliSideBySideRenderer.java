// Stand-in for the side-by-side (two-eye) renderer of the Rajawali build the code was made with
// (not on Maven Central; the served Rajawali has no such class). It renders nothing: there is no
// GL here. It keeps the scene (camera and objects) and runs the renderer's steps in order:
// - onSurfaceChanged: the first time, or after reset(), initScene() builds the scene; then
//   rendering starts;
// - onRender(deltaTime), one frame: for each eye, onPreRender(RenderType_Left / _Right) then
//   render(deltaTime), which draws nothing;
// - setCameraOrientation turns the camera both eyes look through.
package org.rajawali3d.renderer;

import android.content.Context;

import org.rajawali3d.cameras.Camera;
import org.rajawali3d.math.Quaternion;
import org.rajawali3d.scene.RajawaliScene;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class RajawaliSideBySideRenderer {
    public enum RenderType { RenderType_Normal, RenderType_Left, RenderType_Right }

    protected Context mContext;
    protected boolean mSceneInitialized;
    /** Distance between the eyes, in scene units. */
    protected final double mEyeDistance;

    private final List<RajawaliScene> mScenes = new ArrayList<RajawaliScene>();
    private boolean mRendering;

    public RajawaliSideBySideRenderer(Context context, double eyeDistance) {
        mContext = context;
        mEyeDistance = eyeDistance;
        mScenes.add(new RajawaliScene());
    }

    public RajawaliScene getCurrentScene() {
        return mScenes.get(0);
    }

    public RajawaliScene getScene(int index) {
        return mScenes.get(index);
    }

    public Camera getCurrentCamera() {
        return getCurrentScene().getCamera();
    }

    public void setCameraOrientation(Quaternion orientation) {
        getCurrentCamera().setOrientation(orientation);
    }

    /** Builds the scene; subclasses add their objects and call this last. */
    protected void initScene() {
    }

    /** Drops the scene: the next onSurfaceChanged builds a new one. */
    public void reset() {
        stopRendering();
        mScenes.set(0, new RajawaliScene());
        mSceneInitialized = false;
    }

    public void startRendering() {
        mRendering = true;
    }

    public void stopRendering() {
        mRendering = false;
    }

    public boolean isRendering() {
        return mRendering;
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (!mSceneInitialized) {
            initScene();
            mSceneInitialized = true;
        }
        startRendering();
    }

    public void onSurfaceDestroyed() {
        stopRendering();
    }

    /** One frame, both eyes. */
    protected void onRender(double deltaTime) {
        onPreRender(RenderType.RenderType_Left);
        render(deltaTime);
        onPreRender(RenderType.RenderType_Right);
        render(deltaTime);
    }

    /** Called before each eye (or the single view) is drawn. */
    protected void onPreRender(RenderType type) {
    }

    /** Draws the current scene: nothing, as there is no GL here. */
    protected void render(double deltaTime) {
    }
}
