// Stand-in for Rajawali's Camera (the Rajawali served on Maven Central lacks the API the code
// calls): a scene's point of view, with its transform and field of view (degrees).
package org.rajawali3d.cameras;

import org.rajawali3d.ATransformable3D;

public class Camera extends ATransformable3D {
    private double mFieldOfView = 45;

    public void setFieldOfView(double fieldOfView) {
        mFieldOfView = fieldOfView;
    }

    public double getFieldOfView() {
        return mFieldOfView;
    }
}
