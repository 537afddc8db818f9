// Stand-in for Rajawali's RajawaliScene (the Rajawali served on Maven Central lacks the API the
// code calls): a camera and the objects in the scene. Nothing is drawn, so there is no GL state.
package org.rajawali3d.scene;

import org.rajawali3d.Object3D;
import org.rajawali3d.cameras.Camera;

import java.util.ArrayList;
import java.util.List;

public class RajawaliScene {
    private final Camera mCamera = new Camera();
    private final List<Object3D> mChildren = new ArrayList<Object3D>();

    public Camera getCamera() {
        return mCamera;
    }

    /** Adds the object unless it is already in the scene; true when added. */
    public boolean addChild(Object3D child) {
        if (child == null || mChildren.contains(child)) {
            return false;
        }
        return mChildren.add(child);
    }

    public boolean removeChild(Object3D child) {
        return mChildren.remove(child);
    }

    public List<Object3D> getChildren() {
        return new ArrayList<Object3D>(mChildren);
    }

    /** There is no GL context whose state could be reset. */
    public void resetGLState() {
    }
}
