// Stand-in for MobSDK's MobApplication (not on Maven Central): the base class of
// SHVRApplication. The real one initialises MobSDK on create; this one does the same.
package com.mob;

import android.app.Application;

public class MobApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        MobSDK.init(this);
    }
}
