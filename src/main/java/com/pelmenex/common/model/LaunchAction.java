/*
 * Base type for parsed launch URIs. Keeps the raw URI text, a numeric action type set by each
 * subclass, and the shared appname, version and ext query parameters. meetsMinVersion compares the
 * version parameter with the running app's versionCode and accepts either a plain integer or a
 * dotted version. Subclasses use parseIntSafe for their numeric parameters.
 */
package com.pelmenex.common.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.pelmenex.common.utils.StringUtil;

import java.util.Arrays;

/**
 * 示例scheme  pelmenex://videoview.cmd?vid=111
 */
public class LaunchAction {

    private int actionType;
    private String appName;
    private String minVersion;
    private String ext;
    private String data;


    public LaunchAction(Uri uri, int type) {
        data = uri.toString();
        this.actionType = type;
        appName = uri.getQueryParameter("appname");
        minVersion = uri.getQueryParameter("version");
        ext = uri.getQueryParameter("ext");
    }


    /**
     * Compares a dotted version such as "1.2.3" (as 1*10000 + 2*100 + 3) with the current version code.
     */
    private boolean isVersionSupported(int currentVersion, String supportVersion) {
        // An empty or non-numeric part gives false, and parts after the third are ignored. For
        // example, "2.5" becomes 20500: a versionCode of 20499 fails and 20500 passes.
        boolean result = false;
        final boolean emptyVersion = StringUtil.empty(supportVersion)  ;
        try {
            if (!emptyVersion) {
                String[] supports = supportVersion.split("\\.");
                int intSupports[] = new int[supports.length];
                for (int i = 0; i < intSupports.length; i++) {
                    intSupports[i] = Integer.parseInt(supports[i]);
                }
                int requiredVersionCode = 0;
                if (intSupports.length == 1) {
                    requiredVersionCode = intSupports[0] * 10000;
                } else if (intSupports.length == 2) {
                    requiredVersionCode = intSupports[0] * 10000 + intSupports[1] * 100 ;
                } else {
                    requiredVersionCode = intSupports[0] * 10000 + intSupports[1] * 100 + intSupports[2];
                }

                Log.e("version","versionIsSupport "+Arrays.toString(
                        intSupports
                )+" "+requiredVersionCode+" "+currentVersion);
                result = currentVersion >= requiredVersionCode;
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Returns 0 for null, empty or non-numeric text, so a missing parameter and an explicit 0 look
     * the same to callers.
     */
    protected int parseIntSafe(String number) {
        int result = 0;
        if (!StringUtil.empty(number)) {
            try {
                result = Integer.parseInt(number);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public boolean meetsMinVersion(Context context) {

        boolean result;
        // No version parameter means no requirement, so the action is accepted.
        if (StringUtil.empty(minVersion)) {
            result = true;
        } else {

            int versionCode = 0;
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (info != null) {
                    String versionName = "0";
                    if (info.versionName != null) {
                        versionName = info.versionName;
                    }
                    versionCode = info.versionCode;

                }
                // A plain integer is compared directly with versionCode. A dotted value such as
                // "1.2" throws NumberFormatException here and is retried below as a dotted
                // version. Because versionCode is read before this line, the retry still uses the
                // real code.
                int supportVer = Integer.parseInt(minVersion);
                result = versionCode >= supportVer;
            } catch (NumberFormatException e) {
                result = isVersionSupported(versionCode, minVersion);
            } catch (Exception e) {
                // Any other failure, such as a failed package lookup, rejects the action.
                e.printStackTrace();
                result = false;
            }


        }
        return result;

    }

    public String getData() {
        return data;
    }

    public int getActionType() {
        return actionType;
    }

    @Override
    public String toString() {
        return "LaunchAction{" +
                "actionType=" + actionType +
                ", appName='" + appName + '\'' +
                ", minVersion='" + minVersion + '\'' +
                ", ext='" + ext + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
