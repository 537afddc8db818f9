// Stand-in for Rajawali's ATransformable3D (the Rajawali served on Maven Central lacks the API
// the code calls): position, orientation and scale of a camera or a scene object. Nothing is
// drawn; the transform is kept and computed. Angles are in degrees.
package org.rajawali3d;

import org.rajawali3d.math.Quaternion;
import org.rajawali3d.math.vector.Vector3;

public abstract class ATransformable3D {
    protected final Vector3 mPosition = new Vector3();
    protected final Quaternion mOrientation = new Quaternion();
    protected final Vector3 mScale = new Vector3(1, 1, 1);

    public void setPosition(Vector3 position) {
        mPosition.x = position.x;
        mPosition.y = position.y;
        mPosition.z = position.z;
    }

    public void setOrientation(Quaternion orientation) {
        mOrientation.setAll(orientation);
    }

    /** Copies the orientation into the given quaternion and returns it. */
    public Quaternion getOrientation(Quaternion out) {
        return out.setAll(mOrientation);
    }

    /** append: turn on from the current orientation; otherwise the rotation replaces it. */
    public void rotateAround(Vector3 axis, double angle, boolean append) {
        Quaternion rotation = new Quaternion().fromAngleAxis(axis, angle);
        if (append) {
            mOrientation.multiply(rotation);
        } else {
            mOrientation.setAll(rotation);
        }
    }

    public void setScaleX(double scaleX) {
        mScale.x = scaleX;
    }

    public void setScaleY(double scaleY) {
        mScale.y = scaleY;
    }
}
