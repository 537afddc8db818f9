/*
 * Base type for launch commands encoded as URIs: it keeps the whole URI string plus an action type
 * code, app name, minimum version and an extra field read from query parameters. Subclasses pass
 * their own type code and parse further parameters. versionIsSupport compares the running app's
 * versionCode against the minimum version, accepting it either as a plain integer code or as a
 * dotted version name turned into a code.
 */
package com.pelmenex.common.entity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.pelmenex.common.utils.StringUtil;

import java.util.Arrays;

public class LaunchAction {
    public static final int ACTION_UNKNOW = 0;

    /**
     * 频道 任务
     */
    public static final int ACTION_CHANNEL = 1;
    /**
     * 网页 任务
     */
    public static final int ACTION_WEBPAGE = 2;
    /**
     * 视频 任务
     */
    public static final int ACTION_VIDEO = 3;
    /**
     * 图片 任务
     */
    public static final int ACTION_IMAGE = 4;

    /**
     * unity 任务
     */
    public static final int ACTION_Unity = 5;

    /**
     * Action 类型
     */
    private int actionType = ACTION_UNKNOW;
    /**
     * 应用名
     */
    private String appName;
    /**
     * 最小版本号
     */
    private String minVersion;
    /**
     * 扩展字段
     */
    private String ext;
    /**
     * 数据
     */
    private String data;

    /**
     * The URI must be non-null; any absent query parameter leaves its field null.
     */
    public LaunchAction(Uri action,int type) {
        data = action.toString();
        actionType = type;
        appName = action.getQueryParameter("appname");
        minVersion = action.getQueryParameter("version");
        ext = action.getQueryParameter("ext");
    }

    public String getData() {
        return data;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    /**
     * Returns 0 for null, empty or non-numeric text, so callers cannot tell a bad value from a
     * real 0.
     */
    protected int parserInt(String value) {
        int intValue = 0;
        if (!StringUtil.empty(value)) {
            try {
                intValue = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return intValue;
    }

    /**
     * With no minimum version every app is accepted; otherwise a failed package lookup rejects the
     * action outright.
     */
    public boolean versionIsSupport(Context context) {
        boolean support = true;

        if (!StringUtil.empty(minVersion)) {
            int versionCode = 0;
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    if (packageInfo.versionName != null) {
                        String versionName = packageInfo.versionName;
                    }
                    versionCode = packageInfo.versionCode;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            try {
                // A plain number is compared straight with versionCode, so "120" needs code 120 or
                // more; text such as "1.2.0" fails to parse and goes to the dotted comparison.
                int dbMinVersionCode = Integer.parseInt(minVersion);
                support = versionCode >= dbMinVersionCode;
            } catch (NumberFormatException e) {
                support = versionIsSupport(versionCode, minVersion);
            }
        }
        return support;
    }

    /**
     * Builds a code as major*10000 + minor*100 + patch: "2.3.1" gives 20301, "2.3" gives 20300,
     * "2" gives 20000. Parts beyond the third are ignored, and any non-numeric part returns false
     * through the catch.
     */
    private boolean versionIsSupport(int versionCode, String minVersionName) {
        boolean support = true;
        String version = minVersionName;
        if (StringUtil.empty(version)) {
            return false;
        }
        try {
            String[] vstr = version.split("\\.");
            int[] vInt = new int[vstr.length];
            for (int i = 0; i < vInt.length; i++) {
                vInt[i] = Integer.parseInt(vstr[i]);
            }
            if (vInt.length == 1) {
                version = vInt[0] * 10000 + "";
            } else if (vInt.length == 2) {
                version = vInt[0] * 10000 + vInt[1] * 100 + "";
            } else {
                version = vInt[0] * 10000 + vInt[1] * 100 + vInt[2] + "";
            }

            int minVersionCode = Integer.parseInt(version);
            Log.e("version", "versionIsSupport " + Arrays.toString(vInt) + " " + minVersionCode + " " + versionCode);
            if (versionCode < minVersionCode) {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return support;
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
