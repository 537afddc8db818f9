/*
 * Exercises VRMediaActivity for live items, local files and network states, launching it through
 * VRActLauncher and opening the started activity with the PlayerTestSupport helpers. Live items
 * come from the SDK's live list: the first plays without a seek bar, and the second shows the
 * live-over tip. Local files are plain files in the app's files dir: one plays and takes a
 * video-type choice, and another shows the disconnected tip and then resumes from a saved 30000 ms
 * record once the network and the file are there. A deep-link live that fails and a start on
 * mobile data, which needs confirming first, complete the tests.
 */
package com.pelmenex.player;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.pelmenex.R;
import com.pelmenex.common.utils.VRActLauncher;
import com.pelmenex.module.vrmidia.VRMediaActivity;
import com.pelmenex.sdk.SHVRHome;
import com.pelmenex.sdk.SHVRPlayRecord;
import com.pelmenex.sdk.common.SHVRResult;
import com.qf56.qfvr.sdk.widget.VideoType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static com.pelmenex.player.PlayerTestSupport.*;
import static org.junit.Assert.*;

/** Live items and local files, and the mobile-data warning. */
@RunWith(RobolectricTestRunner.class)
public class LiveAndLocalTest {

    /**
     * The list is filled only inside the listener, and idle() runs queued main-looper work first,
     * so the callers' lives.get(0) and get(1) fail at once if nothing arrived.
     */
    private static List<SHVRHome.SHVRVideoItem> lives() {
        final List<SHVRHome.SHVRVideoItem> lives = new ArrayList<>();
        SHVRHome.getInstance().getLiveList(new SHVRHome.SHVRLiveListListener() {
            @Override
            public void onGetLiveList(ArrayList<SHVRHome.SHVRVideoItem> videoList, boolean isSucc, SHVRResult rspMsg) {
                lives.addAll(videoList);
            }
        });
        idle();
        return lives;
    }

    /**
     * With exists set, an empty (zero-byte) file is created. Otherwise only the path is built, so
     * the same name can be created later in a test.
     */
    private static File localFile(String name, boolean exists) throws IOException {
        File file = new File(app().getFilesDir(), name);
        if (exists) {
            new FileOutputStream(file).close();
        }
        return file;
    }

    @Test
    public void liveItemPlaysAndAnEndedLiveSaysSo() {
        network(ConnectivityManager.TYPE_WIFI);
        List<SHVRHome.SHVRVideoItem> lives = lives();
        VRActLauncher.startVRMediaActivity(app(), lives.get(0));
        VRMediaActivity activity = openStarted().get();
        surfaceCreated(activity);
        assertTrue(video(activity).isPlaying());
        assertEquals("City Marathon Live", text(activity, R.id.tv_media_title));
        // The seek bar is hidden for a live item.
        assertFalse(shown(activity, R.id.seekbar));

        VRActLauncher.startVRMediaActivity(app(), lives.get(1));
        activity = openStarted().get();
        assertTrue(shown(activity, R.id.layout_center_tip));
        // The second live item does not play: the centre tip is shown with the live-over text.
        assertEquals(activity.getString(R.string.play_tips_error_live_over), text(activity, R.id.tv_center_status_tip));
    }

    @Test
    public void localFilePlaysAndItsVideoTypeCanBeChosen() throws IOException {
        network(ConnectivityManager.TYPE_WIFI);
        File file = localFile("trip.mp4", true);
        VRActLauncher.startLocalMediaActivity(app(), "trip", file.getPath(), null, 0);
        VRMediaActivity activity = openStarted().get();
        surfaceCreated(activity);
        assertTrue(video(activity).isPlaying());
        assertEquals("trip", text(activity, R.id.tv_media_title));

        activity.findViewById(R.id.btn_video_type).performClick();
        android.widget.ListView list = (android.widget.ListView) activity.findViewById(R.id.lv_control_video_type);
        // The item at position 1 is clicked, also using 1 as its id, and must select the
        // left-right 3D type and the matching button label.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(VideoType.VRVideoType_LeftRight3D, video(activity).getVideoType());
        assertEquals(activity.getString(R.string.video_type_leftright), text(activity, R.id.btn_video_type));
    }

    @Test
    public void retryAfterAnErrorPlaysFromTheSavedRecord() throws IOException {
        // The file does not exist yet while the record at 30000 ms is saved for its path, with a
        // network type of -1 for the first attempt.
        File file = localFile("later.mp4", false);
        SHVRPlayRecord.getInstance().addLocal(file.getPath(), 30000);
        network(-1);
        VRActLauncher.startLocalMediaActivity(app(), "later", file.getPath(), null, 0);
        VRMediaActivity activity = openStarted().get();
        surfaceCreated(activity);
        assertEquals(activity.getString(R.string.play_tips_error_net_disconnected), text(activity, R.id.tv_center_status_tip));

        activity.findViewById(R.id.btn_player_retry).performClick();
        // Retrying while still disconnected only toasts, and the tip stays up.
        assertEquals(activity.getString(R.string.toast_net_disconnection), ShadowToast.getTextOfLatestToast());

        network(ConnectivityManager.TYPE_WIFI);
        // Now the file is created and wifi is set, so this retry must hide the tip and seek to the
        // saved 30000 ms.
        localFile("later.mp4", true);
        activity.findViewById(R.id.btn_player_retry).performClick();
        idle();
        assertFalse(shown(activity, R.id.layout_center_tip));
        assertTrue(video(activity).isPlaying());
        assertEquals(30000, video(activity).getCurrentPosition());
    }

    @Test
    public void aLinkedLiveThatFailsCanBeRetried() {
        network(ConnectivityManager.TYPE_WIFI);
        // The intent is built directly as an ACTION_VIEW on the pelmenex URI with liveid=999, and
        // the check is that the tip shows instead of playback.
        VRMediaActivity activity = Robolectric.buildActivity(VRMediaActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("pelmenex://videoview.cmd?liveid=999"))).setup().get();
        idle();
        assertTrue(shown(activity, R.id.layout_center_tip));

        activity.findViewById(R.id.btn_player_retry).performClick();
        idle();
        assertTrue(shown(activity, R.id.layout_center_tip));
        // A failed retry leaves the activity open with the tip still shown.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void mobileDataAsksBeforePlaying() {
        network(ConnectivityManager.TYPE_MOBILE);
        VRActLauncher.startVRMediaActivity(app(), 2001, 1, true);
        VRMediaActivity activity = openStarted().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While the mobile-data dialog is up, the video view has no children, so nothing has been
        // set up to play.
        assertEquals(0, video(activity).getChildCount());

        // Confirming with the right button lets the surface be created and playback start.
        dialog.findViewById(R.id.btn_right).performClick();
        idle();
        surfaceCreated(activity);
        assertTrue(video(activity).isPlaying());
    }
}
