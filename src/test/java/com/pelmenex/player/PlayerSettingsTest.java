/*
 * Checks the player's landscape settings on a series episode (2001). The @Before method starts it
 * on wifi, creates the surface, taps fullscreen and delivers a landscape configuration change,
 * keeping the activity in a field for every test. One test picks a VR mode and then a quality, and
 * checks that the position and the mode carry over to the new stream. The others check the lock
 * and the view reset, and a double tap that toggles playback. pick asserts that a list is visible
 * before clicking an item in it.
 */
package com.pelmenex.player;

import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.pelmenex.R;
import com.pelmenex.common.utils.VRActLauncher;
import com.pelmenex.module.vrmidia.VRMediaActivity;
import com.qf56.qfvr.sdk.vrlib.VRVideoRender;
import com.qf56.qfvr.sdk.widget.VRPlayerMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static com.pelmenex.player.PlayerTestSupport.*;
import static org.junit.Assert.*;

/** The player's settings, on a series episode (2001) turned to landscape. */
@RunWith(RobolectricTestRunner.class)
public class PlayerSettingsTest {
    private VRMediaActivity activity;

    @Before
    public void playInLandscape() {
        network(ConnectivityManager.TYPE_WIFI);
        VRActLauncher.startVRMediaActivity(app(), 2001, 1, true);
        ActivityController<VRMediaActivity> controller = openStarted();
        activity = controller.get();
        surfaceCreated(activity);
        activity.findViewById(R.id.btn_fullscreen).performClick();
        // The qualifiers are switched first, so the configuration copied from the activity's
        // resources is taken after the switch to landscape.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(activity.getResources().getConfiguration()));
        idle();
    }

    private void pick(int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        assertTrue(list.isShown());
        // The position doubles as the item id, and asserting isShown first makes a picker that did
        // not open fail here instead of being clicked while hidden.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    @Test
    public void modePickerAndQualitySwitchChangeWhatThePlayerIsAsked() {
        activity.findViewById(R.id.btn_model).performClick();
        pick(R.id.lv_control_model, 1);
        assertEquals(VRPlayerMode.VRNomalMode, video(activity).getVRPlayerMode());
        assertEquals(activity.getString(R.string.VRNomalMode), text(activity, R.id.btn_model));

        // A quality switch reloads the other stream and goes on from where it was.
        advance(3000);
        int at = video(activity).getCurrentPosition();
        activity.findViewById(R.id.btn_version).performClick();
        pick(R.id.lv_control_version, 2);
        assertEquals(activity.getString(R.string.resolution_normal), text(activity, R.id.btn_version));
        // After the switch to the quality at position 2, the position must be within 1000 ms of
        // where it was.
        assertEquals(at, video(activity).getCurrentPosition(), 1000);
        assertTrue(video(activity).isPlaying());
        // The new stream keeps the chosen mode.
        assertEquals(VRPlayerMode.VRNomalMode, video(activity).getVRPlayerMode());
        assertEquals(activity.getString(R.string.VRNomalMode), text(activity, R.id.btn_model));
    }

    @Test
    public void lockStopsTouchTurningAndBackAndResetTurnsTheViewBack() {
        activity.findViewById(R.id.iv_control_lock).performClick();
        advance(1000);
        assertFalse(video(activity).isTouchAble());
        // While locked, back is ignored and touch turning is off, and the state changes are
        // checked only after 1000 ms have been advanced.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.iv_control_lock).performClick();
        advance(1000);
        assertTrue(video(activity).isTouchAble());

        assertTrue(shown(activity, R.id.iv_control_reset));
        // The renderer is read by reflection from the video view's first child, and zoomed with a
        // scale of 1.4 so that the reset has something to undo.
        VRVideoRender render = ReflectionHelpers.getField(video(activity).getChildAt(0), "mRender");
        render.updateScale(1.4);
        activity.findViewById(R.id.iv_control_reset).performClick();
        // Reset must bring the camera's field of view back to 75, within 0.01.
        assertEquals(75, render.getCurrentCamera().getFieldOfView(), 0.01);
    }

    @Test
    public void doubleTapPausesAndResumes() {
        doubleTap();
        assertFalse(video(activity).isPlaying());
        advance(1000);
        doubleTap();
        assertTrue(video(activity).isPlaying());
    }

    /**
     * Sends down, up, down and up at the centre of the video view in window coordinates, 60 ms
     * apart (t, t+60, t+120, t+180). All four share down time t, and the looper is run afterwards.
     */
    private void doubleTap() {
        int[] at = new int[2];
        video(activity).getLocationInWindow(at);
        float x = at[0] + video(activity).getWidth() / 2f;
        float y = at[1] + video(activity).getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 60, actions[i], x, y, 0));
        }
        idle();
    }
}
