/*
 * Keeps a camera field of view between 30 and 110, starting and resetting at 75, and changes it by
 * multiplying with a pinch scale factor.
 */
package com.qf56.qfvr.sdk.vrlib;

import com.qf56.qfvr.sdk.rajawali.RajawaliCardboardRenderer;

public class RenderScaleHelper {
    private final int FIELD_MAX;
    private final int FIELD_DEFAULT;
    private final int FIELD_MIN;
    private double mField;

    public RenderScaleHelper() {
        this.FIELD_MAX = 110;
        this.FIELD_MIN = 30;
        this.FIELD_DEFAULT = 75;
        this.mField = FIELD_DEFAULT;
    }

    public void resetFiledView(RajawaliCardboardRenderer renderer) {
        this.mField = FIELD_DEFAULT;
        renderer.getCurrentCamera().setFieldOfView(this.mField);
    }

    public void updateScale(RajawaliCardboardRenderer renderer, double scale) {
        // A factor that pushes toward a limit already reached is ignored; otherwise the result is
        // clamped, e.g. 100 × 1.2 = 120 becomes 110.
        if ((scale > 1.0d && this.mField < FIELD_MAX) || (scale < 1.0d && this.mField > FIELD_MIN)) {
            this.mField *= scale;
            if (this.mField > FIELD_MAX) {
                this.mField = FIELD_MAX;
            }
            if (this.mField < FIELD_MIN) {
                this.mField = FIELD_MIN;
            }
            renderer.getCurrentCamera().setFieldOfView(this.mField);
        }
    }
}
