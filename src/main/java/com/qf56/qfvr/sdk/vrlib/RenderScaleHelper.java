package com.qf56.qfvr.sdk.vrlib;

import com.qf56.qfvr.sdk.rajawali.RajawaliCardboardRenderer;

/**
 * Keeps the camera field of view within 30 to 110, starting at 75.
 */
public class RenderScaleHelper {
    private final int FIELD_MAX;
    private final int FILED_DEFAULT;
    private final int FILED_MIN;
    private double mFiled;

    public RenderScaleHelper() {
        this.FIELD_MAX = 110;
        this.FILED_MIN = 30;
        this.FILED_DEFAULT = 75;
        this.mFiled = 75.0d;
    }

    public void resetFiledView(RajawaliCardboardRenderer renderer) {
        this.mFiled = 75.0d;
        renderer.getCurrentCamera().setFieldOfView(this.mFiled);
    }

    public void updateScale(RajawaliCardboardRenderer renderer, double scale) {
        // Only a zoom in or out that can still move the value is applied. A scale of exactly 1
        // changes nothing.
        if ((scale > 1.0d && this.mFiled < 110.0d) || (scale < 1.0d && this.mFiled > 30.0d)) {
            this.mFiled *= scale;
            // Example: 100 times 1.2 gives 120, clamped to 110. A scale of zero or below ends at
            // 30.
            if (this.mFiled > 110.0d) {
                this.mFiled = 110.0d;
            }
            if (this.mFiled < 30.0d) {
                this.mFiled = 30.0d;
            }
            renderer.getCurrentCamera().setFieldOfView(this.mFiled);
        }
    }
}
