/*
 * Tests RecordContentprovider through the app's ContentResolver, checking its effects on the
 * SHVRPlayRecord singleton it reads and writes. The URI's last segment must name the operation.
 * insert writes a local or online record from ContentValues, and with the cloud flag after a login
 * it also adds a history entry. delete removes a record of the kind named by the selection, and
 * call reads a record's time or the first-start flag. The first-start count is static, so it is
 * reset through reflection before it is checked.
 */
package com.pelmenex.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;

import com.pelmenex.common.utils.RecordContentprovider;
import com.pelmenex.sdk.SHVRHistory;
import com.pelmenex.sdk.SHVRPlayRecord;
import com.pelmenex.sdk.SHVRUser;
import com.pelmenex.shadows.ShadowSHVRHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class RecordContentproviderTest {

    /**
     * The authority is the provider's fully qualified class name. The last path segment names the
     * operation and must match the resolver method, as the mismatched calls below show.
     */
    private static final String BASE = "content://com.pelmenex.common.utils.RecordContentprovider/";
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private final SHVRPlayRecord records = SHVRPlayRecord.getInstance();

    /**
     * isLocal decides whether key is stored as path, which must be a String, or as vid, which must
     * be a Long; passing the other type fails the cast.
     */
    private static ContentValues values(boolean local, boolean cloud, Object key, int time) {
        ContentValues v = new ContentValues();
        v.put("isLocal", local);
        v.put("isCloud", cloud);
        if (local) {
            v.put("path", (String) key);
        } else {
            v.put("vid", (Long) key);
        }
        v.put("time", time);
        return v;
    }

    @Test
    public void insertKeepsLocalAndOnlineRecordsAndPingsHistory() {
        resolver.insert(Uri.parse(BASE + "insert"), values(true, false, "/sdcard/a.mp4", 30));
        resolver.insert(Uri.parse(BASE + "insert"), values(false, false, 1001L, 70));
        // Inserting through the delete path stores nothing, so vid 1002 later reads 0.
        resolver.insert(Uri.parse(BASE + "delete"), values(false, false, 1002L, 80));
        // Null values give a null result rather than an exception.
        assertNull(resolver.insert(Uri.parse(BASE + "insert"), null));
        assertEquals(30, records.recordLocal("/sdcard/a.mp4"));
        assertEquals(70, records.recordOnline(1001L));
        assertEquals(0, records.recordOnline(1002L));

        // The cloud insert below follows a passport login, and idling lets the login callback
        // finish first.
        SHVRUser.getInstance().passportLogin(new SHVRUser.SHVRLoginInfo("demo", "demo123", null, null, null),
                new SHVRUser.SHVROnLoginListener());
        shadowOf(Looper.getMainLooper()).idle();
        // isCloud true, together with aid, site, ugcVideoType and inUnity, makes the insert also
        // record history. After idling, that entry is first in the history list, with vid 1001,
        // time 300 and inUnity set.
        ContentValues cloud = values(false, true, 1001L, 300);
        cloud.put("aid", 100L);
        cloud.put("site", 1);
        cloud.put("ugcVideoType", 0);
        cloud.put("inUnity", true);
        resolver.insert(Uri.parse(BASE + "insert"), cloud);
        shadowOf(Looper.getMainLooper()).idle();
        SHVRHistory.SHVRHistoryInfo newest = ShadowSHVRHistory.history().get(0);
        assertEquals(1001L, newest.getVid());
        assertEquals(300, newest.getTime());
        assertTrue(newest.isInUnity());
    }

    @Test
    public void deleteRemovesTheKindOfRecordTheSelectionNames() {
        records.addOnline(1001L, 70);
        records.addLocal("/sdcard/a.mp4", 30);
        // Deleting through the call path, or with selection local and a vid as key, removes
        // nothing, so 1001 still reads 70.
        resolver.delete(Uri.parse(BASE + "call"), "online", new String[] {"1001"});
        resolver.delete(Uri.parse(BASE + "delete"), "local", new String[] {"1001"});
        assertEquals(70, records.recordOnline(1001L));
        // The selection names the record kind, and the first selection argument is its key: the
        // vid as text for online, the file path for local.
        resolver.delete(Uri.parse(BASE + "delete"), "online", new String[] {"1001"});
        resolver.delete(Uri.parse(BASE + "delete"), "local", new String[] {"/sdcard/a.mp4"});
        assertEquals(0, records.recordOnline(1001L));
        assertEquals(0, records.recordLocal("/sdcard/a.mp4"));
    }

    @Test
    public void callReadsRecordsAndTheFirstStartFlag() throws Exception {
        records.addOnline(1001L, 70);
        records.addLocal("/sdcard/a.mp4", 30);
        Uri call = Uri.parse(BASE + "call");
        // call takes the kind as its method and the key as its arg, and returns a Bundle whose
        // time is the stored value, or 0 when there is no record. An unknown method returns null.
        assertEquals(70, resolver.call(call, "online", "1001", null).getInt("time"));
        assertEquals(30, resolver.call(call, "local", "/sdcard/a.mp4", null).getInt("time"));
        assertEquals(0, resolver.call(call, "online", "1002", null).getInt("time"));
        assertNull(resolver.call(call, "other", "1001", null));

        // The count lives in a static field for the process: start it as a new process would.
        Field times = RecordContentprovider.class.getDeclaredField("unityTimes");
        times.setAccessible(true);
        times.setInt(null, 0);
        // With unityTimes set to 0, the first getUnityTimes call reports a first start and the
        // next two do not.
        assertTrue(resolver.call(call, "getUnityTimes", null, null).getBoolean("isFirstStart"));
        assertFalse(resolver.call(call, "getUnityTimes", null, null).getBoolean("isFirstStart"));
        assertFalse(resolver.call(call, "getUnityTimes", null, null).getBoolean("isFirstStart"));
    }
}
