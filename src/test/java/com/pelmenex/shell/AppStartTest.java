/*
 * Robolectric tests of the app's start path and its main tab shell. By the time any activity is
 * built, the application has already initialised the SDK. The WelcomeActivity splash logs its
 * launch and active pingbacks and later starts MainActivity from a timer. MainActivity's bottom
 * buttons switch fragments, which are found by tag. The shared visible helper, also used by
 * DeepLinkTest, decides whether a tab is showing. Each setup or click is followed by idling the
 * main looper, so posted fragment transactions finish before the assertions run.
 */
package com.pelmenex.shell;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pelmenex.R;
import com.pelmenex.application.SHVRApplication;
import com.pelmenex.common.widget.CheckImageButton;
import com.pelmenex.module.cinema.fragment.CinemaFragment;
import com.pelmenex.module.homepage.activity.MainActivity;
import com.pelmenex.module.homepage.activity.WelcomeActivity;
import com.pelmenex.shadows.ShadowSHVRApp;
import com.pelmenex.shadows.ShadowSHVRPingback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The start (application, SDK, splash, pingbacks) and the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Runs every task queued on the paused main looper, so posted fragment commits and handler
     * messages complete before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashInitialisesTheSdkReportsAndOpensTheMainScreen() throws Exception {
        SHVRApplication app = (SHVRApplication) RuntimeEnvironment.getApplication();
        // The application object exists before the test body runs, so SDK setup is already done
        // before any activity is built.
        assertTrue(app.isSdkInitialized());
        assertNotNull(ShadowSHVRApp.appInfo());

        Activity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(ShadowSHVRPingback.log().contains("launch vr=true"));
        assertTrue(ShadowSHVRPingback.log().contains("report active"));
        // Right after setup the splash has started nothing; the hand-off to MainActivity comes
        // later from its timer.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // The splash's Timer runs on its own thread, in real time.
        Intent next = null;
        // Polls up to 40 times at 100 ms, giving the timer about four seconds; if it never fires,
        // next stays null and the check below fails.
        for (int i = 0; i < 40 && next == null; i++) {
            Thread.sleep(100);
            // getNextStartedActivity removes the intent it returns, so each poll sees only a newly
            // started activity.
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The same day's second launch reports no second "active".
        ShadowSHVRPingback.log().clear();
        // The log was cleared just above, so the check after this launch looks only at what this
        // second launch reported.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertFalse(ShadowSHVRPingback.log().contains("report active"));
    }

    @Test
    public void bottomNavSwitchesTabsKeepsTheTabOnRecreationAndBackTwiceLeaves() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity main = controller.get();
        // Before any tab is picked, the fragment tagged HomePageFragment is the one showing.
        assertTrue(visible(main, "HomePageFragment"));

        main.findViewById(R.id.cibtn_cinema).performClick();
        idle();
        assertTrue(visible(main, CinemaFragment.fragmentName));
        assertFalse(visible(main, "HomePageFragment"));

        // recreate destroys the activity and rebuilds it through saved state; the assertions below
        // check that the chosen tab, the search button and the checked buttons survive that round
        // trip.
        controller.recreate();
        idle();
        main = controller.get();
        assertTrue(visible(main, CinemaFragment.fragmentName));
        assertFalse(visible(main, "HomePageFragment"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.search_btn).getVisibility());
        assertTrue(((CheckImageButton) main.findViewById(R.id.cibtn_cinema)).isChecked());
        assertFalse(((CheckImageButton) main.findViewById(R.id.cibtn_home)).isChecked());

        // The first back press only shows the double-exit toast and leaves the activity running;
        // the second press finishes it.
        main.onBackPressed();
        assertEquals(main.getString(R.string.toast_double_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * Package-private so DeepLinkTest can reuse it. A fragment counts as visible only when it is
     * found by tag, attached and not hidden, which rules out fragments never added as well as
     * those hidden by a tab switch.
     */
    static boolean visible(MainActivity main, String tag) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
        return f != null && f.isAdded() && !f.isHidden();
    }
}
