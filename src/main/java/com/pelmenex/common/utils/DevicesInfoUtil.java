/*
 * Builds a plain-text device report once, at construction. CPU data comes from the CpuInfo
 * singleton, brand and model from every static Build field read by reflection into a map, and the
 * version name and code from the PackageManager. Sections go into one StringBuffer in the order
 * Android, CPU, model, application, and toString returns the finished text.
 */
package com.pelmenex.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * 设备信息统计，包括信息:cpu信息;手机品牌,型号;android系统版本;App 版本号
 *
 */

public class DevicesInfoUtil {
    /**
     * Stay null and 0 when the package lookup fails, so the report then shows null and 0.
     */
    private String versionName;
    private int versionCode;
    private StringBuffer sb;
    private static final String TAG = "DevicesInfoUtil";

    @Override
    public String toString() {
        return sb.toString();
    }

    /**
     * Field initializers run before the constructor body, so CpuInfo has parsed and Mobile has
     * read Build before any section is written.
     */
    private CpuInfo cpuInfo = CpuInfo.getInstance();
    private Mobile mobile = new Mobile();

    public DevicesInfoUtil(Context context) {
        sb = new StringBuffer();
        // Version info must be read first, because putAppInfo only appends the fields it sets.
        getVersionInfo(context);
        putAndroidVersion(sb);
        putCpuString(sb);
        putModelString(sb);
        putAppInfo(sb);
    }

    private void getVersionInfo(Context context) {

        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                versionName = pi.versionName == null ? "null" : pi.versionName;
                versionCode = pi.versionCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("UncaughtHandler", "has error at method 'getVersionInfo()'");
        }

    }

    private void putAppInfo(StringBuffer sb) {
        // Each header ends in a newline and a space, so the value under it is indented one space;
        // each section closes with a blank line.
        sb.append("Application info :\n ");
        sb.append("VersionCode : ");
        sb.append(versionCode);
        sb.append("\n");
        sb.append("VersionName : ");
        sb.append(versionName);
        sb.append("\n\n");
    }

    private void putCpuString(StringBuffer sb) {
        sb.append("Cpu Info :\n ");
        sb.append(cpuInfo.getInfomation());
         sb.append("\n\n");
    }

    private void putModelString(StringBuffer sb) {
        sb.append("BRAND :\n ");
        // Map keys are Build field names, so "BRAND" and "MODEL" hold the Build.BRAND and
        // Build.MODEL values; a missing key leaves the section body empty.
        String brand = mobile.infos.get("BRAND");
        if (brand != null)
            sb.append(brand);
        sb.append("\n\n");
        sb.append("Equipment model :\n ");
        String model = mobile.infos.get("MODEL");
        if (model != null)
            sb.append(model);
         sb.append("\n\n");
    }

    /**
     * Public and writes to whatever buffer is passed in; a null release string leaves the body
     * empty.
     */
    public void putAndroidVersion(StringBuffer sb) {
        sb.append("Android :\n ");
        String systemVersion = android.os.Build.VERSION.RELEASE;
        if (systemVersion != null)
            sb.append(systemVersion);
        sb.append("\n\n");
    }

    /**
     * 保存手机型号信息
     */
    private class Mobile {
        /**
         * Maps a field name to its value text, with one entry for each readable static Build field
         * whose value is not null.
         */
        private HashMap<String, String> infos = new HashMap<String, String>();

        public Mobile() {
            getMobileInfo();
        }

        private String getMobileInfo() {
            StringBuffer sb = new StringBuffer();
            try {
                // 使用反射来收集设备信息.在Build类中包含各种设备信息,
                // 例如: 系统版本号,设备生产商 等帮助调试程序的有用信息 返回 Field 对象的一个数组，这些对象反映此 Class 对象所表示的类或接口所声明的所有字段
                Field[] fields = Build.class.getDeclaredFields();
                for (Field field : fields) {
                    // Only the static fields hold device information; an instance field (one a
                    // host may add) cannot be read without an object.
                    if (!java.lang.reflect.Modifier.isStatic(field.getModifiers())) continue;
                    // Allows non-public static fields to be read as well; get(null) needs no
                    // instance because only static fields reach this point.
                    field.setAccessible(true);
                    Object value = field.get(null);
                    if (value != null)
                        infos.put(field.getName(), value.toString());
                }
            } catch (IllegalArgumentException e) {
                // Either exception ends the loop, and the entries collected before it are kept.
                e.printStackTrace();
                Log.e("UncaughtHandler", "has IllegalArgument error at method 'getMobileInfo()'");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                Log.e("UncaughtHandler", "has IllegalAccess error at method 'getMobileInfo()'");
            }
            return sb.toString();
        }
    }
}
