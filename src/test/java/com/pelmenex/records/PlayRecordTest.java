/*
 * Tests the play-record screen against the ShadowSHVRHistory store, and holds the idle, login and
 * click helpers that the other record tests import. The first test plays a video through
 * VRMediaActivity, checks that it becomes the newest history entry, and checks that records are
 * grouped under three age sections. The paging test adds records until the list spans two pages
 * and scrolls to the footer to load more. The edit test deletes selected records, then deletes a
 * record that was already removed from the store and expects a failure toast.
 */
package com.pelmenex.records;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelmenex.R;
import com.pelmenex.common.constants.VRConstants;
import com.pelmenex.common.model.MediaInfo;
import com.pelmenex.common.utils.VRActLauncher;
import com.pelmenex.module.mine.activity.playrecord.PlayRecordActivity;
import com.pelmenex.module.vrmidia.VRMediaActivity;
import com.pelmenex.sdk.SHVRHistory;
import com.pelmenex.sdk.SHVRUser;
import com.pelmenex.shadows.ShadowSHVRHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayRecordTest {

    /**
     * Runs only tasks already due on the main looper, while delayed tasks wait for idleFor.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void login() {
        // Logs in with fixed credentials, then idles so work posted during login has run before
        // the caller reads any screen.
        SHVRUser.getInstance().passportLogin(new SHVRUser.SHVRLoginInfo("demo", "demo123", null, null, null), new SHVRUser.SHVROnLoginListener());
        idle();
    }

    /** Section titles and record names, top to bottom. */
    static List<String> rows(Activity a) {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.rv_play_record);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tv_play_record_title);
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_w_r_name);
            // Section rows carry the title view and record rows carry the name view. A child with
            // neither is skipped, so the result mixes titles and names in screen order.
            if (title != null || name != null) {
                rows.add((title != null ? title : name).getText().toString());
            }
        }
        return rows;
    }

    static RecyclerView list(Activity a) {
        return (RecyclerView) a.findViewById(R.id.rv_play_record);
    }

    static void click(View v) {
        // performClick runs the listener right away, and idle then runs whatever the listener
        // posted.
        v.performClick();
        idle();
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void playedVideosAreListedInThreeSectionsAndATapPlaysOne() {
        login();
        Activity app = Robolectric.setupActivity(Activity.class);
        // Starts the player for vid 9002 through the app's launcher, and the intent it started is
        // then built into the activity.
        VRActLauncher.startVRMediaActivity(app, 9002, 2, true);
        ActivityController<VRMediaActivity> player = Robolectric.buildActivity(VRMediaActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Thirty seconds of looper time pass before the player is torn down, after which the
        // newest history entry must be 9002.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        player.pause().stop().destroy();
        idle();

        List<SHVRHistory.SHVRHistoryInfo> h = ShadowSHVRHistory.history();
        assertEquals(9002, h.get(0).getVid());
        PlayRecordActivity records = Robolectric.setupActivity(PlayRecordActivity.class);
        idle();
        // Three entries fall under the last three days, one under seven days and one under
        // earlier, and each section title comes before its records.
        assertEquals(Arrays.asList("Last 3 days", h.get(0).getTitle(), h.get(1).getTitle(), h.get(2).getTitle(),
                "Last 7 days", h.get(3).getTitle(), "Earlier", h.get(4).getTitle()), rows(records));

        RecyclerView list = (RecyclerView) records.findViewById(R.id.rv_play_record);
        // Child 1 is the first record, just below the first section title.
        list.getChildAt(1).performClick();
        Intent started = shadowOf(records).getNextStartedActivity();
        assertEquals(VRMediaActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(9002, ((MediaInfo) started.getSerializableExtra(VRConstants.VIDEO_PARAM)).getVid());
    }

    /** Scrolls to the footer and lets the scroll come to rest, which asks for the next page. */
    static void scrollToEnd(RecyclerView list) {
        // Targets the last adapter item, the footer, and five seconds of looper time let the
        // smooth scroll settle.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void pagesUntilAPageComesBackEmpty() {
        login();
        for (long vid = 2001; vid <= 2024; vid++) {
            SHVRHistory.getInstance().ping(200, vid, 1, 60, 0, false, new SHVRHistory.SHVRHistoryCommonListener());
        }
        idle();
        PlayRecordActivity records = Robolectric.setupActivity(PlayRecordActivity.class);
        idle();
        RecyclerView list = list(records);
        // The first page shows one section title, 20 records and the footer.
        assertEquals(1 + 20 + 1, list.getAdapter().getItemCount());

        scrollToEnd(list);
        // page 2: the other 7 records, in all three sections
        assertEquals(1 + 25 + 2 + 2 + 1, list.getAdapter().getItemCount());
        scrollToEnd(list);
        // The second scroll gets an empty page back, so the footer hides the loading icon and
        // shows the last-page tip.
        View footer = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
        assertEquals(View.VISIBLE, footer.findViewById(R.id.search_lastpage_tips_tv).getVisibility());
        assertEquals(View.GONE, footer.findViewById(R.id.search_loadmore_tips_iv).getVisibility());
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void editModeDeletesTheSelectedRecordsAndKeepsThemWhenTheDeleteFails() {
        login();
        PlayRecordActivity records = Robolectric.setupActivity(PlayRecordActivity.class);
        idle();
        List<SHVRHistory.SHVRHistoryInfo> h = ShadowSHVRHistory.history();
        // tv_right turns on edit mode. Children 4 and 6 are the records that end up deleted, since
        // only h0 and h1 remain afterwards.
        click(records.findViewById(R.id.tv_right));
        click(list(records).getChildAt(4));
        click(list(records).getChildAt(6));
        // The delete button counts the selection: two picks read Delete(2).
        assertEquals("Delete(2)", ((TextView) records.findViewById(R.id.tv_play_record_delete)).getText().toString());
        click(records.findViewById(R.id.tv_play_record_delete));
        // the 7-day and earlier sections are empty now, so their titles go too
        assertEquals(Arrays.asList("Last 3 days", h.get(0).getTitle(), h.get(1).getTitle()), rows(records));
        assertEquals(Arrays.asList(h.get(0), h.get(1)), ShadowSHVRHistory.history());
        // After a successful delete the edit bar is hidden.
        assertEquals(View.GONE, records.findViewById(R.id.layout_play_record_edit).getVisibility());

        click(records.findViewById(R.id.tv_right));
        click(list(records).getChildAt(1));
        // Removes h0 from the store directly, keyed as vid|aid, so the screen's later delete of h0
        // fails.
        SHVRHistory.getInstance().remove(h.get(0).getVid() + "|" + h.get(0).getAid(), new SHVRHistory.SHVRHistoryCommonListener());
        idle();
        click(records.findViewById(R.id.tv_play_record_delete));
        // A failed delete shows the failure toast and leaves every row in place.
        assertEquals(records.getString(R.string.toast_delete_failed_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Last 3 days", h.get(0).getTitle(), h.get(1).getTitle()), rows(records));
    }
}
