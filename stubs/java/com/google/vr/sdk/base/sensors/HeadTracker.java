// Stand-in for Google VR's HeadTracker (not on Maven Central). There is no device motion here:
// the head is taken to be still, looking straight ahead, so the head view is the identity
// matrix while tracking (and before it).
package com.google.vr.sdk.base.sensors;

import android.content.Context;
import android.opengl.Matrix;

public class HeadTracker {
    private boolean tracking;

    public static HeadTracker createFromContext(Context context) {
        return new HeadTracker();
    }

    public void startTracking() {
        tracking = true;
    }

    public void stopTracking() {
        tracking = false;
    }

    /** Writes the 4x4 column-major head view into headView from offset. */
    public void getLastHeadView(float[] headView, int offset) {
        Matrix.setIdentityM(headView, offset);
    }
}
