// Stand-in for the Crashlytics NDK kit (not on Maven Central), as SHVRApplication hands it to
// Fabric.with. Plain stand-in: no native crash is collected or sent.
package com.crashlytics.android.ndk;

import io.fabric.sdk.android.Kit;

public class CrashlyticsNdk extends Kit {
}
