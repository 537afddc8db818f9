/*
 * Contract for resetting and pinch-scaling a renderer's field of view.
 */
package com.qf56.qfvr.sdk.vrlib;

public interface ScaleAble {
    void resetFiledView();

    void updateScale(double d);
}
