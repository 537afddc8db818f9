/*
 * Exposes the SDK's play-record operations to other components through a content provider. insert
 * adds a local or online play record or sends a cloud history ping, delete removes a local or
 * online record, and call reads back a saved play position or reports whether a first start is in
 * progress. Each SDK path first requires the application to report its SDK as initialized. insert
 * and delete also require the URI to match their path under the provider's authority; otherwise
 * they do nothing and return null or 0. query, update and getType do no work.
 */
package com.pelmenex.common.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pelmenex.application.SHVRApplication;
import com.pelmenex.sdk.SHVRHistory;
import com.pelmenex.sdk.SHVRPlayRecord;
import com.pelmenex.sdk.common.SHVRResult;

public class RecordContentprovider extends ContentProvider {

    /**
     * Match codes for the URI paths registered in the static block; any URI that is not registered
     * matches NOMATCH.
     */
    private static int NOMATCH = -1;
    private static int INSERT = 1;
    private static int CALL = 2;
    private static int DELETE = 3;
    /**
     * Counts getUnityTimes calls in this process, capped at 2, so only the first call reports a
     * first start.
     */
    private static int unityTimes = 0;
    private static UriMatcher matcher = new UriMatcher(NOMATCH);

    static {
        matcher.addURI("com.pelmenex.common.utils.RecordContentprovider", "insert"
                , INSERT);
        matcher.addURI("com.pelmenex.common.utils.RecordContentprovider", "call"
                , CALL);
        matcher.addURI("com.pelmenex.common.utils.RecordContentprovider", "delete"
                , DELETE);
    }

    public RecordContentprovider() {
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns 0 on every path, including a removal, so callers cannot learn a row count from
        // the result.
        if (!SHVRApplication.getInstance().isSdkInitialized()) return 0;

        if (matcher.match(uri) != DELETE) return 0;

        // The selection names the record kind and the first selection argument carries its key:
        // for online it is parsed as a long video id, for local it is passed on as a path string.
        if (selection.equals("online")) {
            if (selectionArgs[0] != null) {
                SHVRPlayRecord.getInstance().removeOnline(Long.valueOf(selectionArgs[0]));
            }
        } else if (selection.equals("local")) {
            if (selectionArgs[0] != null) {
                SHVRPlayRecord.getInstance().removeLocal(selectionArgs[0]);
            }
        }

        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!SHVRApplication.getInstance().isSdkInitialized()) return null;

        if (matcher.match(uri) != INSERT) return null;

        if (values == null) return null;

        // isLocal is checked before isCloud, so values with both flags set take the local branch;
        // with neither set, vid and time are stored as an online record.
        if (values.getAsBoolean("isLocal")) {
            String path = values.getAsString("path");
            int time = values.getAsInteger("time");
            SHVRPlayRecord.getInstance().addLocal(path, time);
        } else if (values.getAsBoolean("isCloud")) {
            long vid = values.getAsLong("vid");
            long aid = values.getAsLong("aid");
            int time = values.getAsInteger("time");
            int site = values.getAsInteger("site");
            int type = values.getAsInteger("ugcVideoType");
            boolean inUnity = values.getAsBoolean("inUnity");

            // The cloud branch only sends the history ping; the listener adds nothing beyond the
            // base onSuccess.
            SHVRHistory.getInstance().ping(aid, vid, site, time, type, inUnity, new SHVRHistory.SHVRHistoryCommonListener() {
                @Override
                public void onSuccess(SHVRResult result) {
                    super.onSuccess(result);
                }
            });
        }else{
            long vid = values.getAsLong("vid");
            int time = values.getAsInteger("time");
            SHVRPlayRecord.getInstance().addOnline(vid, time);
        }

        // Returns null on every branch, so callers never get a row URI back.
        return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        Bundle bundle = null;
        // Handled before the SDK check, so it answers even before initialization. Trace: the first
        // call moves 0 to 1, 1 > 1 is false, so isFirstStart is true; the second call moves 1 to 2
        // and gives false; later calls leave 2 and give false.
        if (method.equals("getUnityTimes")) {
            if (unityTimes<=1) {
                unityTimes++;
            }
            bundle = new Bundle();
            bundle.putBoolean("isFirstStart", unityTimes > 1 ? false : true);
            return bundle;
        }
        if (!SHVRApplication.getInstance().isSdkInitialized()) return null;

        // local takes the path as arg and online parses arg as a long video id; both return the
        // stored time under the key time, and any other method yields a null bundle.
        if (method.equals("local")) {
            int time = SHVRPlayRecord.getInstance().recordLocal(arg);
            bundle = new Bundle();
            bundle.putInt("time", time);
        } else if (method.equals("online")) {
            long vid = Long.valueOf(arg);
            int time = SHVRPlayRecord.getInstance().recordOnline(vid);
            bundle = new Bundle();
            bundle.putInt("time", time);
        }

        return bundle;
    }
}
