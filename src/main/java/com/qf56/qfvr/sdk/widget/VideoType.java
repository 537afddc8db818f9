package com.qf56.qfvr.sdk.widget;

/**
 * Layout of a video's frame: one picture, or left/right or up/down halves for the two eyes (3D).
 */
public enum VideoType {
    VRVideoType_Normal,
    VRVideoType_LeftRight3D,
    VRVideoType_UpDown3D
}
