/*
 * Tests the Android side of the Unity VR activity. On setup the launch intent's action string is
 * sent to the engine. The private methods the engine calls store, read and remove play records,
 * list local videos from the media store and build URL parameters. engineCalls reaches those
 * private methods by name through reflection. A small ContentProvider registered under the
 * MediaStore authority supplies a single video, so the local listing has known content.
 */
package com.pelmenex.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.content.Intent;
import android.os.Looper;

import com.pelmenex.common.utils.VRActLauncher;
import com.pelmenex.unity.PelmeNexUnityActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Method;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PelmeNexUnityActivityTest {

    /** Calls one of the activity's private methods by name, as the engine does. */
    private static Object engineCalls(Object activity, String name, Object... args) throws Exception {
        // Matches on name and argument count only and takes the first declared method that fits;
        // Method.invoke unboxes arguments such as 2003L for primitive parameters.
        for (Method m : activity.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                return m.invoke(activity, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    @Test
    public void playInVrHandsTheLaunchActionToTheEngine() {
        Application app = RuntimeEnvironment.getApplication();
        // Asks the launcher to start VR playback of video 2003 from site 1 with the flag set; the
        // started intent is then used to build the Unity activity.
        VRActLauncher.startPlayInVRMode(app, 2003, 1, true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(PelmeNexUnityActivity.class, intent).setup();

        // UnityPlayer keeps every message sent to the engine. The loop keeps the last getAction
        // message, which for vid 2003, site 1 and the true flag carries vid=2003&site=1&isvr=1.
        List<UnityPlayer.Sent> sent = UnityPlayer.getSent();
        UnityPlayer.Sent action = null;
        for (UnityPlayer.Sent s : sent) {
            if (s.method.equals("getAction")) {
                action = s;
            }
        }
        assertEquals("GvrMain", action.gameObject);
        assertEquals("vid=2003&site=1&isvr=1", action.arg);
    }

    /** The device's media store, holding one video. */
    public static class OneVideoMediaStore extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Answers only the external video URI; any other query gets null, as if the provider
            // held nothing there.
            if (!uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
                return null;
            }
            MatrixCursor c = new MatrixCursor(new String[] {"_id", "title", "_data", "_size", "duration"});
            // One row with id, title, file path, size and duration; the test expects _data back as
            // uri, title as name and duration unchanged at 61000.
            c.addRow(new Object[] {7, "Harbour", "/sdcard/Movies/harbour.mp4", 2048L, 61000});
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void engineMethodsKeepPlayRecordsAndListLocalVideos() throws Exception {
        // Both the mounted storage state and the provider registration are set up before the
        // activity is built, so its local-video query sees the single row.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(OneVideoMediaStore.class, MediaStore.AUTHORITY);
        PelmeNexUnityActivity unity = Robolectric.buildActivity(PelmeNexUnityActivity.class).setup().get();

        // An online record keyed by vid and a local record keyed by path hold 95 and 40. After
        // removal, each read returns 0, the value for a missing record.
        engineCalls(unity, "addOnline", 2003L, 95);
        engineCalls(unity, "addLocal", "/sdcard/Movies/pano.mp4", 40);
        assertEquals(95, engineCalls(unity, "recordOnline", 2003L));
        assertEquals(40, engineCalls(unity, "recordLocal", "/sdcard/Movies/pano.mp4"));
        engineCalls(unity, "removeOnline", 2003L);
        engineCalls(unity, "removeLocal", "/sdcard/Movies/pano.mp4");
        assertEquals(0, engineCalls(unity, "recordOnline", 2003L));
        assertEquals(0, engineCalls(unity, "recordLocal", "/sdcard/Movies/pano.mp4"));

        // Polls up to 300 times, sleeping 10 ms and idling the main looper each time, about three
        // seconds in all, until the returned JSON holds a message array.
        for (int i = 0; i < 300 && !((String) engineCalls(unity, "getLocalVideoInfo")).contains("message"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        JSONObject video = new JSONObject((String) engineCalls(unity, "getLocalVideoInfo")).getJSONArray("message").getJSONObject(0);
        assertEquals("/sdcard/Movies/harbour.mp4", video.getString("uri"));
        assertEquals("Harbour", video.getString("name"));
        assertEquals(61000, video.getLong("duration"));
        assertTrue(((String) engineCalls(unity, "GetURLCommonParam")).startsWith("deviceId="));
    }
}
