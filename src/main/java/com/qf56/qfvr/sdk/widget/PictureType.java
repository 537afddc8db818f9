package com.qf56.qfvr.sdk.widget;

/**
 * Layout of a picture: one image, or left/right or up/down halves for the two eyes (3D).
 */
public enum PictureType {
    PictureType_Normal,
    PictureType_LeftRight3D,
    PictureType_UpDown3D
}
