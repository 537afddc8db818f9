package com.qf56.qfvr.sdk.Interface;

/**
 * Which player VRVideoView drives: VR_TYPE shows the picture through the VR render (modes, video
 * types, touch and angle reset); SOHU_TYPE is a plain player that draws straight onto the surface.
 */
public enum PlayerType {
    VR_TYPE,
    SOHU_TYPE
}
