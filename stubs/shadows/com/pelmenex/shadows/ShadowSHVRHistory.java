package com.pelmenex.shadows;

import com.pelmenex.sdk.SHVRHistory;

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
 * Stands in for the native library behind com.pelmenex.sdk.SHVRHistory (the maker's play-history
 * service): each signed-in user's watched videos, one entry per vid, seeded from the catalog's
 * accounts. list pages them newest first and splits each page into three age buckets: watched
 * within 3 days, within 7 days, and earlier. Every call needs a signed-in user.
 */
@Implements(className = "com.pelmenex.sdk.SHVRHistory", isInAndroidSdk = false)
public class ShadowSHVRHistory {

    static final int PAGE_SIZE = 20;
    private static final long DAY = 24L * 60 * 60 * 1000;

    static final class Entry {
        long viewedAt;
        SHVRHistory.SHVRHistoryInfo info;
    }

    /** passport -> (vid -> entry). */
    private static final Map<String, LinkedHashMap<Long, Entry>> history = new HashMap<>();

    static {
        reset();
    }

    public static void reset() {
        history.clear();
        JSONArray seeds = Catalog.data.optJSONArray("accounts");
        long now = System.currentTimeMillis();
        for (int i = 0; i < seeds.length(); i++) {
            JSONObject s = seeds.optJSONObject(i);
            JSONArray watched = s.optJSONArray("history");
            for (int j = 0; watched != null && j < watched.length(); j++) {
                JSONObject w = watched.optJSONObject(j);
                record(s.optString("passport"), Catalog.videos.get(w.optLong("vid")), w.optInt("time"), false,
                        now - w.optInt("daysAgo") * DAY - 60 * 60 * 1000);
            }
        }
    }

    private static LinkedHashMap<Long, Entry> of(String passport) {
        if (!history.containsKey(passport)) {
            history.put(passport, new LinkedHashMap<Long, Entry>());
        }
        return history.get(passport);
    }

    private static void record(String passport, Catalog.Video v, int second, boolean inUnity, long viewedAt) {
        List<Catalog.Video> episodes = v.aid == 0 ? null : Catalog.episodes(v.aid);
        int next = episodes == null ? 0 : episodes.indexOf(v) + 1;
        String albumPic = v.aid == 0 ? Catalog.videoPic(v) : Catalog.albumPic(v.aid);
        Entry e = new Entry();
        e.viewedAt = viewedAt;
        e.info = new SHVRHistory.SHVRHistoryInfo(v.name, v.vid, v.site, second, episodes != null && next < episodes.size() ? episodes.get(next).vid : 0,
                1, v.len, v.aid, v.album != null ? v.album.optString("name") : "", v.cid, Catalog.videoPic(v), albumPic,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(viewedAt)), inUnity);
        of(passport).remove(v.vid);
        of(passport).put(v.vid, e);
    }

    private static List<Entry> newestFirst(String passport) {
        List<Entry> all = new ArrayList<>(of(passport).values());
        Collections.sort(all, (a, b) -> Long.compare(b.viewedAt, a.viewedAt));
        return all;
    }

    /** The signed-in user's history, newest first (empty when nobody is signed in). */
    public static List<SHVRHistory.SHVRHistoryInfo> history() {
        List<SHVRHistory.SHVRHistoryInfo> list = new ArrayList<>();
        String passport = ShadowSHVRUser.currentPassport();
        for (Entry e : passport == null ? new ArrayList<Entry>() : newestFirst(passport)) {
            list.add(e.info);
        }
        return list;
    }

    private static void answer(final SHVRHistory.SHVRHistoryCommonListener listener, final String failure) {
        ShadowSHVRApp.later(() -> listener.onSuccess(failure == null ? Catalog.ok() : Catalog.fail(failure)));
    }

    @Implementation
    protected void list(int page, final SHVRHistory.SHVRGetHistoryListListener listener) {
        String passport = ShadowSHVRUser.currentPassport();
        if (passport == null) {
            ShadowSHVRApp.later(() -> listener.onGetHistoryList(null, null, null, Catalog.fail("Please sign in first")));
            return;
        }
        final ArrayList<SHVRHistory.SHVRHistoryInfo> last3Days = new ArrayList<>();
        final ArrayList<SHVRHistory.SHVRHistoryInfo> last7Days = new ArrayList<>();
        final ArrayList<SHVRHistory.SHVRHistoryInfo> earlier = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Entry e : Catalog.page(newestFirst(passport), Math.max(1, page), PAGE_SIZE)) {
            long age = now - e.viewedAt;
            (age < 3 * DAY ? last3Days : age < 7 * DAY ? last7Days : earlier).add(e.info);
        }
        ShadowSHVRApp.later(() -> listener.onGetHistoryList(last3Days, last7Days, earlier, Catalog.ok()));
    }

    /** id: "vid|aid" pairs joined by ';'. */
    @Implementation
    protected void remove(String id, SHVRHistory.SHVRHistoryCommonListener listener) {
        String passport = ShadowSHVRUser.currentPassport();
        if (passport == null) {
            answer(listener, "Please sign in first");
            return;
        }
        boolean removed = false;
        for (String pair : id.split(";")) {
            try {
                removed |= of(passport).remove(Long.parseLong(pair.split("\\|")[0].trim())) != null;
            } catch (NumberFormatException e) {
                // not a vid: nothing to remove
            }
        }
        answer(listener, removed ? null : "No such play record");
    }

    /** Records that the signed-in user watched vid up to second (seconds). */
    @Implementation
    protected void ping(long aid, long vid, int site, int second, int playlistId, boolean is360, SHVRHistory.SHVRHistoryCommonListener listener) {
        String passport = ShadowSHVRUser.currentPassport();
        Catalog.Video v = Catalog.videos.get(vid);
        if (passport == null) {
            answer(listener, "Please sign in first");
        } else if (v == null || v.aid != aid) {
            answer(listener, "No video " + vid + " in album " + aid);
        } else {
            record(passport, v, second, is360, System.currentTimeMillis());
            answer(listener, null);
        }
    }
}
