package com.pelmenex.shadows;

import com.pelmenex.sdk.SHVRFavorite;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the native library behind com.pelmenex.sdk.SHVRFavorite (the maker's favorites
 * service): each signed-in user's favorites, newest first, seeded from the catalog's accounts.
 * Every call needs a signed-in user; answers come later on the main looper.
 */
@Implements(className = "com.pelmenex.sdk.SHVRFavorite", isInAndroidSdk = false)
public class ShadowSHVRFavorite {

    static final int PAGE_SIZE = 20;
    /** passport -> (vid -> favorite), in the order they were added. */
    private static final Map<String, LinkedHashMap<Long, SHVRFavorite.SHVRFavoriteInfo>> favorites = new HashMap<>();

    static {
        reset();
    }

    public static void reset() {
        favorites.clear();
        JSONArray seeds = Catalog.data.optJSONArray("accounts");
        for (int i = 0; i < seeds.length(); i++) {
            JSONObject s = seeds.optJSONObject(i);
            JSONArray vids = s.optJSONArray("favorites");
            for (int j = 0; vids != null && j < vids.length(); j++) {
                of(s.optString("passport")).put(vids.optLong(j), favorite(Catalog.videos.get(vids.optLong(j))));
            }
        }
    }

    private static LinkedHashMap<Long, SHVRFavorite.SHVRFavoriteInfo> of(String passport) {
        if (!favorites.containsKey(passport)) {
            favorites.put(passport, new LinkedHashMap<Long, SHVRFavorite.SHVRFavoriteInfo>());
        }
        return favorites.get(passport);
    }

    private static SHVRFavorite.SHVRFavoriteInfo favorite(Catalog.Video v) {
        return new SHVRFavorite.SHVRFavoriteInfo(v.vid, v.site, v.aid, v.len, v.cid, v.vr ? 1 : 0, v.name, Catalog.videoPic(v),
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
    }

    /** The signed-in user's favorites, newest first (empty when nobody is signed in). */
    public static List<SHVRFavorite.SHVRFavoriteInfo> favorites() {
        List<SHVRFavorite.SHVRFavoriteInfo> list = new ArrayList<>();
        String passport = ShadowSHVRUser.currentPassport();
        if (passport != null) {
            list.addAll(of(passport).values());
            Collections.reverse(list);
        }
        return list;
    }

    private static void answer(final SHVRFavorite.SHVRCommonListener listener, final String failure) {
        ShadowSHVRApp.later(() -> listener.onSuccess(failure == null ? Catalog.ok() : Catalog.fail(failure)));
    }

    @Implementation
    protected void list(int page, final SHVRFavorite.SHVRGetFavoriteListListener listener) {
        if (ShadowSHVRUser.currentPassport() == null) {
            ShadowSHVRApp.later(() -> listener.onGetFavoriteList(null, Catalog.fail("Please sign in first")));
            return;
        }
        final ArrayList<SHVRFavorite.SHVRFavoriteInfo> items = Catalog.page(favorites(), Math.max(1, page), PAGE_SIZE);
        ShadowSHVRApp.later(() -> listener.onGetFavoriteList(items, Catalog.ok()));
    }

    @Implementation
    protected void add(SHVRFavorite.SHVRAddFavoriteInfo info, SHVRFavorite.SHVRCommonListener listener) {
        String passport = ShadowSHVRUser.currentPassport();
        Catalog.Video v = Catalog.videos.get(info.getVid());
        if (passport == null) {
            answer(listener, "Please sign in first");
        } else if (v == null) {
            answer(listener, "No video " + info.getVid());
        } else {
            of(passport).remove(v.vid);
            of(passport).put(v.vid, favorite(v));
            answer(listener, null);
        }
    }

    /** key: a vid, or several vids joined by commas. */
    @Implementation
    protected void remove(String key, SHVRFavorite.SHVRCommonListener listener) {
        String passport = ShadowSHVRUser.currentPassport();
        if (passport == null) {
            answer(listener, "Please sign in first");
            return;
        }
        boolean removed = false;
        for (String vid : key.split(",")) {
            try {
                removed |= of(passport).remove(Long.parseLong(vid.trim())) != null;
            } catch (NumberFormatException e) {
                // not a vid: nothing to remove
            }
        }
        answer(listener, removed ? null : "Not in your favorites");
    }

    @Implementation
    protected void exist(long vid, final SHVRFavorite.SHVRGetHasFavoriteListener listener) {
        final String passport = ShadowSHVRUser.currentPassport();
        final boolean has = passport != null && of(passport).containsKey(vid);
        ShadowSHVRApp.later(() -> listener.onGetHasFavorite(has, passport == null ? Catalog.fail("Please sign in first") : Catalog.ok()));
    }
}
