/*
 * Robolectric shadow for the SDK's home service. While the static failures count is above zero,
 * each getHomeInfo call uses one up, returns null and answers the callback with a failed result
 * posted to the main looper. At zero the call goes to the parent shadow.
 */
package com.pelmenex.home;

import android.os.Handler;
import android.os.Looper;

import com.pelmenex.sdk.SHVRHome;
import com.pelmenex.sdk.common.SHVRResult;
import com.pelmenex.shadows.ShadowSHVRHome;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The SDK stand-in's home service, with its next home-info answers failing as without network. */
@Implements(className = "com.pelmenex.sdk.SHVRHome", isInAndroidSdk = false)
public class FailingHomeShadow extends ShadowSHVRHome {

    /**
     * Static and shared by every instance, so tests reset it in setUp.
     */
    static int failures;

    @Implementation
    protected SHVRHome.SHVRHomeInfo getHomeInfo(final SHVRHome.SHVRHomeInfoListener callback) {
        if (failures == 0) {
            return super.getHomeInfo(callback);
        }
        failures--;
        // Posted rather than called at once, so the failure reaches the callback only when the
        // looper runs, after getHomeInfo has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onGetHomeInfo(null, false, new SHVRResult(SHVRResult.SHVRResultState.SHVRResultState_Failed, "offline"));
            }
        });
        return null;
    }
}
