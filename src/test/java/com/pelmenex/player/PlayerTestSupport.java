package com.pelmenex.player;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.pelmenex.R;
import com.pelmenex.common.widget.VRVideoView;
import com.pelmenex.module.vrmidia.VRMediaActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the player the way the app does (the intent VRActLauncher starts) and plays the host's
 * part: the network type and the display surface the video view waits for.
 */
class PlayerTestSupport {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Application.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The activity VRActLauncher started last, set up and with its answers delivered. */
    static ActivityController<VRMediaActivity> openStarted() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        ActivityController<VRMediaActivity> controller = Robolectric.buildActivity(VRMediaActivity.class, intent).setup();
        idle();
        return controller;
    }

    /** The display system creates the surface of the video view: the player opens and prepares. */
    static void surfaceCreated(VRMediaActivity activity) {
        VRVideoView video = (VRVideoView) activity.findViewById(R.id.vr_video);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) video.getChildAt(0)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        idle();
    }

    static VRVideoView video(VRMediaActivity activity) {
        return (VRVideoView) activity.findViewById(R.id.vr_video);
    }

    static String text(VRMediaActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(VRMediaActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
