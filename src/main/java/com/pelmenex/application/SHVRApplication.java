/*
 * Application subclass that, on creation, stores itself as a static singleton and starts
 * Crashlytics crash reporting through Fabric. Only in the process named "com.pelmenex" does it
 * also load the native PelmeNexSdk library and initialize the SDK. getInstance returns null until
 * onCreate has run, and initSdk uses a flag so the SDK is set up once.
 */
package com.pelmenex.application;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.mob.MobApplication;
import com.pelmenex.common.utils.SHVRClientInfoUtil;
import com.pelmenex.common.utils.SHVRUtils;
import com.pelmenex.sdk.SHVRApp;

import io.fabric.sdk.android.Fabric;

public class SHVRApplication extends MobApplication {

	private static SHVRApplication instance = null;
	private boolean sdkInitialized = false;
	
	public static final SHVRApplication getInstance() {
        return instance;
    }

	private void initCrashlytics() {
		Fabric.with(this, new Crashlytics(), new CrashlyticsNdk());
	}

	public void initSdk() {
		if (!isSdkInitialized()) {

			SHVRApp.getInstance().init(SHVRClientInfoUtil.getAppInfo(this, false));

			sdkInitialized = true;
		}
	}
	
	public boolean isSdkInitialized() {
		return sdkInitialized;
	}

    @Override
    public void onCreate() {
        super.onCreate();
		instance = this;

		initCrashlytics();

		String curProcessName = SHVRUtils.getProcessName(this, android.os.Process.myPid());
		String mainProcessName = "com.pelmenex";
		// Secondary processes skip both native loading and SDK setup. A failed library load is
		// only logged, and SDK init still follows.
		if (curProcessName.equals(mainProcessName)) {
			try {
				System.loadLibrary("PelmeNexSdk");
			} catch (Throwable throwable) {
				throwable.printStackTrace();
			}

			initSdk();
		}
    }
	
}
