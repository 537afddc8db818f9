package com.pelmenex.shadows;

import com.pelmenex.sdk.SHVRHome;
import com.pelmenex.sdk.common.SHVRResult;
import com.pelmenex.sdk.entity.SHVRAlbumInfo;
import com.pelmenex.sdk.entity.SHVRProducerInfo;
import com.pelmenex.sdk.entity.SHVRVideoListItemInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the data side of the SDK's native library (the maker's servers): the albums,
 * videos, lives, pictures, home columns, search filters, update entry and seed accounts of the
 * one catalog file stubs/data/sdk-catalog.json, and the SDK entities built from them. Read once.
 */
public final class Catalog {

    /** One playable video: an episode of an album, a film, or a clip (site 2, no album). */
    public static final class Video {
        public long vid, aid;
        public int cid, site, order;
        public String name, subName, date, producer;
        public int len; // seconds
        public boolean vr;
        public long plays;
        public JSONObject album; // null for clips
    }

    public static final JSONObject data = load();
    public static final Map<Long, Video> videos = new LinkedHashMap<>();
    public static final Map<Long, JSONObject> albums = new LinkedHashMap<>();

    static {
        JSONArray list = data.optJSONArray("albums");
        for (int a = 0; a < list.length(); a++) {
            JSONObject album = list.optJSONObject(a);
            albums.put(album.optLong("aid"), album);
            int count = album.optInt("count");
            for (int i = 1; i <= count; i++) {
                Video v = new Video();
                v.vid = album.optLong("firstVid") + i - 1;
                v.aid = album.optLong("aid");
                v.cid = album.optInt("cid");
                v.site = 1;
                v.order = i;
                v.name = count == 1 ? album.optString("name") : String.format("%s %02d", album.optString("name"), i);
                v.subName = count == 1 ? "" : (v.cid == 7 ? "Show " : "Episode ") + i;
                // weekly episodes from the album's year: 1 Jan, 8 Jan, 15 Jan, 22 Jan, 1 Feb, ...
                v.date = String.format("%d-%02d-%02d", album.optInt("year"), 1 + (i - 1) / 4 % 12, 1 + (i - 1) % 4 * 7);
                v.len = album.optInt("len");
                v.vr = !album.optBoolean("flat");
                v.plays = album.optLong("plays") / count;
                v.album = album;
                videos.put(v.vid, v);
            }
        }
        list = data.optJSONArray("ugc");
        for (int i = 0; i < list.length(); i++) {
            JSONObject clip = list.optJSONObject(i);
            Video v = new Video();
            v.vid = clip.optLong("vid");
            v.cid = 9;
            v.site = 2;
            v.name = clip.optString("name");
            v.subName = "";
            v.date = "";
            v.producer = clip.optString("by");
            v.len = clip.optInt("len");
            v.vr = !clip.optBoolean("flat");
            v.plays = clip.optLong("plays");
            videos.put(v.vid, v);
        }
    }

    private Catalog() {
    }

    private static JSONObject load() {
        try (InputStream in = Catalog.class.getClassLoader().getResourceAsStream("sdk-catalog.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException("sdk-catalog.json not readable", e);
        }
    }

    public static SHVRResult ok() {
        return new SHVRResult(SHVRResult.SHVRResultState.SHVRResultState_Success, "");
    }

    public static SHVRResult fail(String desc) {
        return new SHVRResult(SHVRResult.SHVRResultState.SHVRResultState_Failed, desc);
    }

    public static String image(String path) {
        return data.optString("images") + path;
    }

    public static String videoPic(Video v) {
        return image("video/" + v.vid + ".jpg");
    }

    public static String albumPic(long aid) {
        return image("album/" + aid + ".jpg");
    }

    /** Play address of one quality (nor, high, super, original). */
    public static String url(Video v, String quality) {
        return data.optString("media") + v.vid + "/" + quality + ".mp4";
    }

    /** Episodes of an album in order, or null for an unknown album. */
    public static List<Video> episodes(long aid) {
        if (!albums.containsKey(aid)) {
            return null;
        }
        List<Video> list = new ArrayList<>();
        for (Video v : videos.values()) {
            if (v.aid == aid) {
                list.add(v);
            }
        }
        return list;
    }

    public static SHVRProducerInfo producer(Video v) {
        if (v.producer == null) {
            return null;
        }
        return new SHVRProducerInfo(v.producer, v.producer, image("user/" + v.producer + ".jpg"), image("user/" + v.producer + "_icon.jpg"));
    }

    public static SHVRAlbumInfo albumInfo(JSONObject a) {
        int count = a.optInt("count");
        return new SHVRAlbumInfo(a.optLong("aid"), a.optInt("cid"), false, a.optString("name"), a.optString("director"),
                a.optString("actors"), a.optString("actors"), a.optString("moderator"), a.optString("desc"), count,
                a.optLong("plays"), count, null);
    }

    public static SHVRVideoListItemInfo listItem(Video v) {
        long size = v.len * 100000L;
        return new SHVRVideoListItemInfo(v.vid, v.site, v.name, v.subName, v.cid, String.valueOf(v.cid), v.date,
                v.vr ? 1 : 0, v.order, v.aid, videoPic(v), v.vid, url(v, "nor"), size, v.vid, url(v, "high"), size * 2,
                v.vid, url(v, "super"), size * 4, v.cid == 1 ? v.vid : 0, v.cid == 1 ? url(v, "original") : "", v.cid == 1 ? size * 8 : 0);
    }

    /** A home/column item from a reference of the catalog's home part: v&lt;vid&gt;, l&lt;liveId&gt; or p&lt;id&gt;. */
    public static SHVRHome.SHVRVideoItem homeItem(String ref) {
        long id = Long.parseLong(ref.substring(1));
        if (ref.charAt(0) == 'v') {
            Video v = videos.get(id);
            JSONObject a = v.album != null ? v.album : new JSONObject();
            return new SHVRHome.SHVRVideoItem((int) (v.aid != 0 ? v.aid : v.vid), v.site, v.vid, 0, 0, v.name, videoPic(v),
                    v.vr, false, false, 0, a.optString("desc", v.producer), v.len * 1000L, SHVRHome.SHVRMediaType.SHVRMediaType_Video.getValue(),
                    image("detail/" + v.vid + ".jpg"), a.optString("actors"), a.optString("director"), a.optString("area"),
                    a.optString("genre"), a.optDouble("score", 0));
        }
        JSONObject o = find(ref.charAt(0) == 'l' ? "lives" : "pictures", ref.charAt(0) == 'l' ? "liveId" : "id", id);
        if (ref.charAt(0) == 'l') {
            return new SHVRHome.SHVRVideoItem((int) id, 0, 0, (int) id, o.optInt("liveType"), o.optString("name"),
                    image("live/" + id + ".jpg"), true, true, false, o.optInt("status"), o.optString("desc"), 0,
                    SHVRHome.SHVRMediaType.SHVRMediaType_Live.getValue(), image("live/" + id + "_big.jpg"), "", "", "", "", 0);
        }
        return new SHVRHome.SHVRVideoItem((int) id, 0, 0, 0, 0, o.optString("name"), image("picture/" + id + ".jpg"),
                true, false, true, 0, o.optString("desc"), 0, SHVRHome.SHVRMediaType.SHVRMediaType_Image.getValue(),
                image("pano/" + id + ".jpg"), "", "", "", "", 0);
    }

    public static ArrayList<SHVRHome.SHVRVideoItem> homeItems(JSONArray refs) {
        ArrayList<SHVRHome.SHVRVideoItem> items = new ArrayList<>();
        for (int i = 0; i < refs.length(); i++) {
            items.add(homeItem(refs.optString(i)));
        }
        return items;
    }

    /** The entry of a catalog list whose field equals id, or null. */
    public static JSONObject find(String list, String field, long id) {
        JSONArray array = data.optJSONArray(list);
        for (int i = 0; i < array.length(); i++) {
            if (array.optJSONObject(i).optLong(field) == id) {
                return array.optJSONObject(i);
            }
        }
        return null;
    }

    /** One page (1-based) of a list; a page past the end is empty. */
    public static <T> ArrayList<T> page(List<T> all, int page, int pageSize) {
        int from = Math.max(0, (page - 1) * pageSize);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + pageSize, all.size())));
    }
}
