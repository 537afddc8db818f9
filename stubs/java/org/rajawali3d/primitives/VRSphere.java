// Stand-in for the VR sphere primitive of the Rajawali build the code was made with (not on Maven
// Central): the sphere a 360 picture or video is shown on from inside. No geometry is built.
package org.rajawali3d.primitives;

import org.rajawali3d.Object3D;

public class VRSphere extends Object3D {
    private final float mRadius;
    private final int mSegmentsW;
    private final int mSegmentsH;

    public VRSphere(float radius, int segmentsW, int segmentsH) {
        mRadius = radius;
        mSegmentsW = segmentsW;
        mSegmentsH = segmentsH;
    }
}
