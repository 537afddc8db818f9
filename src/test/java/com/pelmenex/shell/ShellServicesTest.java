/*
 * Robolectric tests of MainActivity's background services. They cover the update check run at
 * launch and from the Mine tab, and connectivity broadcasts reaching the SDK, a toast and the
 * EventBus. They also cover push token registration and notification building, and the About
 * screen with its hidden test and server settings screens. Update behaviour is driven by the
 * shared Catalog.data JSON; the second test changes its update.type and restores it in a finally
 * block. Each test idles the main looper after its actions and reads results from Robolectric's
 * shadows of the dialog, toast, download, connectivity and notification services.
 */
package com.pelmenex.shell;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmenex.R;
import com.pelmenex.common.base.AboutActivity;
import com.pelmenex.common.base.MyTestSettingsActivity;
import com.pelmenex.common.constants.VRConstants;
import com.pelmenex.common.event.SHVRNetChangeEvent;
import com.pelmenex.common.push.SHVRPushHandlerService;
import com.pelmenex.common.receiver.NetChangeReceiver;
import com.pelmenex.common.utils.SHVRCheckUpdateHelper;
import com.pelmenex.common.utils.SHVRNetWorkUtils;
import com.pelmenex.module.homepage.activity.MainActivity;
import com.pelmenex.module.mine.activity.ServerSettingActivity;
import com.pelmenex.module.vrmidia.VRMediaActivity;
import com.pelmenex.sdk.SHVRApp;
import com.pelmenex.shadows.Catalog;
import com.pelmenex.shadows.ShadowSHVRApp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Update check, network change, push, about and its test screens. */
@RunWith(RobolectricTestRunner.class)
public class ShellServicesTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a button inside the most recently created dialog and returns that dialog, so callers
     * can check whether it closed.
     */
    private static Dialog clickDialogButton(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        return dialog;
    }

    @Test
    public void aNewerVersionOnLaunchBringsTheDialogAndUpdateNowDownloads() {
        // With the catalog data as shipped, a newer version is on offer, so launching MainActivity
        // and idling is enough to bring up the update dialog.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本！", ((TextView) dialog.findViewById(R.id.tv_custom_dialog_msg)).getText().toString());
        clickDialogButton(R.id.btn_custom_dialog_positive);
        assertFalse(dialog.isShowing());
        // Accepting queues exactly one DownloadManager request. Its id is stored under DOWNLOAD_ID
        // in the download preferences, which is how the test finds the request and its APK URL.
        DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        // -1 is only the read default, used when no id was saved.
        long id = main.getSharedPreferences(VRConstants.DOWNLOAD_SP_NAME, Context.MODE_PRIVATE).getLong(VRConstants.DOWNLOAD_ID, -1);
        assertEquals("http://download.pelmenex.invalid/pelmenex-2.4.0.apk",
                shadowOf(shadowOf(dm).getRequest(id)).getUri().toString());
    }

    @Test
    public void updateTypesAndTheManualCheckFromMine() throws Exception {
        // Catalog.data is static and shared by every test, so the old type is saved here and put
        // back in finally even when an assertion fails.
        JSONObject update = Catalog.data.getJSONObject("update");
        int type = update.getInt("type");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            idle();
            // Closes the dialog from the launch-time check, so the next getLatestDialog returns
            // the one from the recheck.
            ShadowDialog.getLatestDialog().dismiss();
            // A forced update can't be cancelled; "later" closes the app's screens.
            update.put("type", 2);
            // A fresh helper on the same activity rechecks against the catalog entry just changed
            // to type 2.
            new SHVRCheckUpdateHelper(main).checkVersion();
            idle();
            Dialog forced = ShadowDialog.getLatestDialog();
            assertFalse(shadowOf(forced).isCancelable());
            // On this non-cancelable dialog the negative button finishes the activity instead of
            // only closing the dialog.
            clickDialogButton(R.id.btn_custom_dialog_negative);
            assertTrue(main.isFinishing());

            // No update: silence on launch, a toast when asked by hand.
            update.put("type", 0);
            // Reset so the null check below proves the second launch showed no dialog, instead of
            // finding the earlier one.
            ShadowDialog.reset();
            MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
            idle();
            assertNull(ShadowDialog.getLatestDialog());
            // With type 0 the automatic check stays silent: it shows neither a dialog nor a toast.
            assertNull(ShadowToast.getLatestToast());
            // "Check for update" on the Mine tab asks by hand.
            second.findViewById(R.id.cibtn_mine).performClick();
            idle();
            second.findViewById(R.id.rlay_mine_check_update).performClick();
            idle();
            // Only the manual check reports that the app is already up to date, through the
            // expected toast text.
            assertEquals("已经是最新版本了~~~", ShadowToast.getTextOfLatestToast());
        } finally {
            update.put("type", type);
        }
    }

    /**
     * Installs a connected network of the given type as the active one, then broadcasts
     * CONNECTIVITY_ACTION so registered receivers see the change. Idling lets their posted work
     * run.
     */
    private static void connect(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    /**
     * EventBus subscriber that collects each SHVRNetChangeEvent in arrival order. EventBus finds
     * the handler as the public onEvent method, so the class and method stay public.
     */
    public static class Events {
        final List<SHVRNetChangeEvent> got = new ArrayList<>();

        public void onEvent(SHVRNetChangeEvent event) {
            got.add(event);
        }
    }

    @Test
    public void aNetworkChangeReachesTheSdkTheToastAndTheEventBus() {
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        Events events = new Events();
        // Unregistered in finally because EventBus.getDefault() is process-wide and would
        // otherwise keep delivering to this object during later tests.
        EventBus.getDefault().register(events);
        try {
            connect(ConnectivityManager.TYPE_MOBILE);
            assertEquals(SHVRApp.SHVRNetType.SHVRNetType_MOBILE, ShadowSHVRApp.netType());
            // The switch to mobile produces the first event, with NetWorkType MOBLIE.
            assertEquals(SHVRNetWorkUtils.NetWorkType.MOBLIE, events.got.get(0).getNetWorkType());
            // Cleared so the toast checked next can only come from the switch to Wi-Fi.
            ShadowToast.reset();
            connect(ConnectivityManager.TYPE_WIFI);
            assertEquals(SHVRApp.SHVRNetType.SHVRNetType_WIFI, ShadowSHVRApp.netType());
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_net_wifi), ShadowToast.getTextOfLatestToast());
            assertEquals(2, events.got.size());
            // The same type again is no change.
            connect(ConnectivityManager.TYPE_WIFI);
            assertEquals(2, events.got.size());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void pushRegistersItsTokenAndAMessageBecomesANotificationOpeningItsAction() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Setting up MainActivity starts the push handler service; that start intent is reused as
        // the base for the messages below.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SHVRPushHandlerService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the test builds this one with
        // the intent and calls onStartCommand. This first run registers a push token.
        Robolectric.buildService(SHVRPushHandlerService.class, started).create().startCommand(0, 1);
        idle();
        assertNotNull(ShadowSHVRApp.pushToken());

        // The message extra is JSON whose extra object carries title, desc and action; the action
        // URI becomes the target of the notification's content intent.
        Intent message = new Intent(started).putExtra("message",
                "{\"extra\":{\"title\":\"New film\",\"desc\":\"Watch now\",\"action\":\"pelmenex://videoview.cmd?vid=1001&site=1\"}}");
        Robolectric.buildService(SHVRPushHandlerService.class, message).create().startCommand(0, 2);
        idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        assertEquals(1, all.size());
        assertEquals("New film", shadowOf(all.get(0)).getContentTitle().toString());
        // The PendingIntent's saved intent targets VRMediaActivity with the action URI as its
        // data, the same routing a video deep link gets.
        Intent opens = shadowOf(all.get(0).contentIntent).getSavedIntent();
        assertEquals(VRMediaActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("pelmenex://videoview.cmd?vid=1001&site=1", opens.getDataString());

        // A message without an action shows nothing.
        Robolectric.buildService(SHVRPushHandlerService.class, new Intent(started).putExtra("message", "{\"extra\":{}}"))
                .create().startCommand(0, 3);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheTestScreens() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The about text includes the version name and code as 2.3(20307), the version the
        // minimum-version checks in DeepLinkTest are built around.
        assertTrue(((TextView) about.findViewById(R.id.tv_about)).getText().toString().contains("2.3(20307)"));
        // Six taps on the logo start nothing; the seventh opens the test settings screen, and a
        // long press opens the server settings screen.
        for (int i = 0; i < 6; i++) {
            about.findViewById(R.id.iv_about_logo).performClick();
        }
        assertNull(shadowOf(about).getNextStartedActivity());
        about.findViewById(R.id.iv_about_logo).performClick();
        assertEquals(MyTestSettingsActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        about.findViewById(R.id.iv_about_logo).performLongClick();
        assertEquals(ServerSettingActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        // Saving the host and ticking the search-test box update the SDK instance right away,
        // while the general test-server flag stays off.
        ServerSettingActivity settings = Robolectric.buildActivity(ServerSettingActivity.class).setup().get();
        ((EditText) settings.findViewById(R.id.et_server_host)).setText("test.pelmenex.invalid");
        settings.findViewById(R.id.btn_server_host_save).performClick();
        ((CheckBox) settings.findViewById(R.id.cb_search_test_server)).setChecked(true);
        assertEquals("test.pelmenex.invalid", SHVRApp.getInstance().getTestServerHost());
        assertTrue(SHVRApp.getInstance().getUseSearchTestServer());
        assertFalse(SHVRApp.getInstance().getUseTestServer());

        // The device info text includes a Screen: entry, and after the decode toggle is tapped the
        // media codec setting reads false.
        MyTestSettingsActivity test = Robolectric.buildActivity(MyTestSettingsActivity.class).setup().get();
        assertTrue(((TextView) test.findViewById(R.id.test_tv_device_info)).getText().toString().contains("Screen:"));
        test.findViewById(R.id.test_tb_decode).performClick();
        assertFalse(com.pelmenex.common.utils.SHVRMediaPlayerSettings.getSuportMediaCodec(test));
    }
}
