/*
 * Robolectric tests that open VRImageActivity from a deep link naming a PNG in the app's cache
 * directory. The helpers build that intent, write a blank 64×32 picture, read private fields of
 * the VR view and its renderer by reflection, and poll a condition while running the main looper.
 * One test covers the title, the loaded picture, switching to normal mode and resetting the
 * camera. The other covers a failed load, a retry once the file exists, and the detail panel.
 */
package com.pelmenex.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmenex.R;
import com.pelmenex.common.model.ActionParser;
import com.pelmenex.common.utils.VRActLauncher;
import com.pelmenex.module.vrmidia.VRImageActivity;
import com.qf56.qfvr.sdk.vrlib.VRPictureRender;
import com.qf56.qfvr.sdk.widget.VRImageView;
import com.qf56.qfvr.sdk.widget.VRPlayerMode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.rajawali3d.math.Quaternion;
import org.rajawali3d.math.vector.Vector3;
import org.rajawali3d.primitives.ScreenQuad;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class VRImageActivityTest {

    /**
     * Both tests use this same path, so each test decides for itself whether the file exists
     * before opening the activity.
     */
    private final File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pano.png");
    private VRImageActivity activity;

    @After
    public void tearDown() {
        // ImageLoader.getInstance() hands out one instance shared across tests, so destroying it
        // here keeps one test's loader state out of the next.
        ImageLoader.getInstance().destroy();
    }

    private void open(String title) {
        // The file URL and the title are Uri-encoded so that slashes and the space in a title like
        // "Glacier Cave" survive as single query values of the action string.
        Intent intent = VRActLauncher.generateIntentfromAction(RuntimeEnvironment.getApplication(), ActionParser.parseAction(
                "pelmenex://imageview.cmd?detailPic=" + Uri.encode("file://" + picture.getPath()) + "&title=" + Uri.encode(title)));
        // setup() drives the activity through create, start and resume, so its views exist and
        // loading has begun when this returns.
        activity = Robolectric.buildActivity(VRImageActivity.class, intent).setup().get();
    }

    private void writePicture() throws Exception {
        FileOutputStream out = new FileOutputStream(picture);
        // The width of 64 is what pictureInView checks to tell that this very file reached the
        // renderer.
        Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the exact runtime class, not its superclasses, so the
        // field must be declared there.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private VRPictureRender renderer() throws Exception {
        return (VRPictureRender) field(activity.findViewById(R.id.play_vrImage), "renderer");
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls at most 500 times with a 10 ms sleep, about 5 s in all. The sleep lets other
        // threads progress, and idle() runs whatever they posted to the main looper.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Turns a timeout into a failed assertion rather than a silent pass.
        assertTrue(done.call());
    }

    private Callable<Boolean> shown(final int id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(id).getVisibility() == View.VISIBLE;
            }
        };
    }

    private Callable<Boolean> pictureInView() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Bitmap b = (Bitmap) field(renderer(), "mBitmap");
                // The picture counts as shown only when the renderer holds a bitmap 64 pixels wide
                // and layout_center is gone.
                return b != null && b.getWidth() == 64 && activity.findViewById(R.id.layout_center).getVisibility() == View.GONE;
            }
        };
    }

    @Test
    public void deepLinkShowsPictureWithTitleAndModeAndResetActOnTheView() throws Exception {
        writePicture();
        open("Glacier Cave");
        assertEquals("Glacier Cave", ((TextView) activity.findViewById(R.id.tv_media_title)).getText().toString());
        waitFor(pictureInView());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_center_tip).getVisibility());

        activity.findViewById(R.id.btn_model).performClick();
        ListView modes = (ListView) activity.findViewById(R.id.lv_control_model);
        assertEquals(View.VISIBLE, modes.getVisibility());
        // Runs the pending layout pass so the opened list has a measured, non-zero height.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(modes.getHeight() > 0);
        // Position 1 of the mode list is the entry that the next lines expect to be VRNomalMode.
        modes.performItemClick(null, 1, 1);
        VRImageView view = (VRImageView) activity.findViewById(R.id.play_vrImage);
        assertEquals(VRPlayerMode.VRNomalMode, view.getPlayerMode());
        assertTrue(renderer().getCurrentScene().getChildren().get(0) instanceof ScreenQuad);
        assertEquals(activity.getString(R.string.VRNomalMode), ((Button) activity.findViewById(R.id.btn_model)).getText().toString());

        // A 40° turn about the y axis gives w = cos 20° ≈ 0.94, so a w of 1 afterwards shows that
        // reset restored the identity orientation.
        renderer().getCurrentCamera().setOrientation(new Quaternion().fromAngleAxis(new Vector3(0, 1, 0), 40));
        activity.findViewById(R.id.iv_reset).performClick();
        assertEquals(1, renderer().getCurrentCamera().getOrientation(new Quaternion()).w, 1e-9);
    }

    @Test
    public void failedLoadOffersRetry() throws Exception {
        // With no file at the path, the load must fail and show the retry tip.
        picture.delete();
        open("Old Library");
        waitFor(shown(R.id.layout_center_tip));
        assertEquals(activity.getString(R.string.vr_image_load_failed),
                ((TextView) activity.findViewById(R.id.tv_center_status_tip)).getText().toString());

        // The retry reloads the same path, so writing the file first lets it succeed.
        writePicture();
        activity.findViewById(R.id.btn_player_retry).performClick();
        waitFor(pictureInView());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_center_tip).getVisibility());
        activity.findViewById(R.id.btn_detail).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_right).getVisibility());
    }
}
