package com.pelmenex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmenex.R;
import com.pelmenex.module.homepage.activity.ColumnActivity;
import com.pelmenex.module.homepage.activity.MainActivity;
import com.pelmenex.module.homepage.ui.HomePageFragment;
import com.pelmenex.module.vrmidia.VRMediaActivity;
import com.pelmenex.module.vrmidia.WebViewActivity;
import com.pelmenex.sdk.SHVRHome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
// The extra instrumented package gives these tests their own sandbox, so the SDK's singleton
// SHVRHome is made there with this shadow (a sandbox shared with other tests keeps theirs).
@Config(shadows = FailingHomeShadow.class, instrumentedPackages = "com.pelmenex.home.sandbox")
public class HomeTabTest {

    private MainActivity activity;
    private HomePageFragment home;

    @Before
    public void setUp() {
        FailingHomeShadow.failures = 0;
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(Duration.ofMillis(100));
        home = (HomePageFragment) activity.getSupportFragmentManager().findFragmentByTag("HomePageFragment");
    }

    private static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /**
     * Lets time pass in 10 ms frames, running at most 50 due tasks a frame: the pull layout's
     * scroller re-posts itself at once while it moves, which idleFor would run without end.
     */
    private static void frames(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long end = SystemClock.uptimeMillis() + ms; SystemClock.uptimeMillis() < end; ) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            for (int i = 0; i < 50 && looper.getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis(); i++) {
                looper.runOneTask();
            }
        }
    }

    private ListView list() {
        return (ListView) home.getView().findViewById(R.id.lv_homePage);
    }

    /** Row of the list as its adapter makes it (position 0 is the banner header). */
    private View row(int position) {
        return list().getAdapter().getView(position, null, list());
    }

    private String nextStarted() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void homeShowsBannerAndColumnsAndTheBannerAdvancesAndPlays() {
        start();
        ViewPager banner = (ViewPager) home.getView().findViewById(R.id.vp_hp_head);
        assertEquals(4 * 10000, banner.getCurrentItem());
        // hot, live and the five channel columns
        assertEquals(1 + 7, list().getAdapter().getCount());
        // hot has no tag: its type's text; a channel shows its tag
        assertEquals("Hot", ((TextView) row(1).findViewById(R.id.tv_hp_column_name)).getText().toString());
        assertEquals("VR Cinema", ((TextView) row(3).findViewById(R.id.tv_hp_column_name)).getText().toString());

        idle(Duration.ofMillis(5100));
        assertEquals(4 * 10000 + 1, banner.getCurrentItem());

        // the page in the middle of the pager is the current one: item 1 (v2001), a video
        int middle = banner.getScrollX() + banner.getWidth() / 2;
        for (int i = 0; i < banner.getChildCount(); i++) {
            View page = banner.getChildAt(i);
            if (page.getLeft() <= middle && middle < page.getRight()) {
                page.findViewById(R.id.iv_hp_head).performClick();
            }
        }
        assertEquals(VRMediaActivity.class.getName(), nextStarted());
    }

    @Test
    public void columnTitleRouting() {
        start();
        // hot: the column screen with the category's type, name and tag
        row(1).findViewById(R.id.flay_hp_column_title).performClick();
        Intent column = shadowOf(activity).getNextStartedActivity();
        assertEquals(ColumnActivity.class.getName(), column.getComponent().getClassName());
        assertEquals(SHVRHome.SHVRCatagoryType.SHVRCatagoryType_Hot.getValue(), column.getIntExtra("type", -1));
        assertEquals("", column.getStringExtra("tag"));
        assertEquals("Hot", column.getStringExtra("typeName"));

        // a column with an action: a video list channel opens its column screen
        home.onCategoryTitleClick(category("pelmenex://channel.cmd?channelid=20110000&channeltype=videolist&channeltitle=Clips"));
        column = shadowOf(activity).getNextStartedActivity();
        assertEquals("20110000", column.getStringExtra("tag"));
        assertEquals("Clips", column.getStringExtra("typeName"));
        // a web page action opens the browser screen
        home.onCategoryTitleClick(category("pelmenex://webpage.cmd?url=https%3A%2F%2Fexample.org"));
        assertEquals(WebViewActivity.class.getName(), nextStarted());
        // an unknown channel type only toasts
        home.onCategoryTitleClick(category("pelmenex://channel.cmd?channelid=1&channeltype=other"));
        assertEquals(null, nextStarted());
        assertEquals(activity.getString(R.string.toast_null), ShadowToast.getTextOfLatestToast());
        // an action for a newer version falls back to the category's own screen
        home.onCategoryTitleClick(category("pelmenex://webpage.cmd?url=x&version=99.0.0"));
        assertEquals("20030000", shadowOf(activity).getNextStartedActivity().getStringExtra("tag"));

        // live: the live tab
        row(2).findViewById(R.id.flay_hp_column_title).performClick();
        idle(Duration.ofMillis(500));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("LiveFragment").isVisible());
        assertTrue(home.isHidden());
    }

    private static SHVRHome.SHVRCatagoryItem category(String action) {
        return new SHVRHome.SHVRCatagoryItem("Pictures", SHVRHome.SHVRCatagoryType.SHVRCatagoryType_Other.getValue(),
                "20030000", null, action, "");
    }

    @Test
    public void pullToRefreshReloads() {
        start();
        Object before = list().getAdapter().getItem(1);
        View layout = home.getView().findViewById(R.id.srlay_homepage);
        long t = SystemClock.uptimeMillis();
        float x = 5;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
        for (int y = 310; y <= 900; y += 10) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, 900, 0));
        frames(3000);
        ListAdapter adapter = list().getAdapter();
        assertNotSame(before, adapter.getItem(1));
        assertEquals(1 + 7, adapter.getCount());
    }

    @Test
    public void failingDataShowsTheEmptyViewAndRetryReloads() {
        FailingHomeShadow.failures = 1;
        start();
        View content = home.getView().findViewById(R.id.srlay_homepage);
        TextView empty = (TextView) home.getView().findViewById(R.id.tv_empty);
        assertEquals(View.INVISIBLE, content.getVisibility());
        assertEquals(activity.getString(R.string.empty_download_line1) + "\n"
                + activity.getString(R.string.empty_download_line2), empty.getText().toString());

        View emptyView = (View) empty.getParent();
        long t = SystemClock.uptimeMillis();
        emptyView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        emptyView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        idle(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, emptyView.getVisibility());
        assertEquals(1 + 7, list().getAdapter().getCount());

        // a failure once data is shown keeps it and only toasts
        FailingHomeShadow.failures = 1;
        home.onRetry();
        idle(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, emptyView.getVisibility());
        assertEquals(activity.getString(R.string.state_failed), ShadowToast.getTextOfLatestToast());
    }
}
