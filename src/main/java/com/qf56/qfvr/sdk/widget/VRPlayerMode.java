package com.qf56.qfvr.sdk.widget;

/**
 * How the player shows the picture: flat (VRNomalMode), a 360-degree sphere seen by one eye
 * (VRSingle360Mode) or side by side for VR glasses (VRDouble360Mode).
 */
public enum VRPlayerMode {
    VRNomalMode,
    VRSingle360Mode,
    VRDouble360Mode
}
