/*
 * Plays an online video from the SDK's home hot list and checks position handling, with the
 * network set to wifi before each test by the @Before method. The first test logs in, starts the
 * first hot item, pauses it, seeks and plays on. It then pauses the activity and checks that the
 * play record and the watch history hold that position. The second test saves records before
 * starting and checks that playback resumes from one mid-video but starts from zero for one at the
 * very end.
 */
package com.pelmenex.player;

import android.net.ConnectivityManager;
import android.widget.SeekBar;

import com.pelmenex.R;
import com.pelmenex.common.utils.VRActLauncher;
import com.pelmenex.module.vrmidia.VRMediaActivity;
import com.pelmenex.sdk.SHVRHistory;
import com.pelmenex.sdk.SHVRHome;
import com.pelmenex.sdk.SHVRPlayRecord;
import com.pelmenex.sdk.SHVRUser;
import com.pelmenex.sdk.common.SHVRResult;
import com.pelmenex.shadows.ShadowSHVRHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.pelmenex.player.PlayerTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** An online video from the home page. */
@RunWith(RobolectricTestRunner.class)
public class OnlineVideoTest {

    @Before
    public void wifi() {
        network(ConnectivityManager.TYPE_WIFI);
    }

    @Test
    public void homeVideoPlaysPausesSeeksAndSavesItsRecordOnLeaving() {
        // The login comes before the hot list is fetched and the video played, and the history
        // checked at the end is read from ShadowSHVRHistory.
        SHVRUser.getInstance().passportLogin(new SHVRUser.SHVRLoginInfo("demo", "demo123", "", "", ""), new SHVRUser.SHVROnLoginListener());
        final List<SHVRHome.SHVRVideoItem> hot = new ArrayList<>();
        SHVRHome.getInstance().getHotList(new SHVRHome.SHVRHotListListener() {
            @Override
            public void onGetHotList(ArrayList<SHVRHome.SHVRVideoItem> videoList, boolean isSucc, SHVRResult rspMsg) {
                hot.addAll(videoList);
            }
        });
        idle();
        SHVRHome.SHVRVideoItem item = hot.get(0);
        VRActLauncher.startVRMediaActivity(app(), item);
        ActivityController<VRMediaActivity> controller = openStarted();
        VRMediaActivity activity = controller.get();
        assertEquals(item.getTitle(), text(activity, R.id.small_videoname_tv));

        surfaceCreated(activity);
        assertTrue(video(activity).isPlaying());
        assertTrue(shown(activity, R.id.layout_control));
        activity.findViewById(R.id.btn_play).performClick();
        assertFalse(video(activity).isPlaying());

        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekbar);
        // Progress 500 is asserted to seek to 60000 ms, and the seek only happens once
        // onStopTrackingTouch is called by hand.
        seekBar.setProgress(500);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(60000, video(activity).getCurrentPosition());
        activity.findViewById(R.id.btn_play).performClick();
        advance(5000);
        int at = video(activity).getCurrentPosition();
        // Playing again for 5000 ms from 60000 ms must land between 65000 and 65999 ms.
        assertTrue(at >= 65000 && at < 66000);

        controller.pause();
        idle();
        // Pausing the activity saves the online record, which must be within 100 ms of the
        // position read before.
        assertEquals(at, SHVRPlayRecord.getInstance().recordOnline(item.getVid()), 100);
        SHVRHistory.SHVRHistoryInfo watched = ShadowSHVRHistory.history().get(0);
        assertEquals(item.getVid(), watched.getVid());
        // History time is in whole seconds: about 65000 ms is stored as 65.
        assertEquals(65, watched.getTime());
    }

    @Test
    public void savedRecordResumesUnlessItIsAtTheEnd() {
        SHVRPlayRecord.getInstance().addOnline(2001, 40000);
        VRActLauncher.startVRMediaActivity(app(), 2001, 1, true);
        VRMediaActivity activity = openStarted().get();
        surfaceCreated(activity);
        assertEquals(40000, video(activity).getCurrentPosition());
        // A resumed record at 40000 ms is announced by a toast ending in "00:40".
        assertTrue(ShadowToast.getTextOfLatestToast().toString().endsWith("00:40"));

        // A record at the video's end (2700 s) only tells so; playback starts from the beginning.
        SHVRPlayRecord.getInstance().addOnline(2002, 2700000);
        VRActLauncher.startVRMediaActivity(app(), 2002, 1, true);
        activity = openStarted().get();
        surfaceCreated(activity);
        assertEquals(0, video(activity).getCurrentPosition());
        assertTrue(video(activity).isPlaying());
    }
}
