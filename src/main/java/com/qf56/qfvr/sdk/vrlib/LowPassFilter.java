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
     * Keeps 85% of previous and 15% of current, writing into current and returning it. current
     * must be at least as long as previous.
     */
    public float[] filter(float[] previous, float[] current) {
        for (int i = 0; i < previous.length; i++) {
            current[i] = previous[i] + (this.matrixAlpha * (current[i] - previous[i]));
        }
        return current;
    }
}
