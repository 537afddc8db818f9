/*
 * Builds and starts intents for the search, player, picture viewer, web page, column, main and
 * Unity screens. The startVRMediaActivity overloads all funnel into the one taking a MediaInfo,
 * which puts it under VIDEO_PARAM. LaunchAction objects become intents in
 * generateIntentfromAction, which picks the screen by the action's runtime type. Every start goes
 * through start, which adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity.
 */
package com.pelmenex.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pelmenex.common.constants.VRConstants;
import com.pelmenex.common.model.ChannelAction;
import com.pelmenex.common.model.ImageAction;
import com.pelmenex.common.model.LaunchAction;
import com.pelmenex.common.model.MediaInfo;
import com.pelmenex.common.model.UnityAction;
import com.pelmenex.common.model.UrlMediaInfo;
import com.pelmenex.common.model.VideoAction;
import com.pelmenex.common.model.WebPageAction;
import com.pelmenex.module.homepage.activity.ColumnActivity;
import com.pelmenex.module.homepage.activity.MainActivity;
import com.pelmenex.module.search.VRSearchActivity;
import com.pelmenex.module.vrmidia.VRImageActivity;
import com.pelmenex.module.vrmidia.VRMediaActivity;
import com.pelmenex.module.vrmidia.WebViewActivity;
import com.pelmenex.sdk.SHVRHome;
import com.pelmenex.sdk.entity.search.SHVRSearchVideoItem;
import com.pelmenex.unity.PelmeNexUnityActivity;

/**
 * Opens the app's screens with the extras their onCreate reads.
 */
public class VRActLauncher {

    public static void startSearchActivity(Context context) {
        start(context, new Intent(context, VRSearchActivity.class));
    }

    /**
     * A home, live or picture item: pictures open the VR picture viewer, the rest the player.
     */
    public static void startVRMediaActivity(Context context, SHVRHome.SHVRVideoItem item) {
        // An item counts as a picture when either its picture flag is set or its media type is
        // Image. It then opens the viewer with its detail picture URL, and no MediaInfo is built.
        if (item.isPic() || item.getMediaType() == SHVRHome.SHVRMediaType.SHVRMediaType_Image) {
            startVRImageActivity(context, item.getDetailPicUrl(), item.getTitle());
            return;
        }
        // Live id and live type come from the item, so live items reach the player through the
        // same MediaInfo path as videos.
        MediaInfo info = new MediaInfo(item.getMediaType(), item.getLiveid(), item.getLiveType(),
                item.getVid(), item.getSite(), item.getTitle(), item.getDuration());
        info.setVr(item.isVR());
        startVRMediaActivity(context, info);
    }

    public static void startVRMediaActivity(Context context, long vid, int site, boolean isVR) {
        // Only vid and site are known here: live id and type are 0, the title is null and the
        // duration is 0.
        MediaInfo info = new MediaInfo(SHVRHome.SHVRMediaType.SHVRMediaType_Video, 0, 0, vid, site, null, 0);
        info.setVr(isVR);
        startVRMediaActivity(context, info);
    }

    public static void startVRMediaActivity(Context context, SHVRSearchVideoItem item, boolean isVR) {
        // Search results carry the video name as the title, and the duration is left at 0.
        MediaInfo info = new MediaInfo(SHVRHome.SHVRMediaType.SHVRMediaType_Video, 0, 0,
                item.getVid(), item.getSite(), item.getVideoName(), 0);
        info.setVr(isVR);
        startVRMediaActivity(context, info);
    }

    /**
     * A file on the device; it has no detail panel.
     */
    public static void startLocalMediaActivity(Context context, String title, String path, String thumbnail, long duration) {
        UrlMediaInfo info = new UrlMediaInfo(title, path, title);
        info.setDuration(duration);
        startVRMediaActivity(context, info);
    }

    public static void startVRMediaActivity(Context context, MediaInfo info) {
        Intent intent = new Intent(context, VRMediaActivity.class);
        intent.putExtra(VRConstants.VIDEO_PARAM, info);
        // Detail support is set to true for every MediaInfo routed through here.
        intent.putExtra(VRConstants.SUPPORT_DETAIL_PARAM, true);
        start(context, intent);
    }

    public static void startVRImageActivity(Context context, String imageUrl, String title) {
        Intent intent = new Intent(context, VRImageActivity.class);
        intent.putExtra(VRConstants.IMAGE_PARAM, imageUrl);
        intent.putExtra(VRConstants.IMAGE_TITLE_PARAM, title);
        start(context, intent);
    }

    /**
     * Unity VR mode, told what to play by a pelmenex://vrmode.cmd action.
     */
    public static void startPlayInVRMode(Context context, long vid, int site, boolean isVR) {
        Intent intent = new Intent(context, PelmeNexUnityActivity.class);
        intent.setData(Uri.parse("pelmenex://vrmode.cmd?vid=" + vid + "&site=" + site + "&isvr=" + (isVR ? 1 : 0)));
        start(context, intent);
    }

    public static void startActivityFromAction(Context context, LaunchAction action) {
        start(context, generateIntentfromAction(context, action));
    }

    /**
     * The intent that carries out an action: a video list opens its column, a video the player,
     * a picture the viewer, a web page the browser screen, a VR action Unity VR mode; other
     * channels (home, live, picture list) and unknown actions go to the main screen, which
     * picks the tab from the action.
     */
    public static Intent generateIntentfromAction(Context context, LaunchAction action) {
        Intent intent;
        // Only a ChannelAction of channel type 3 gets a column screen. Other channel types fall
        // through to the final branch and the main screen.
        if (action instanceof ChannelAction && ((ChannelAction) action).getChannelType() == 3) {
            ChannelAction channel = (ChannelAction) action;
            intent = new Intent(context, ColumnActivity.class);
            // The column opens as an Other category, with the channel title as its name and the
            // channel id as its tag.
            intent.putExtra("type", SHVRHome.SHVRCatagoryType.SHVRCatagoryType_Other.getValue());
            intent.putExtra("typeName", channel.getChannelTitle());
            intent.putExtra("tag", channel.getChannelId());
        } else if (action instanceof VideoAction) {
            intent = new Intent(context, VRMediaActivity.class);
            // Video and Unity actions pass their data string as the intent's URI, for the target
            // screen to parse.
            intent.setData(Uri.parse(action.getData()));
        } else if (action instanceof ImageAction) {
            intent = new Intent(context, VRImageActivity.class);
            intent.putExtra(VRConstants.IMAGE_PARAM, ((ImageAction) action).getDetailPic());
            // Picture actions are handed over as extras, under the same keys that
            // startVRImageActivity uses.
            intent.putExtra(VRConstants.IMAGE_TITLE_PARAM, ((ImageAction) action).getTitle());
        } else if (action instanceof WebPageAction) {
            intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", ((WebPageAction) action).getUrl());
        } else if (action instanceof UnityAction) {
            intent = new Intent(context, PelmeNexUnityActivity.class);
            intent.setData(Uri.parse(action.getData()));
        } else {
            intent = new Intent(context, MainActivity.class);
            intent.setData(Uri.parse(action.getData()));
        }
        // The flag is added here too because a caller may start the returned intent itself rather
        // than through start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context, such as a Service or the Application,
        // needs a new task or the platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
