package com.qf56.qfvr.sdk.vrlib;

/**
 * Shared smoothing used by VRPictureRender for touch angles (alpha 0.8) and eye matrices (alpha
 * 0.15).
 */
public class LowPassFilter {
    protected float gestureAlpha;
    protected float matrixAlpha;

    private static class LowPassFilterHolder {
        private static final LowPassFilter INSTANCE = new LowPassFilter();
    }

    private LowPassFilter() {
        this.matrixAlpha = 0.15f;
        this.gestureAlpha = 0.8f;
    }

    public static final LowPassFilter getInstance() {
        return LowPassFilterHolder.INSTANCE;
    }

    public double filter(double oldValue, double newValue) {
        // Moves 80% of the way to the new value. Example: old 0, new 10 gives 8.
        return oldValue + (this.gestureAlpha * (newValue - oldValue));
    }

    /**
     * Keeps 85% of i and 15% of o, writing into o and returning o. o must be at least as long as
     * i.
     */
    public float[] filter(float[] i, float[] o) {
        for (int x = 0; x < i.length; x++) {
            o[x] = i[x] + (this.matrixAlpha * (o[x] - i[x]));
        }
        return o;
    }
}
