package com.pelmenex.shell;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.pelmenex.common.constants.VRConstants;
import com.pelmenex.common.model.ActionParser;
import com.pelmenex.common.model.ChannelAction;
import com.pelmenex.common.model.LaunchAction;
import com.pelmenex.common.model.UnityAction;
import com.pelmenex.module.homepage.activity.ColumnActivity;
import com.pelmenex.module.homepage.activity.MainActivity;
import com.pelmenex.module.vrmidia.VRImageActivity;
import com.pelmenex.module.vrmidia.VRMediaActivity;
import com.pelmenex.module.vrmidia.WebViewActivity;
import com.pelmenex.unity.PelmeNexUnityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** pelmenex:// links land where the code sends them. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    /**
     * Setup runs the create, start and resume lifecycle with the link as the activity's intent.
     * Idling then lets any posted tab switch or activity start happen before the caller inspects
     * the result.
     */
    private static MainActivity openMain(String uri) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void channelLinksPickTheTabOrOpenTheColumn() {
        MainActivity main = openMain("pelmenex://channel.cmd?channeltype=live&channelid=1");
        // channeltype=live selects the tab whose fragment is tagged LiveFragment and starts no
        // other screen.
        assertTrue(AppStartTest.visible(main, "LiveFragment"));

        main = openMain("pelmenex://channel.cmd?channeltype=videolist&channelid=20100000&channeltitle=Films");
        assertTrue(AppStartTest.visible(main, "HomePageFragment"));
        // For videolist the home tab stays and the column screen is started, with channelid passed
        // as the tag extra and channeltitle as typeName.
        Intent column = shadowOf(main).getNextStartedActivity();
        assertEquals(ColumnActivity.class.getName(), column.getComponent().getClassName());
        assertEquals("20100000", column.getStringExtra("tag"));
        assertEquals("Films", column.getStringExtra("typeName"));

        // A link for a newer app version than this one is not honoured: home tab, nothing started.
        main = openMain("pelmenex://channel.cmd?channeltype=live&version=99.0.0");
        assertTrue(AppStartTest.visible(main, "HomePageFragment"));
        // assertNull shows that the too-new link started nothing at all, not merely a different
        // screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** A user's link: a VIEW intent with the URI, started on MainActivity; the screen it starts. */
    private static Intent launch(String uri) {
        MainActivity main = openMain(uri);
        assertTrue(AppStartTest.visible(main, "HomePageFragment"));
        // Returns null when nothing was started, which the unknown and too-new cases below rely
        // on.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void videoImageWebAndVrLinksOpenTheirScreens() {
        Intent video = launch("pelmenex://videoview.cmd?vid=1001&site=1");
        assertEquals(VRMediaActivity.class.getName(), video.getComponent().getClassName());
        // The whole video link is forwarded as the started intent's data rather than split into
        // extras.
        assertEquals("pelmenex://videoview.cmd?vid=1001&site=1", video.getDataString());

        Intent image = launch("pelmenex://imageview.cmd?detailPic=http%3A%2F%2Fpic.invalid%2Fa.jpg&title=Lake");
        assertEquals(VRImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("http://pic.invalid/a.jpg", image.getStringExtra(VRConstants.IMAGE_PARAM));
        assertEquals("Lake", image.getStringExtra(VRConstants.IMAGE_TITLE_PARAM));

        Intent web = launch("pelmenex://webpage.cmd?url=http%3A%2F%2Fweb.invalid%2F");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://web.invalid/", web.getStringExtra("url"));

        Intent vr = launch("pelmenex://vrmode.cmd?vid=1001&site=1");
        assertEquals(PelmeNexUnityActivity.class.getName(), vr.getComponent().getClassName());
        // A UnityAction read back from the started intent's data yields the raw query
        // vid=1001&site=1 as its action info.
        assertEquals("vid=1001&site=1", new UnityAction(vr.getData()).getActionInfo());

        // A link arriving at the running screen (onNewIntent) opens its screen too.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // This activity was set up without any link. A link carrying only liveid, with no vid,
        // still starts the video screen, with the URI as its data.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("pelmenex://videoview.cmd?liveid=501")));
        video = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(VRMediaActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("pelmenex://videoview.cmd?liveid=501", video.getDataString());

        // An unknown link, or one for a newer version, opens home and starts nothing.
        assertNull(launch("pelmenex://other.cmd?vid=1001"));
        assertNull(launch("pelmenex://videoview.cmd?vid=1001&version=99.0.0"));
    }

    @Test
    public void parsingAndMinimumVersion() {
        // An empty string and text that is not a pelmenex URI both parse to null rather than to an
        // action of type 0.
        assertNull(ActionParser.parseAction(""));
        assertNull(ActionParser.parseAction("not a uri"));
        // An unrecognised host still yields an action, with type 0. The mixed-case value Live gets
        // channel type 0, the same as a link with no channeltype.
        assertEquals(0, ActionParser.parseAction("pelmenex://other.cmd").getActionType());
        assertEquals(0, ((ChannelAction) ActionParser.parseAction("pelmenex://channel.cmd?channeltype=Live")).getChannelType());
        assertEquals(0, ((ChannelAction) ActionParser.parseAction("pelmenex://channel.cmd")).getChannelType());

        android.content.Context context = RuntimeEnvironment.getApplication();
        // A link with no version parameter sets no minimum, so it passes. The assertions pin the
        // app's current version: integer 20307 passes and 20308 fails; dotted 2.3.7 passes and 2.4
        // fails; a non-numeric part, as in 2.x, fails; a bare 2 passes.
        assertTrue(ActionParser.parseAction("pelmenex://other.cmd").meetsMinVersion(context));
        assertTrue(ActionParser.parseAction("pelmenex://other.cmd?version=20307").meetsMinVersion(context));
        assertFalse(ActionParser.parseAction("pelmenex://other.cmd?version=20308").meetsMinVersion(context));
        assertTrue(ActionParser.parseAction("pelmenex://other.cmd?version=2.3.7").meetsMinVersion(context));
        assertFalse(ActionParser.parseAction("pelmenex://other.cmd?version=2.4").meetsMinVersion(context));
        assertFalse(ActionParser.parseAction("pelmenex://other.cmd?version=2.x").meetsMinVersion(context));
        LaunchAction unknown = ActionParser.parseAction("pelmenex://other.cmd?version=2");
        assertTrue(unknown.meetsMinVersion(context));
    }
}
