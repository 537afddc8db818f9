/*
 * Checks the local-video tab of the main screen against Media, a content provider that keeps video
 * rows in memory. The tests register it under the media authority, open the tab and poll with
 * waitFor until the list shows the expected names, because the results arrive after later
 * main-looper turns. The first test removes one video from the list only and deletes another from
 * the list and the disk, then checks that a rescan on resume still hides the first one. The second
 * test starts with removed storage, expects the empty view, and then mounts storage and rescans.
 */
package com.pelmenex.records;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelmenex.R;
import com.pelmenex.common.constants.VRConstants;
import com.pelmenex.common.model.MediaInfo;
import com.pelmenex.module.homepage.activity.MainActivity;
import com.pelmenex.module.vrmidia.VRMediaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static com.pelmenex.records.PlayRecordTest.click;
import static com.pelmenex.records.PlayRecordTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalVideoTest {

    /** The device's media store: its videos, found by VideoLoader and deleted by path. */
    public static class Media extends ContentProvider {
        /**
         * Each row follows the column order of the video query: id, title, file path, size in
         * bytes, duration in ms. The list is synchronized so the provider calls and the test
         * thread can both touch it.
         */
        final List<Object[]> videos = Collections.synchronizedList(new ArrayList<Object[]>());

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Any URI other than the external video table gets an empty cursor with only the
            // thumbnail data column, so every thumbnail lookup finds nothing.
            if (!uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
                return new MatrixCursor(new String[] {MediaStore.Video.Thumbnails.DATA}); // no thumbnails
            }
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "title", "_data", "_size", "duration"});
            // Iterating a synchronizedList needs its own lock held by hand, otherwise an add from
            // another thread could break the iteration.
            synchronized (videos) {
                for (Object[] video : videos) {
                    cursor.addRow(video);
                }
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            synchronized (videos) {
                int before = videos.size();
                // Matches the path column (index 2) against the first selection argument and
                // ignores the selection text. It returns the number of rows removed, for example 4
                // before and 3 after gives 1.
                videos.removeIf(video -> video[2].equals(args[0]));
                return before - videos.size();
            }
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
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 200 times with a 20 ms sleep each time, about 4 s in all, and runs due
        // main-looper tasks between tries. The assert after the loop fails the test if the
        // condition never came true.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.call());
    }

    static List<String> names(MainActivity main) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.local_video_recycler_view);
        List<String> names = new ArrayList<>();
        // Only children that are laid out are read, and a child without the name view is skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.local_video_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /**
     * Enters edit mode, selects the first child, opens the delete choice and then clicks the
     * option with id how. That option is either list only or list and source file, and each click
     * idles the looper before the next.
     */
    static void removeFirst(MainActivity main, int how) {
        click(main.findViewById(R.id.right_operate_view));
        click(((RecyclerView) main.findViewById(R.id.local_video_recycler_view)).getChildAt(0));
        click(main.findViewById(R.id.delete_view));
        click(main.findViewById(how));
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void listsTheDeviceVideosRemovesOneDeletesOneAndPlaysOne() throws Exception {
        // Storage must read as mounted before the scan, or the tab shows the empty view as in the
        // second test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registering Media under the media authority makes the MediaStore URIs resolve to this
        // provider.
        final Media media = Robolectric.setupContentProvider(Media.class, "media");
        // A plain activity supplies an external files folder so the test can create real files,
        // because the source delete is checked on disk.
        File dir = Robolectric.setupActivity(android.app.Activity.class).getExternalFilesDir(null);
        final File[] files = new File[3];
        String[] titles = {"Alps", "Beach", "City"};
        for (int i = 0; i < 3; i++) {
            files[i] = new File(dir, titles[i] + ".mp4");
            assertTrue(files[i].createNewFile());
            // Each row gets 3 * 1024 * 1024 = 3145728 bytes and 95000 ms.
            media.videos.add(new Object[] {i + 1, titles[i], files[i].getPath(), 3 * 1024 * 1024, 95000});
        }
        // another video of the same title in another folder
        File sameTitle = new File(new File(dir, "again"), "Beach.mp4");
        // The subfolder must be made before the file, and both steps must succeed.
        assertTrue(sameTitle.getParentFile().mkdir() && sameTitle.createNewFile());
        // A fourth row repeats the title Beach under another path, so the list shows Beach twice,
        // in the order of the store rows.
        media.videos.add(new Object[] {4, "Beach", sameTitle.getPath(), 3 * 1024 * 1024, 95000});
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = controller.get();
        click(main.findViewById(R.id.cibtn_local_video));
        waitFor(() -> names(main).equals(Arrays.asList("Alps", "Beach", "City", "Beach")));

        // Removing from the list only hides Alps but keeps its file and its store row.
        removeFirst(main, R.id.delete_lv_list_view);
        assertEquals(Arrays.asList("Beach", "City", "Beach"), names(main));
        assertTrue(files[0].exists());

        // The first row is now the first Beach. Deleting it with its source removes files[1] and
        // its store row, so the store goes from 4 to 3 rows while Alps's row stays.
        removeFirst(main, R.id.delete_lv_list_and_source_view);
        waitFor(() -> !files[1].exists() && media.videos.size() == 3);
        assertEquals(Arrays.asList("City", "Beach"), names(main));

        // a new scan still hides the video removed from the list only
        controller.pause().resume();
        // The rescan sees Alps in the store again, so the list reading City, Beach proves the
        // list-only removal is remembered.
        waitFor(() -> names(main).equals(Arrays.asList("City", "Beach")));
        // Tapping City must start the player with City's file path as the play URL.
        click(((RecyclerView) main.findViewById(R.id.local_video_recycler_view)).getChildAt(0));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(VRMediaActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(files[2].getPath(), ((MediaInfo) started.getSerializableExtra(VRConstants.VIDEO_PARAM)).getPlayUrl());
    }

    @Test
    public void aStorageThatCannotBeReadShowsTheEmptyView() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = controller.get();
        click(main.findViewById(R.id.cibtn_local_video));
        // Waits until a view with the empty id exists in the hierarchy.
        waitFor(() -> main.findViewById(R.id.tv_empty) != null);
        TextView empty = (TextView) main.findViewById(R.id.tv_empty);
        // The empty text is the two line resources joined by a newline.
        assertEquals(main.getString(R.string.empty_local_line1) + "\n" + main.getString(R.string.empty_local_line2),
                empty.getText().toString());

        // once a video can be read, coming back shows the list in place of the empty view
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The path need not exist on disk, because this test only checks the list.
        Robolectric.setupContentProvider(Media.class, "media").videos.add(new Object[] {1, "Alps", "/sdcard/Alps.mp4", 1024, 95000});
        controller.pause().resume();
        waitFor(() -> names(main).equals(Arrays.asList("Alps")));
        // The empty TextView kept from before must no longer be shown.
        assertFalse(empty.isShown());
    }
}
