package com.qf56.qfvr.sdk.Interface;

import android.view.Surface;

/**
 * Receives the Surface that the VR render's video texture draws from, so a player can decode into
 * it.
 */
public interface VRSurfaceListener {
    void setSurface(Surface surface);
}
