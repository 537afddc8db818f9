package com.pelmenex.shadows;

import android.os.Build;

import com.pelmenex.sdk.SHVRApp;
import com.pelmenex.sdk.entity.SHVRVideoListItemInfo;
import com.pelmenex.sdk.entity.SHVRVideoSeriesInfo;
import com.pelmenex.sdk.entity.search.SHVRSearchAlbumInfo;
import com.pelmenex.sdk.entity.search.SHVRSearchFilter;
import com.pelmenex.sdk.entity.search.SHVRSearchRelateType;
import com.pelmenex.sdk.entity.search.SHVRSearchResult;
import com.pelmenex.sdk.entity.search.SHVRSearchTip;
import com.pelmenex.sdk.entity.search.SHVRSearchVideoInfo;
import com.pelmenex.sdk.entity.search.SHVRSearchVideoItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the native library behind com.pelmenex.sdk.SHVRApp (the maker's servers): video,
 * album, episode, live, search, update and feedback answers built from the caller's input and the
 * catalog (Catalog). Every answer goes through SHVRApp.dispatchToMainThread and executeTask, so a
 * listener runs later on the main looper, never inside the call.
 */
@Implements(className = "com.pelmenex.sdk.SHVRApp", isInAndroidSdk = false)
public class ShadowSHVRApp {

    private static final int SEARCH_PAGE_SIZE = 10;

    private static final Map<Integer, Runnable> tasks = new HashMap<>();
    private static int lastTaskId;

    private static SHVRApp.SHVRAppInfo appInfo;
    private static SHVRApp.SHVRNetType netType;
    private static String pushToken;
    private static final ArrayList<String> searchHistory = new ArrayList<>();
    private static final List<SHVRApp.SHVRFeedbackInfo> feedbacks = new ArrayList<>();
    private static String testServerHost = "";
    private static String serverHost = "";
    private static final boolean[] useTest = new boolean[6]; // all, search, history, favorite, user, push

    public static void reset() {
        synchronized (tasks) {
            tasks.clear();
        }
        appInfo = null;
        netType = null;
        pushToken = null;
        searchHistory.clear();
        feedbacks.clear();
        testServerHost = "";
        serverHost = "";
        Arrays.fill(useTest, false);
    }

    /** Queues an answer: it runs on a later pass of the main looper through executeTask. */
    static void later(Runnable answer) {
        int id;
        synchronized (tasks) {
            id = ++lastTaskId;
            tasks.put(id, answer);
        }
        SHVRApp.dispatchToMainThread(id);
    }

    @Implementation
    protected void executeTask(int taskID) {
        Runnable answer;
        synchronized (tasks) {
            answer = tasks.remove(taskID);
        }
        if (answer != null) {
            answer.run();
        }
    }

    // ---- what a test can read ----

    public static SHVRApp.SHVRAppInfo appInfo() {
        return appInfo;
    }

    public static SHVRApp.SHVRNetType netType() {
        return netType;
    }

    public static String pushToken() {
        return pushToken;
    }

    public static List<SHVRApp.SHVRFeedbackInfo> feedbacks() {
        return feedbacks;
    }

    // ---- setup ----

    @Implementation
    protected void init(SHVRApp.SHVRAppInfo info) {
        appInfo = info;
        netType = info.getNetType();
    }

    @Implementation
    protected void notifyNetTypeChanged(SHVRApp.SHVRNetType type) {
        netType = type;
    }

    @Implementation
    protected void pushUploadToken(String token, String pushNoticeType, final SHVRApp.SHVROnPushUploadTokenListener listener) {
        final boolean accepted = token != null && !token.isEmpty();
        if (accepted) {
            pushToken = token;
        }
        later(() -> listener.onPushUpload(accepted ? Catalog.ok() : Catalog.fail("No push token")));
    }

    @Implementation
    protected void getVrSupport(final SHVRApp.SHVROnCheckVrSupportListener listener) {
        // MediaCodec came with API 16 and HEVC decoding with API 21.
        final SHVRApp.SHVRSupportInfo info = new SHVRApp.SHVRSupportInfo(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP, true);
        later(() -> listener.onCheckedVrSupport(info, Catalog.ok()));
    }

    @Implementation
    protected void checkUpdate(final SHVRApp.SHVROnCheckUpdateListener listener) {
        JSONObject u = Catalog.data.optJSONObject("update");
        String current = appInfo != null ? appInfo.getAppVersion() : "";
        int type = versionCode(u.optString("version")) > versionCode(current) ? u.optInt("type") : 0;
        final SHVRApp.SHVRAppUpdateInfo info = new SHVRApp.SHVRAppUpdateInfo(type, u.optString("version"), u.optString("url"), u.optString("time"));
        later(() -> listener.onCheckedUpdate(info, Catalog.ok()));
    }

    /** "2.3.7" gives 20307; an empty or unreadable version gives 0. */
    private static int versionCode(String version) {
        int code = 0;
        String[] parts = version.split("\\.");
        for (int i = 0; i < 3; i++) {
            code *= 100;
            try {
                code += i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return code;
    }

    @Implementation
    protected void feedback(SHVRApp.SHVRFeedbackInfo info, final SHVRApp.SHVROnFeedbackListener listener) {
        final boolean accepted = info != null && info.getSuggest() != null && !info.getSuggest().trim().isEmpty();
        if (accepted) {
            feedbacks.add(info);
        }
        later(() -> listener.onFeedback(accepted ? Catalog.ok() : Catalog.fail("Please write your feedback")));
    }

    // ---- videos, albums, lives ----

    @Implementation
    protected void getVideoInfo(long vid, int userType, final SHVRApp.SHVROnGetVideoInfoListener listener) {
        final Catalog.Video v = Catalog.videos.get(vid);
        if (v == null) {
            later(() -> listener.onGetVideoInfo(null, Catalog.fail("No video " + vid)));
            return;
        }
        final SHVRVideoListItemInfo i = Catalog.listItem(v);
        JSONObject a = v.album != null ? v.album : new JSONObject();
        final SHVRApp.SHVRVideoInfo info = new SHVRApp.SHVRVideoInfo(i.getOriginSize(), i.getOriginUrl(), i.getOriginVid(),
                i.getSuperSize(), i.getSuperUrl(), i.getSuperVid(), i.getHighSize(), i.getHighUrl(), i.getHighVid(),
                i.getNorSize(), i.getNorUrl(), i.getNorVid(), i.getCateCode(), v.cid, a.optString("name"), v.aid, v.len * 1000L,
                v.subName, v.name, a.optString("desc", v.name), v.site == 2 ? 1 : 0, v.site, 1, v.len > 600 ? 1 : 0, 0, v.vid, v.vr,
                Catalog.producer(v), v.plays, false, Catalog.data.optString("share") + v.vid, Catalog.videoPic(v));
        later(() -> listener.onGetVideoInfo(info, Catalog.ok()));
    }

    @Implementation
    protected void getAlbumInfo(long aid, final SHVRApp.SHVRGetAlbumInfoListener listener) {
        final JSONObject a = Catalog.albums.get(aid);
        later(() -> listener.onGetAlbumInfo(a == null ? null : Catalog.albumInfo(a), a == null ? Catalog.fail("No album " + aid) : Catalog.ok()));
    }

    @Implementation
    protected void getVideoListInfo(long aid, int page, int pageSize, final SHVRApp.SHVRGetVideoListListener listener) {
        // Page numbers start at 1; a page below 1 reads as the first page.
        answerPage(Catalog.episodes(aid), Math.max(1, page), pageSize, listener, "No album " + aid);
    }

    /** The page of pageSize episodes that holds vid; the page argument plays no part. */
    @Implementation
    protected void getVideoListInfoByVid(long vid, long aid, int page, int pageSize, final SHVRApp.SHVRGetVideoListListener listener) {
        List<Catalog.Video> episodes = Catalog.episodes(aid);
        Catalog.Video v = Catalog.videos.get(vid);
        int index = episodes == null || pageSize < 1 ? -1 : episodes.indexOf(v);
        answerPage(index < 0 ? null : episodes, index / Math.max(1, pageSize) + 1, pageSize, listener, "No video " + vid + " in album " + aid);
    }

    private static void answerPage(List<Catalog.Video> episodes, int page, int pageSize, final SHVRApp.SHVRGetVideoListListener listener, String failure) {
        if (episodes == null || pageSize < 1) {
            later(() -> listener.onGetVideoList(null, Catalog.fail(failure)));
            return;
        }
        ArrayList<SHVRVideoListItemInfo> items = new ArrayList<>();
        for (Catalog.Video v : Catalog.page(episodes, page, pageSize)) {
            items.add(Catalog.listItem(v));
        }
        final SHVRVideoSeriesInfo series = new SHVRVideoSeriesInfo(page, episodes.size(), items);
        later(() -> listener.onGetVideoList(series, Catalog.ok()));
    }

    /** The vid after vid in album aid; 0 after the last episode, or when the video has no album. */
    @Implementation
    protected void getNextVid(long vid, long aid, int type, final SHVRApp.SHVRGetNextVidListener listener) {
        List<Catalog.Video> episodes = aid == 0 ? new ArrayList<>() : Catalog.episodes(aid);
        Catalog.Video v = Catalog.videos.get(vid);
        if (v == null || episodes == null || (aid != 0 && !episodes.contains(v))) {
            later(() -> listener.onGetNextVid(0, Catalog.fail("No video " + vid + " in album " + aid)));
            return;
        }
        int next = episodes.indexOf(v) + 1;
        final long nextVid = next > 0 && next < episodes.size() ? episodes.get(next).vid : 0;
        later(() -> listener.onGetNextVid(nextVid, Catalog.ok()));
    }

    @Implementation
    protected void getLiveVideoInfo(int liveId, int liveType, final SHVRApp.SHVROnGetLiveVideoInfoListener listener) {
        JSONObject o = Catalog.find("lives", "liveId", liveId);
        if (o == null) {
            later(() -> listener.onGetLiveVideoInfo(null, Catalog.fail("No live " + liveId)));
            return;
        }
        // Only a live that is on (status 1) has a stream address.
        String hls = o.optInt("status") == 1 ? Catalog.data.optString("media") + "live/" + liveId + ".m3u8" : "";
        final SHVRApp.SHVRLiveVideoInfo info = new SHVRApp.SHVRLiveVideoInfo(liveId, o.optInt("liveType"), o.optString("name"), hls,
                o.optInt("status"), Catalog.image("live/" + liveId + ".jpg"), o.optString("desc"), true);
        later(() -> listener.onGetLiveVideoInfo(info, Catalog.ok()));
    }

    // ---- search ----

    private static boolean matches(String name, String keyword) {
        return !keyword.isEmpty() && name.toLowerCase().contains(keyword.toLowerCase());
    }

    /** Whether a value index of a catalog filter lets cid / vr through; index 0 ("all") or an unknown index lets all through. */
    private static boolean passes(int filter, int index, int cid, boolean vr) {
        JSONObject f = Catalog.data.optJSONArray("filters").optJSONObject(filter);
        JSONArray codes = f.optJSONArray("codes");
        int code = index > 0 && index < codes.length() ? codes.optInt(index) : 0;
        if (code == 0) {
            return true;
        }
        return "cid".equals(f.optString("field")) ? cid == code : vr == (code == 1);
    }

    private static String channelName(int cid) {
        JSONObject f = Catalog.data.optJSONArray("filters").optJSONObject(0);
        for (int i = 1; i < f.optJSONArray("codes").length(); i++) {
            if (f.optJSONArray("codes").optInt(i) == cid) {
                return f.optJSONArray("values").optString(i);
            }
        }
        return "";
    }

    @Implementation
    protected void getSearchTipList(String keyword, final SHVRApp.SHVRGetSearchTipListener listener) {
        final ArrayList<SHVRSearchTip> tips = new ArrayList<>();
        String word = keyword == null ? "" : keyword.trim();
        for (JSONObject a : Catalog.albums.values()) {
            if (matches(a.optString("name"), word)) {
                tips.add(new SHVRSearchTip(a.optString("name"), channelName(a.optInt("cid"))));
            }
        }
        for (Catalog.Video v : Catalog.videos.values()) {
            if (v.album == null && matches(v.name, word)) {
                tips.add(new SHVRSearchTip(v.name, channelName(v.cid)));
            }
        }
        later(() -> listener.onGetSearchTips(tips, Catalog.ok()));
    }

    /**
     * Albums and videos whose names hold the keyword. columnId and categoryId are the chosen value
     * indexes of the first and second filter. Albums come with page 1; videos are paged. The
     * keyword goes to the front of the search history.
     */
    @Implementation
    protected void search(String key, int page, int pageSize, boolean isRoundSearch, int columnId, int categoryId,
                          final SHVRApp.SHVRGetSearchResultListener listener) {
        // Every caller passes the relate type (SHVRSearchRelateType: related, newest, hottest) in
        // the third argument, so it orders the videos; a page holds SEARCH_PAGE_SIZE of them.
        final int relateType = pageSize;
        final String word = key == null ? "" : key.trim();
        if (word.isEmpty() || page < 1) {
            later(() -> listener.onGetSearchResult(null, Catalog.fail("Nothing to search for")));
            return;
        }
        searchHistory.remove(word);
        searchHistory.add(0, word);
        while (searchHistory.size() > 10) {
            searchHistory.remove(10);
        }
        ArrayList<SHVRSearchAlbumInfo> albums = new ArrayList<>();
        for (JSONObject a : Catalog.albums.values()) {
            List<Catalog.Video> episodes = Catalog.episodes(a.optLong("aid"));
            if (matches(a.optString("name"), word) && passes(0, columnId, a.optInt("cid"), episodes.get(0).vr)
                    && passes(1, categoryId, a.optInt("cid"), episodes.get(0).vr)) {
                albums.add(searchAlbum(a, episodes));
            }
        }
        ArrayList<Catalog.Video> found = new ArrayList<>();
        for (Catalog.Video v : Catalog.videos.values()) {
            if (matches(v.name, word) && passes(0, columnId, v.cid, v.vr) && passes(1, categoryId, v.cid, v.vr)) {
                found.add(v);
            }
        }
        if (relateType == SHVRSearchRelateType.RELATE_TYPE_NEW) {
            Collections.sort(found, (a, b) -> b.date.compareTo(a.date));
        } else if (relateType == SHVRSearchRelateType.RELATE_TYPE_HOT) {
            Collections.sort(found, (a, b) -> Long.compare(b.plays, a.plays));
        }
        ArrayList<SHVRSearchVideoInfo> videos = new ArrayList<>();
        for (Catalog.Video v : found) {
            videos.add(searchVideo(v));
        }
        ArrayList<SHVRSearchFilter> filters = new ArrayList<>();
        JSONArray f = Catalog.data.optJSONArray("filters");
        for (int i = 0; i < f.length(); i++) {
            ArrayList<String> values = new ArrayList<>();
            for (int j = 0; j < f.optJSONObject(i).optJSONArray("values").length(); j++) {
                values.add(f.optJSONObject(i).optJSONArray("values").optString(j));
            }
            filters.add(new SHVRSearchFilter(f.optJSONObject(i).optString("key"), values));
        }
        int total = albums.size() + videos.size();
        final SHVRSearchResult result = new SHVRSearchResult(page == 1 ? albums : new ArrayList<SHVRSearchAlbumInfo>(),
                Catalog.page(videos, page, SEARCH_PAGE_SIZE), filters, total, page, total == 0 ? "Nothing found for \"" + word + "\"" : "");
        later(() -> listener.onGetSearchResult(result, Catalog.ok()));
    }

    private static SHVRSearchAlbumInfo searchAlbum(JSONObject a, List<Catalog.Video> episodes) {
        ArrayList<SHVRSearchVideoItem> first = new ArrayList<>();
        for (Catalog.Video v : episodes.subList(0, Math.min(5, episodes.size()))) {
            first.add(new SHVRSearchVideoItem(v.site, v.vid, v.aid, v.order, v.name, a.optString("name"), v.subName, v.date, "", 0, v.vr, false));
        }
        int cid = a.optInt("cid");
        String pic = Catalog.albumPic(a.optLong("aid"));
        return new SHVRSearchAlbumInfo(2, 1, a.optLong("aid"), a.optString("name"), a.optString("area"), String.valueOf(cid), cid,
                a.optString("genre"), a.optString("desc"), a.optString("director"), a.optString("actors"), a.optString("moderator"),
                pic, pic, pic, pic, false, false, true, false, false, episodes.size(), a.optLong("plays"), (float) a.optDouble("score"),
                episodes.size(), episodes.size() > 1 ? "Up to " + episodes.get(episodes.size() - 1).subName : "", a.optInt("year"), "",
                new ArrayList<>(Arrays.asList(a.optString("area"), a.optString("genre"), String.valueOf(a.optInt("year")))),
                first, episodes.get(0).vr, cid == 2 ? 1 : 2, "", 0);
    }

    private static SHVRSearchVideoInfo searchVideo(Catalog.Video v) {
        String pic = Catalog.videoPic(v);
        return new SHVRSearchVideoInfo(1, v.site, v.vid, v.name, v.album != null ? v.album.optString("name") : "", v.aid, v.cid,
                String.valueOf(v.cid), pic, pic, pic, pic, String.format("%02d:%02d", v.len / 60, v.len % 60), false, v.plays,
                v.len * 1000L, new ArrayList<>(Arrays.asList(channelName(v.cid))), v.vr, 2, 0, "", false);
    }

    @Implementation
    protected ArrayList<String> getSearchHistory() {
        return new ArrayList<>(searchHistory);
    }

    @Implementation
    protected void clearSearchHistory() {
        searchHistory.clear();
    }

    // ---- test-server settings (kept as state only: nothing here talks to a server) ----

    @Implementation
    protected void setTestServerHost(String host) {
        testServerHost = host;
    }

    @Implementation
    protected String getTestServerHost() {
        return testServerHost;
    }

    @Implementation
    protected void setServerHost(String host) {
        serverHost = host;
    }

    public static String serverHost() {
        return serverHost;
    }

    @Implementation
    protected void setUseTestServer(boolean use) {
        useTest[0] = use;
    }

    @Implementation
    protected boolean getUseTestServer() {
        return useTest[0];
    }

    @Implementation
    protected void setUseSearchTestServer(boolean use) {
        useTest[1] = use;
    }

    @Implementation
    protected boolean getUseSearchTestServer() {
        return useTest[1];
    }

    @Implementation
    protected void setUseHistoryTestServer(boolean use) {
        useTest[2] = use;
    }

    @Implementation
    protected boolean getUseHistoryTestServer() {
        return useTest[2];
    }

    @Implementation
    protected void setUseFavoriteTestServer(boolean use) {
        useTest[3] = use;
    }

    @Implementation
    protected boolean getUseFavoriteTestServer() {
        return useTest[3];
    }

    @Implementation
    protected void setUseUserTestServer(boolean use) {
        useTest[4] = use;
    }

    @Implementation
    protected boolean getUseUserTestServer() {
        return useTest[4];
    }

    @Implementation
    protected void setUsePushTestServer(boolean use) {
        useTest[5] = use;
    }

    @Implementation
    protected boolean getUsePushTestServer() {
        return useTest[5];
    }
}
