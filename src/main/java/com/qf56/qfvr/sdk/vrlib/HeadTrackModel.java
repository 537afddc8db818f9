package com.qf56.qfvr.sdk.vrlib;

/**
 * What turns the VR view: the head tracker (GYROSCOPE), finger drags (TOUCH), or both (MIX).
 */
public enum HeadTrackModel {
    GYROSCOPE,
    TOUCH,
    MIX
}
