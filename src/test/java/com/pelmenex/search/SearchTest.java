/*
 * Drives VRSearchActivity through its input box, suggestion list, history grid and result list. It
 * checks the result layout by reading the adapter's view types. Each test gets a new activity from
 * start, which stop tears down. idle advances the main looper by a whole second so delayed work
 * has run. row fetches results by adapter position and scrolls there first, because only rows that
 * are laid out have view holders. Taps that launch screens are checked through the activity's
 * queue of started intents.
 */
package com.pelmenex.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmenex.R;
import com.pelmenex.common.constants.VRConstants;
import com.pelmenex.common.model.MediaInfo;
import com.pelmenex.module.search.VRSearchActivity;
import com.pelmenex.module.search.widget.AlbumSearchResultView;
import com.pelmenex.module.search.widget.MovieSearchResultView;
import com.pelmenex.module.search.widget.ZYAlbumSearchResultView;
import com.pelmenex.module.vrmidia.VRMediaActivity;
import com.pelmenex.sdk.SHVRApp;
import com.pelmenex.unity.PelmeNexUnityActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The search screen against the SDK stand-in's catalog. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Built in start and torn down in stop for each test.
     */
    private ActivityController<VRSearchActivity> controller;
    private VRSearchActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(VRSearchActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void stop() {
        // Leaves EventBus, so no earlier screen answers this test's filter events.
        controller.pause().stop().destroy();
    }

    private static void idle() {
        // Advances a full second rather than running only due tasks, so work posted with a delay
        // also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void search(String keyword) {
        ((EditText) view(R.id.search_input_text)).setText(keyword);
        idle();
        // Only an ACTION_UP Enter is sent, and the search box acts on that alone.
        view(R.id.search_input_text).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    private RecyclerView results() {
        return view(R.id.search_result_listview);
    }

    private View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, which is why
        // the scroll and idle come first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private int[] rowTypes() {
        RecyclerView.Adapter adapter = results().getAdapter();
        // Collects view types for every adapter item, including rows off screen. Tests compare
        // them as strings such as [3, 1, 1, 2, 4, 5].
        int[] types = new int[adapter.getItemCount()];
        for (int i = 0; i < types.length; i++) {
            types[i] = adapter.getItemViewType(i);
        }
        return types;
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void typingShowsSuggestionsAndATapSearches() {
        ((EditText) view(R.id.search_input_text)).setText("Harb");
        idle();
        RecyclerView suggestions = view(R.id.search_suggest_listview);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        assertEquals(View.GONE, view(R.id.search_content_container).getVisibility());
        TextView first = suggestions.getChildAt(0).findViewById(R.id.search_suggest_tv);
        assertEquals("Harbour Lights", first.getText().toString());

        // The tap goes to the item's container view, not to the row root.
        suggestions.getChildAt(0).findViewById(R.id.search_suggest_item_container_ll).performClick();
        idle();
        assertEquals("Harbour Lights", ((EditText) view(R.id.search_input_text)).getText().toString());
        assertEquals(View.GONE, suggestions.getVisibility());
        assertEquals(View.VISIBLE, view(R.id.search_result_container).getVisibility());
        assertTrue(row(results(), 0) instanceof AlbumSearchResultView);
    }

    @Test
    public void anEmptyKeywordIsRefused() {
        // Enter on an empty box shows neither results nor the no-result view, and adds nothing to
        // the history.
        view(R.id.search_input_text).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
        assertEquals(View.GONE, view(R.id.search_result_container).getVisibility());
        assertEquals(View.GONE, view(R.id.search_noresult_container_ll).getVisibility());
        assertTrue(SHVRApp.getInstance().getSearchHistory().isEmpty());
    }

    @Test
    public void historyListsPastKeywordsAndClears() {
        search("Harbour");
        search("Night");
        // Closing brings back the history section, newest first, so Night is row 0 and Harbour is
        // row 1.
        view(R.id.search_btn_close).performClick();
        idle();
        assertEquals(View.VISIBLE, view(R.id.search_history_container_ll).getVisibility());
        RecyclerView grid = view(R.id.search_history_grid_rv);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Night", ((TextView) row(grid, 0).findViewById(R.id.search_history_item_text)).getText().toString());

        row(grid, 1).performClick();
        idle();
        assertEquals("Harbour", ((EditText) view(R.id.search_input_text)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.search_result_container).getVisibility());

        view(R.id.search_btn_close).performClick();
        idle();
        // Clearing hides the whole history container and empties the stored history.
        view(R.id.clear_history_btn).performClick();
        idle();
        assertEquals(View.GONE, view(R.id.search_history_container_ll).getVisibility());
        assertTrue(SHVRApp.getInstance().getSearchHistory().isEmpty());
    }

    @Test
    public void resultsShowAlbumRowsByTypeThenFilterAndVideos() {
        // "t": the film Arctic Dawn, the series Harbour Lights and Mountain Echo, the show Night Talk.
        search("t");
        int[] types = rowTypes();
        // Row 0 is a MovieSearchResultView, rows 1 and 2 are album views, row 3 is a
        // ZYAlbumSearchResultView, row 4 is the filter row, row 5 a video row, and the last item
        // has type 6.
        assertEquals("[3, 1, 1, 2, 4, 5]", Arrays.toString(Arrays.copyOf(types, 6)));
        assertEquals(6, types[types.length - 1]);
        assertTrue(row(results(), 0) instanceof MovieSearchResultView);
        assertTrue(row(results(), 1) instanceof AlbumSearchResultView);
        assertTrue(row(results(), 3) instanceof ZYAlbumSearchResultView);
        TextView video = row(results(), 5).findViewById(R.id.relate_video_name_tv);
        assertTrue(video.getText().toString().toLowerCase().contains("t"));

        search("no such thing");
        assertEquals(View.VISIBLE, view(R.id.search_noresult_container_ll).getVisibility());
        assertEquals(activity.getString(R.string.search_noresult_tips),
                ((TextView) view(R.id.search_noresult_tv)).getText().toString());
    }

    @Test
    public void filterValuesNarrowTheVideosAndTabsRerunTheSearch() {
        search("t");
        // The filter row sits at adapter position 4, and its header button opens the filter value
        // lists.
        View filter = row(results(), 4);
        filter.findViewById(R.id.search_filter_header_btn_ll).performClick();
        idle();
        RecyclerView filterRows = filter.findViewById(R.id.search_filters_container_rv);
        assertEquals(View.VISIBLE, filterRows.getVisibility());
        RecyclerView channels = filterRows.getChildAt(0).findViewById(R.id.search_filter_values_rv);
        // Child 1 of the first filter list is the value Film.
        assertEquals("Film", ((TextView) channels.getChildAt(1)).getText().toString());
        channels.getChildAt(1).performClick();
        idle();

        // Albums stay; the videos are now the one film with a "t".
        int[] types = rowTypes();
        // The albums are unchanged, followed by a single video row and then the type-6 item.
        assertEquals("[3, 1, 1, 2, 4, 5, 6]", Arrays.toString(types));
        assertEquals("Arctic Dawn", ((TextView) row(results(), 5).findViewById(R.id.relate_video_name_tv)).getText().toString());
        filter = row(results(), 4);
        RecyclerView values = ((RecyclerView) filter.findViewById(R.id.search_filters_container_rv))
                .getChildAt(0).findViewById(R.id.search_filter_values_rv);
        assertTrue(((Checkable) values.getChildAt(1)).isChecked());
        // The value already chosen sends no new search: the videos stay.
        values.getChildAt(1).performClick();
        assertEquals(7, results().getAdapter().getItemCount());

        // A tab reruns the search at once (the videos go) with the same filters.
        TabLayout tabs = filter.findViewById(R.id.search_filter_tabs_tl);
        tabs.getTabAt(2).select();
        // Checked before idling: the tab clears the videos at once and leaves the type-6 item
        // after the filter row. idle then brings back the rerun's videos.
        assertEquals("[3, 1, 1, 2, 4, 6]", Arrays.toString(rowTypes()));
        idle();
        // The filter row is bound again after the rerun, so its tabs are looked up afresh, and tab
        // 2 must still be selected.
        tabs = row(results(), 4).findViewById(R.id.search_filter_tabs_tl);
        assertEquals(2, tabs.getSelectedTabPosition());
        assertEquals("Arctic Dawn", ((TextView) row(results(), 5).findViewById(R.id.relate_video_name_tv)).getText().toString());
    }

    @Test
    public void scrollingLoadsTheNextPageUntilTheLast() {
        search("t");
        RecyclerView list = results();
        int firstPage = list.getAdapter().getItemCount();
        TextView footerText = null;
        // Scrolls far down up to 100 times, idling after each scroll so the page request
        // completes, until the footer's last-page tip is visible.
        for (int i = 0; i < 100 && footerText == null; i++) {
            list.scrollBy(0, 100000);
            idle();
            RecyclerView.ViewHolder footer = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
            TextView tips = footer == null ? null : (TextView) footer.itemView.findViewById(R.id.search_lastpage_tips_tv);
            if (tips != null && tips.getVisibility() == View.VISIBLE) {
                footerText = tips;
            }
        }
        int all = list.getAdapter().getItemCount();
        // At least one more page must have loaded beyond the first.
        assertTrue(all > firstPage);
        assertEquals(activity.getString(R.string.search_last_page), footerText.getText().toString());

        // Past the last page a scroll asks again and adds nothing.
        list.scrollBy(0, 100000);
        idle();
        // The count is unchanged after the extra scroll.
        assertEquals(all, list.getAdapter().getItemCount());
    }

    @Test
    public void aResultPlaysAndPlayInVrOpensUnity() {
        search("Harbour");
        View album = row(results(), 0);
        album.findViewById(R.id.search_result_play_now_tv).performClick();
        // Play now must start the player with the album's vid 2001.
        Intent play = nextStarted();
        assertEquals(VRMediaActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(2001, ((MediaInfo) play.getSerializableExtra(VRConstants.VIDEO_PARAM)).getVid());

        album.findViewById(R.id.search_result_play_vrmode_tv).performClick();
        // VR mode shows the tip toast at once and starts the Unity activity only after idle. The
        // URI it passes carries the vid, the site and the VR flag.
        assertEquals(activity.getString(R.string.vrmode_tips), ShadowToast.getTextOfLatestToast());
        idle();
        Intent unity = nextStarted();
        assertEquals(PelmeNexUnityActivity.class.getName(), unity.getComponent().getClassName());
        assertEquals("pelmenex://vrmode.cmd?vid=2001&site=1&isvr=1", unity.getDataString());

        // A VR video row opens the player; the flat clip "Snow Run" goes to VR mode.
        row(results(), 2).findViewById(R.id.relate_container_ll).performClick();
        assertEquals(VRMediaActivity.class.getName(), nextStarted().getComponent().getClassName());
        search("Snow");
        row(results(), 1).findViewById(R.id.relate_container_ll).performClick();
        // For Snow Run nothing starts until idle, and then the Unity intent with isvr=0 appears.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        idle();
        assertEquals("pelmenex://vrmode.cmd?vid=9003&site=2&isvr=0", nextStarted().getDataString());
    }
}
