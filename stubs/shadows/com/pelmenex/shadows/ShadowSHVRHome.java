package com.pelmenex.shadows;

import com.pelmenex.sdk.SHVRHome;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the native library behind com.pelmenex.sdk.SHVRHome (the maker's home-page
 * service): the home columns, the live list and each column's list, from the catalog's home part.
 * Each call returns what the last answer for the same list delivered (null before the first one)
 * and answers afresh later on the main looper, with true as the listener's success flag.
 */
@Implements(className = "com.pelmenex.sdk.SHVRHome", isInAndroidSdk = false)
public class ShadowSHVRHome {

    private static SHVRHome.SHVRHomeInfo lastHome;
    private static final Map<String, ArrayList<SHVRHome.SHVRVideoItem>> lastLists = new HashMap<>();

    public static void reset() {
        lastHome = null;
        lastLists.clear();
    }

    private static JSONObject home() {
        return Catalog.data.optJSONObject("home");
    }

    @Implementation
    protected SHVRHome.SHVRHomeInfo getHomeInfo(final SHVRHome.SHVRHomeInfoListener callback) {
        SHVRHome.SHVRHomeInfo cached = lastHome;
        JSONObject home = home();
        ArrayList<SHVRHome.SHVRCatagoryItem> others = new ArrayList<>();
        JSONArray columns = home.optJSONArray("others");
        for (int i = 0; i < columns.length(); i++) {
            JSONObject c = columns.optJSONObject(i);
            // A channel's tag is the title its column shows (the app shows the tag, and the type's
            // text only when the tag is empty); getOtherList takes it or the channel's id.
            others.add(new SHVRHome.SHVRCatagoryItem(c.optString("name"), SHVRHome.SHVRCatagoryType.SHVRCatagoryType_Other.getValue(),
                    c.optString("name"), Catalog.homeItems(c.optJSONArray("items")), c.optString("action"), c.optString("tip")));
        }
        final SHVRHome.SHVRHomeInfo info = new SHVRHome.SHVRHomeInfo(
                new SHVRHome.SHVRCatagoryItem("Banner", SHVRHome.SHVRCatagoryType.SHVRCatagoryType_Banner.getValue(), "",
                        Catalog.homeItems(home.optJSONArray("banner")), "", ""),
                new SHVRHome.SHVRCatagoryItem("Hot", SHVRHome.SHVRCatagoryType.SHVRCatagoryType_Hot.getValue(), "",
                        Catalog.homeItems(home.optJSONArray("hot")), "", "More"),
                new SHVRHome.SHVRCatagoryItem("Live", SHVRHome.SHVRCatagoryType.SHVRCatagoryType_Live.getValue(), "",
                        Catalog.homeItems(home.optJSONArray("live")), "", "More"),
                others);
        ShadowSHVRApp.later(() -> {
            lastHome = info;
            callback.onGetHomeInfo(info, true, Catalog.ok());
        });
        return cached;
    }

    @Implementation
    protected ArrayList<SHVRHome.SHVRVideoItem> getLiveList(final SHVRHome.SHVRLiveListListener callback) {
        final ArrayList<SHVRHome.SHVRVideoItem> items = new ArrayList<>();
        JSONArray lives = Catalog.data.optJSONArray("lives");
        for (int i = 0; i < lives.length(); i++) {
            items.add(Catalog.homeItem("l" + lives.optJSONObject(i).optLong("liveId")));
        }
        ArrayList<SHVRHome.SHVRVideoItem> cached = lastLists.get("live");
        ShadowSHVRApp.later(() -> {
            lastLists.put("live", items);
            callback.onGetLiveList(items, true, Catalog.ok());
        });
        return cached;
    }

    /** The items of the home column with this tag (banner, hot, live, a channel's id or name); an unknown tag fails. */
    @Implementation
    protected ArrayList<SHVRHome.SHVRVideoItem> getOtherList(final String tag, final SHVRHome.SHVROtherListListener callback) {
        JSONArray refs = home().optJSONArray(tag);
        JSONArray columns = home().optJSONArray("others");
        for (int i = 0; refs == null && i < columns.length(); i++) {
            if (columns.optJSONObject(i).optString("tag").equals(tag) || columns.optJSONObject(i).optString("name").equals(tag)) {
                refs = columns.optJSONObject(i).optJSONArray("items");
            }
        }
        if (refs == null || "others".equals(tag)) {
            ShadowSHVRApp.later(() -> callback.onGetOtherList(null, false, Catalog.fail("No column " + tag)));
            return null;
        }
        final ArrayList<SHVRHome.SHVRVideoItem> items = Catalog.homeItems(refs);
        ArrayList<SHVRHome.SHVRVideoItem> cached = lastLists.get(tag);
        ShadowSHVRApp.later(() -> {
            lastLists.put(tag, items);
            callback.onGetOtherList(items, true, Catalog.ok());
        });
        return cached;
    }

    /** The hot column's items (the column screen of the home "hot" title). */
    @Implementation
    protected ArrayList<SHVRHome.SHVRVideoItem> getHotList(final SHVRHome.SHVRHotListListener callback) {
        final ArrayList<SHVRHome.SHVRVideoItem> items = Catalog.homeItems(home().optJSONArray("hot"));
        ArrayList<SHVRHome.SHVRVideoItem> cached = lastLists.get("hot");
        ShadowSHVRApp.later(() -> {
            lastLists.put("hot", items);
            callback.onGetHotList(items, true, Catalog.ok());
        });
        return cached;
    }
}
