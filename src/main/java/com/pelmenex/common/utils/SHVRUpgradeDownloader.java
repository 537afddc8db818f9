/*
 * Enqueues an APK download with the system DownloadManager and keeps its id in a private
 * preferences file, so isDownloading can later ask the manager for that download's status.
 * downLoadAPK writes the id after enqueueing, and isDownloading reads it back, treating a missing
 * id as no download. The url and version come in through the constructor.
 */
package com.pelmenex.common.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.pelmenex.R;
import com.pelmenex.common.constants.VRConstants;

/**
 * Downloads a new version's APK through the platform's DownloadManager. The id of the running
 * download is kept under VRConstants.DOWNLOAD_ID, so a second helper sees it too.
 */
public class SHVRUpgradeDownloader {

    private final Context context;
    private final String url;
    private final String newVersion;

    public SHVRUpgradeDownloader(Context context, String url, String newVersion) {
        this.context = context;
        this.url = url;
        this.newVersion = newVersion;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(VRConstants.DOWNLOAD_SP_NAME, Context.MODE_PRIVATE);
    }

    private DownloadManager manager() {
        return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * True while the stored download is pending, running or paused.
     */
    public boolean isDownloading() {
        // -1 is the default when no id is stored, which means nothing has been enqueued yet.
        long id = prefs().getLong(VRConstants.DOWNLOAD_ID, -1);
        if (id == -1) {
            return false;
        }
        Cursor cursor = manager().query(new DownloadManager.Query().setFilterById(id));
        if (cursor == null) {
            return false;
        }
        try {
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                return status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_RUNNING
                        || status == DownloadManager.STATUS_PAUSED;
            }
            return false;
        } finally {
            // The finally block closes the cursor on every return path after the query.
            cursor.close();
        }
    }

    public void downLoadAPK() {
        if (StringUtil.empty(url)) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // A null version becomes "", so the title and file name never contain "null". With version
        // "2.1" the file is pelmenex-2.1.apk in the app's external Downloads directory.
        String title = context.getString(R.string.app_name) + " " + StringUtil.string(newVersion);
        request.setTitle(title);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "pelmenex-" + StringUtil.string(newVersion) + ".apk");
        long id = manager().enqueue(request);
        // Each call overwrites the stored id, so isDownloading follows only the latest download.
        prefs().edit().putLong(VRConstants.DOWNLOAD_ID, id).commit();
    }
}
