package com.pelmenex.shadows;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Starts every Robolectric run (each test, and the app's start) with the SDK stand-in's state as
 * the catalog seeds it: nobody signed in, seed favorites and history, no records, empty logs.
 * Robolectric finds it through META-INF/services in stubs/data.
 */
public class SdkStandInReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ShadowSHVRApp.reset();
        ShadowSHVRHome.reset();
        ShadowSHVRUser.reset();
        ShadowSHVRFavorite.reset();
        ShadowSHVRHistory.reset();
        ShadowSHVRPlayRecord.reset();
        ShadowSHVRPingback.reset();
    }
}
