/*
 * Drives the VR player screen under Robolectric and checks its detail panel. Each test starts the
 * player for a video id and site through play, then lets the paused main looper run simulated
 * seconds so the panel's data arrives. It then reads views by id, or finds and clicks them by
 * their shown text. All helpers work on the shared activity field, so every lookup and click goes
 * to the screen made by the latest play call. Tests cover the panels for different ids, episode
 * paging and picking, recommendations, auto-next on completion, favorites with and without a
 * signed-in user, and sharing to the two WeChat targets.
 */
package com.pelmenex.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelmenex.R;
import com.pelmenex.common.model.MediaInfo;
import com.pelmenex.module.login.SHVRLoginActivity;
import com.pelmenex.module.vrmidia.VRMediaActivity;
import com.pelmenex.sdk.SHVRHome;
import com.pelmenex.sdk.SHVRUser;
import com.pelmenex.shadows.ShadowSHVRFavorite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player's detail panel, as the player shows it: film, TV and UGC panels, episodes,
 * recommendations, auto-next, favorite and share.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailPanelTest {

    /**
     * Replaced by each play call, so assertions after a second play read the new screen, not the
     * earlier one.
     */
    private VRMediaActivity activity;

    /**
     * Builds a video MediaInfo with the given vid and site and zeros for the other numbers, and
     * puts it under the extra key the player reads. It asks for the detail panel and runs the
     * activity through setup, then idles two seconds so data fetched asynchronously is in the
     * views before any assertion.
     */
    private void play(long vid, int site) {
        MediaInfo info = new MediaInfo(SHVRHome.SHVRMediaType.SHVRMediaType_Video, 0, 0, vid, site, null, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VRMediaActivity.class);
        intent.putExtra("palyparam", info);
        intent.putExtra("support_detail_param", true);
        activity = Robolectric.buildActivity(VRMediaActivity.class, intent).setup().get();
        idle(2);
    }

    /**
     * Moves the main looper's clock forward by the given seconds and runs every task that falls
     * due on the way, which is how posted callbacks and delayed steps such as auto-next get to
     * run.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Null when the id is not in the current layout, so an assertEquals against a string fails
     * rather than throwing; a found view must be a TextView or the cast fails.
     */
    private String text(int id) {
        View view = activity.findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /**
     * isShown also needs every ancestor visible, so a view inside a hidden container counts as not
     * shown even if its own visibility is VISIBLE.
     */
    private boolean shown(int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    /** The shown view (under the panel) whose text is the given one. */
    private static View find(View view, String text) {
        // Depth-first with the parent checked before its children: the first visible TextView in
        // child order whose text matches exactly wins, even when a later one also matches.
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing under the view matches; click then fails on the null view instead of
        // clicking something else.
        return null;
    }

    /** Clicks the view showing the text, or the nearest of its parents that takes clicks. */
    private void click(String text) {
        // Only the detail panel's subtree is searched, so matching text elsewhere on the player
        // screen is never clicked.
        View view = find(activity.findViewById(R.id.player_detail_view), text);
        // Climbs from the matched text to the first ancestor with a click listener, since a whole
        // row or cell usually takes the click; the text view itself is used when it has one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Two seconds let the player load whatever the click chose before the caller asserts on
        // it.
        idle(2);
    }

    @Test
    public void panelShowsTheAlbumOfFilmTvAndUgc() {
        // Site 1 with vid 1001 is expected to give a film panel: director and actor lines filled
        // and no episode pager shown.
        play(1001, 1);
        assertEquals("Arctic Dawn", text(R.id.video_name_tv));
        assertEquals("Ilse Marten", text(R.id.content_director));
        assertEquals("Ola Ren, Tom Aune", text(R.id.content_actor));
        assertFalse(shown(R.id.group_videos_container_vp));

        // A series panel: the update line names the 24th episode, episodes fall into two pages,
        // and the pager opens on the page titled 21-24 with the toggle for 21 checked.
        play(2021, 1);
        assertEquals("Harbour Lights", text(R.id.video_name_tv));
        assertEquals("第24集", text(R.id.content_update));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.group_videos_container_vp);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("21-24", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        assertTrue(((ToggleButton) find(pager, "21")).isChecked());

        // Site 2 gives the UGC panel, with the uploader's name in its header and three entries in
        // the recommendation list.
        play(9001, 2);
        assertEquals("Skate Park Loop", text(R.id.video_name_tv));
        assertEquals("lena_rolls", text(R.id.ugc_header_name_tv));
        RecyclerView recommend = (RecyclerView) activity.findViewById(R.id.video_desc_recommend_rv);
        assertEquals(3, recommend.getAdapter().getItemCount());
    }

    @Test
    public void showAlbumNamesItsModeratorAndListsFiveEpisodesAPage() {
        // The director label reads the moderator text and the actor line is hidden. A second page
        // titled 6-8 means five episodes on the first page and the remaining three on the second.
        play(7002, 1);
        assertEquals("主持人", text(R.id.label_director));
        assertEquals("Rita Cole", text(R.id.content_director));
        assertFalse(shown(R.id.content_actor));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.group_videos_container_vp);
        assertEquals("6-8", pager.getAdapter().getPageTitle(1));
        // Clicking an episode title plays it, so the player's title bar shows that episode.
        click("Night Talk 04");
        assertEquals("Night Talk 04", text(R.id.tv_media_title));
    }

    @Test
    public void pagingAndPickingAnEpisodePlaysIt() {
        // Starts on the first episode; the page title 21-24 must be clicked first so the pager
        // shows the page holding episode 23 before its number can be found.
        play(2001, 1);
        assertEquals("Harbour Lights 01", text(R.id.tv_media_title));
        click("21-24");
        click("23");
        assertEquals("Harbour Lights 23", text(R.id.tv_media_title));
        // The picked episode's toggle is checked afterwards, in the pager the panel now shows.
        assertTrue(((ToggleButton) find(activity.findViewById(R.id.group_videos_container_vp), "23")).isChecked());
    }

    @Test
    public void aRecommendationPlays() {
        // A recommendation click plays that video and reloads the panel, so both the title bar and
        // the panel's name show it.
        play(9001, 2);
        click("Harbour at Dawn");
        assertEquals("Harbour at Dawn", text(R.id.tv_media_title));
        assertEquals("Harbour at Dawn", text(R.id.video_name_tv));
    }

    @Test
    public void completionPlaysTheNextEpisodeUntilTheLast() {
        // Reports a connected Wi-Fi network as the active one before the player is started.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // After the first 125 seconds the title is the 24th episode. After 125 more it has not
        // moved and the no-next toast is shown, so completion of the last episode ends auto-next.
        play(2023, 1);
        // the display creates the video's surface: the player opens and plays
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) ((ViewGroup) activity.findViewById(R.id.vr_video)).getChildAt(0)).getFakeSurfaceHolder();
        // Iterates a copy of the callback list, since a callback may add or remove callbacks on
        // the holder while the loop runs.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // 125 simulated seconds are enough for the starting episode to finish and the next one to
        // begin.
        idle(125);
        assertEquals("Harbour Lights 24", text(R.id.tv_media_title));
        idle(125);
        assertEquals("Harbour Lights 24", text(R.id.tv_media_title));
        assertEquals(activity.getString(R.string.toast_video_no_next), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favoriteAddsAndRemoves() {
        // Signing in first makes the favorite button act at once instead of opening the login
        // screen.
        signIn();
        play(2001, 1);
        assertEquals(activity.getString(R.string.collection), text(R.id.tv_collection));
        activity.findViewById(R.id.layout_detail_i_bar_collection).performClick();
        idle(1);
        assertEquals(activity.getString(R.string.collected), text(R.id.tv_collection));
        // After the add, the first entry of the recorded favorites is this video, 2001.
        assertEquals(2001, ShadowSHVRFavorite.favorites().get(0).getVid());
        activity.findViewById(R.id.layout_detail_i_bar_collection).performClick();
        idle(1);
        assertEquals(activity.getString(R.string.collection), text(R.id.tv_collection));
        // After removal the record holds two entries and the label is back to the add text.
        assertEquals(2, ShadowSHVRFavorite.favorites().size());
    }

    @Test
    public void favoriteLoggedOutOpensLoginAndComesBack() {
        // Not signed in, the favorite click starts the login screen for a result and leaves the
        // label unchanged.
        play(2003, 1);
        activity.findViewById(R.id.layout_detail_i_bar_collection).performClick();
        idle(1);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SHVRLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(activity.getString(R.string.collection), text(R.id.tv_collection));
        // Signs in, then hands RESULT_OK back for the login request, so the panel reads favorites
        // again and shows the collected label.
        signIn();
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        idle(1);
        // the seed account has this episode among its favorites
        assertEquals(activity.getString(R.string.collected), text(R.id.tv_collection));
    }

    @Test
    public void shareReachesWechatAndMoments() {
        // Each round opens the share dialog, clicks grid item 0 and then item 1, and checks that
        // the dialog closed. The last two recorded shares must be WeChat, then Moments, both with
        // this episode's title and link.
        play(2001, 1);
        for (int position = 0; position < 2; position++) {
            activity.findViewById(R.id.layout_detail_i_bar_share).performClick();
            idle(1);
            GridView grid = (GridView) activity.getSupportFragmentManager().findFragmentByTag("shareDialog").getView().findViewById(R.id.gv_share);
            grid.performItemClick(grid.getChildAt(position), position, position);
            idle(1);
            assertNull(activity.getSupportFragmentManager().findFragmentByTag("shareDialog"));
        }
        // Only the last two entries are checked, because the list may also hold shares recorded
        // earlier in the run.
        List<ShareSDK.Shared> shared = ShareSDK.getShared();
        assertEquals(Wechat.NAME, shared.get(shared.size() - 2).platform);
        assertEquals(WechatMoments.NAME, shared.get(shared.size() - 1).platform);
        for (ShareSDK.Shared s : shared.subList(shared.size() - 2, shared.size())) {
            assertEquals("Harbour Lights 01", s.params.getTitle());
            assertEquals("http://share.pelmenex.invalid/v/2001", s.params.getUrl());
        }

        // a video whose info could not be had shares nothing
        play(999999, 1);
        // Vid 999999 is expected to have no info, so clicking a share target adds nothing to the
        // recorded shares.
        activity.findViewById(R.id.layout_detail_i_bar_share).performClick();
        idle(1);
        GridView grid = (GridView) activity.getSupportFragmentManager().findFragmentByTag("shareDialog").getView().findViewById(R.id.gv_share);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idle(1);
        assertEquals(shared.size(), ShareSDK.getShared().size());
    }

    /**
     * Logs in through the user singleton with the demo passport and password and an empty
     * listener; one idle second lets the login finish before the test goes on.
     */
    private static void signIn() {
        SHVRUser.getInstance().passportLogin(new SHVRUser.SHVRLoginInfo("demo", "demo123", null, null, null), new SHVRUser.SHVROnLoginListener());
        idle(1);
    }
}
