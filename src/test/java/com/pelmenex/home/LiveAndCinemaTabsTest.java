/*
 * Starts the main screen, switches to the live tab or the cinema tab and checks its list. Live
 * items show live or ended status, and a click starts the player with a live MediaInfo. Cinema
 * items expand and collapse their description. A poster click first shows a VR-mode tip and starts
 * the Unity activity only after a delay.
 */
package com.pelmenex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelmenex.R;
import com.pelmenex.common.constants.VRConstants;
import com.pelmenex.common.model.MediaInfo;
import com.pelmenex.common.widget.ToggleAnimButton;
import com.pelmenex.module.cinema.fragment.CinemaFragment;
import com.pelmenex.module.homepage.activity.MainActivity;
import com.pelmenex.module.vrmidia.VRMediaActivity;
import com.pelmenex.sdk.SHVRHome;
import com.pelmenex.unity.PelmeNexUnityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LiveAndCinemaTabsTest {

    private static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /**
     * Idles half a second first so the tab switch's fragment transaction and data load finish. It
     * then returns the root view of the fragment with that tag; no such fragment fails with a
     * NullPointerException.
     */
    private static View tab(MainActivity activity, String tag) {
        idle(Duration.ofMillis(500));
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void liveTabListsLivesAndAClickPlaysLive() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // switchTab takes the fragment's tag; the cinema test reaches its tab by clicking the tab
        // button instead.
        activity.switchTab("LiveFragment");
        RecyclerView list = (RecyclerView) tab(activity, "LiveFragment").findViewById(R.id.rv_live);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals(activity.getString(R.string.live_ing),
                ((TextView) first.findViewById(R.id.tv_live_item_status)).getText().toString());
        assertEquals(activity.getString(R.string.live_over),
                ((TextView) list.getChildAt(1).findViewById(R.id.tv_live_item_status)).getText().toString());

        first.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VRMediaActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent carries the MediaInfo as a Serializable under the player's param key;
        // the test expects the live type and live id 501.
        MediaInfo info = (MediaInfo) intent.getSerializableExtra(VRConstants.VIDEO_PARAM);
        assertEquals(SHVRHome.SHVRMediaType.SHVRMediaType_Live, info.getMediaType());
        assertEquals(501, info.getLiveId());
    }

    @Test
    public void cinemaTabListsFilmsExpandsDescriptionsAndOpensVrMode() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.cibtn_cinema).performClick();
        RecyclerView list = (RecyclerView) tab(activity, CinemaFragment.fragmentName).findViewById(R.id.rv_cinema);
        assertEquals(2, list.getAdapter().getItemCount());
        View film = list.getChildAt(0);
        ToggleAnimButton toggle = (ToggleAnimButton) film.findViewById(R.id.collapse_button);
        View description = film.findViewById(R.id.cinema_desc_container);
        // Collapsed descriptions have zero height; the height is read again after each toggle and
        // half a second of animation time.
        assertEquals(0, description.getHeight());

        toggle.performClick();
        idle(Duration.ofMillis(500));
        assertTrue(toggle.isChecked());
        assertTrue(description.getHeight() > 0);
        toggle.performClick();
        idle(Duration.ofMillis(500));
        assertFalse(toggle.isChecked());
        assertEquals(0, description.getHeight());

        film.findViewById(R.id.iv_cinema_item).performClick();
        // At first the poster click only toasts the tip; no activity has started yet.
        assertEquals(activity.getString(R.string.vrmode_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // Three seconds later the Unity activity starts with a vrmode command URI carrying the
        // video id.
        idle(Duration.ofSeconds(3));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PelmeNexUnityActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getDataString().startsWith("pelmenex://vrmode.cmd?vid="));
    }
}
