/*
 * start() finds the launcher activity and then follows the chain of screens. Each activity is
 * built from the intent the previous one started, and each is passed to show(). The screens
 * counter, raised by show(), both stops the walk after ten screens and numbers the screenshot
 * files. printTexts walks the view tree recursively and prints only the visible, non-empty texts.
 */
package com.pelmenex.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, which plays the host: the application comes from the
 * manifest, the launcher activity is started, the main looper runs past the splash's timer,
 * and each activity that a running activity starts is started in turn. For each screen it
 * prints the visible texts and writes target/start/NN-Name.png. Run: mvn -Pstart test
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private int screens = 0;

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // If the package manager resolves no launcher activity for this package, this class name
        // is used instead.
        String launcher = found.isEmpty() ? "com.pelmenex.module.homepage.activity.WelcomeActivity" : found.get(0).activityInfo.name;
        // An explicit component is needed because activityClass reads the class name from it.
        launch.setClassName(RuntimeEnvironment.getApplication(), launcher);
        Intent next = launch;
        // The limit of ten also ends the walk if activities keep starting each other.
        while (next != null && screens < 10) {
            Activity activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
            // Data callbacks arrive later on the main looper; the splash's timer runs on its own
            // thread for 1.5 s of real time.
            next = null;
            // Up to 25 rounds, each moving the looper clock 100 ms and sleeping 100 ms of real
            // time, wait about 2.5 s, past the splash's 1.5 s timer. The first intent this
            // activity starts ends the wait.
            for (int i = 0; i < 25 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
                next = shadowOf(activity).getNextStartedActivity();
            }
            // Runs the work still posted to the main looper so that the screen is complete before
            // it is printed and drawn.
            shadowOf(Looper.getMainLooper()).idle();
            show(activity);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // The intent must name a component; only the class name is used to build the next
        // activity.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private void show(Activity activity) throws Exception {
        screens++;
        String name = activity.getClass().getSimpleName();
        System.out.println("== screen " + screens + ": " + name);
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The latest dialog may come from an earlier screen, so it is printed only while it is
        // still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   -- dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
        // An unlaid-out decor view has zero size, so 480×800 is used to give the bitmap a usable
        // size.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        dir.mkdirs();
        // For example, screen 3 of WelcomeActivity is written as 03-WelcomeActivity.png.
        File file = new File(dir, String.format("%02d-%s.png", screens, name));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("   screenshot: " + file.getPath());
    }

    private static void printTexts(View view) {
        // isShown() is false when the view or any ancestor is hidden, so a hidden group's whole
        // subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
