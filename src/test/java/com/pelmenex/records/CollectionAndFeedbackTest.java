/*
 * Drives the favourites screen and the feedback form through their views, and checks the outcome
 * in the stores that ShadowSHVRFavorite and ShadowSHVRApp expose. The collection test logs in
 * first, so the list has favourites to load. It reads row titles with name, deletes the first row,
 * then taps the row that is left and follows the intent to the player. The feedback test sends an
 * empty form first, then a filled one, and checks what reached the feedback store.
 */
package com.pelmenex.records;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelmenex.R;
import com.pelmenex.common.constants.VRConstants;
import com.pelmenex.common.model.MediaInfo;
import com.pelmenex.module.mine.activity.FeedBackActivity;
import com.pelmenex.module.mine.activity.collection.CollectionActivity;
import com.pelmenex.module.vrmidia.VRMediaActivity;
import com.pelmenex.sdk.SHVRApp;
import com.pelmenex.sdk.SHVRFavorite.SHVRFavoriteInfo;
import com.pelmenex.shadows.ShadowSHVRApp;
import com.pelmenex.shadows.ShadowSHVRFavorite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.pelmenex.records.PlayRecordTest.click;
import static com.pelmenex.records.PlayRecordTest.idle;
import static com.pelmenex.records.PlayRecordTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollectionAndFeedbackTest {

    /**
     * Takes the row-th child view, which is a layout position and not an adapter position, so it
     * only works for rows already laid out on screen.
     */
    static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_collection_name)).getText().toString();
    }

    @Test
    public void collectionListsTheFavoritesDeletesOneAndPlaysOne() {
        login();
        List<SHVRFavoriteInfo> favorites = ShadowSHVRFavorite.favorites();
        CollectionActivity collection = Robolectric.setupActivity(CollectionActivity.class);
        idle();
        RecyclerView list = (RecyclerView) collection.findViewById(R.id.rv_collection);
        // The adapter holds one row per favourite plus one extra item, so two favourites give 2 +
        // 1 items.
        assertEquals(2 + 1, list.getAdapter().getItemCount());
        assertEquals(favorites.get(0).getTitle(), name(list, 0));
        assertEquals(favorites.get(1).getTitle(), name(list, 1));

        // Deleting row 0 must drop that favourite from the store and move the second favourite up
        // to row 0, which leaves 1 + 1 items.
        click(list.getChildAt(0).findViewById(R.id.tv_collection_delete));
        assertEquals(Arrays.asList(favorites.get(1)), ShadowSHVRFavorite.favorites());
        assertEquals(1 + 1, list.getAdapter().getItemCount());
        assertEquals(favorites.get(1).getTitle(), name(list, 0));

        // The tapped row must start the player with a MediaInfo that carries the favourite's vid.
        click(list.getChildAt(0));
        Intent started = shadowOf(collection).getNextStartedActivity();
        assertEquals(VRMediaActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(favorites.get(1).getVid(), ((MediaInfo) started.getSerializableExtra(VRConstants.VIDEO_PARAM)).getVid());
    }

    @Test
    public void feedbackIsSentWithItsTypeAndContactAndAnEmptyOneIsRefused() {
        FeedBackActivity feedback = Robolectric.setupActivity(FeedBackActivity.class);
        // Sending with nothing typed must show the empty-feedback toast and send nothing.
        click(feedback.findViewById(R.id.btn_feedback_send));
        assertEquals(feedback.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowSHVRApp.feedbacks().isEmpty());

        ((RadioButton) feedback.findViewById(R.id.rb_feedback_crash)).setChecked(true);
        ((TextView) feedback.findViewById(R.id.et_feedback_content)).setText("It closes when I rotate");
        ((TextView) feedback.findViewById(R.id.et_feedback_contact)).setText("demo@example.com");
        click(feedback.findViewById(R.id.btn_feedback_send));
        // The crash radio button maps to the Crash type, and the contact text comes back from
        // getContract. The form finishes once the feedback is sent.
        SHVRApp.SHVRFeedbackInfo sent = ShadowSHVRApp.feedbacks().get(0);
        assertEquals(SHVRApp.SHVRFeedbackType.SHVRFeedbackType_Crash, sent.getType());
        assertEquals("It closes when I rotate", sent.getSuggest());
        assertEquals("demo@example.com", sent.getContract());
        assertTrue(feedback.isFinishing());
    }
}
