// Stand-in for Crashlytics (not on Maven Central), as SHVRApplication hands it to Fabric.with.
// Plain stand-in: no crash is collected or sent.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
