/*
 * Static helpers with no shared state: finding a process name by pid, hashing text to hex MD5,
 * showing failure toasts, showing or hiding the soft keyboard, and giving a GridView an explicit
 * height. The two grid methods chain: the measured version reads the first cell's height and
 * passes it to setGridViewHeight.
 */
package com.pelmenex.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.security.MessageDigest;
import java.util.List;

public class SHVRUtils {

    /**
     * The name of the running process with this pid, or "" when it is not listed.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Returns the first entry whose pid matches. A null process list falls through to
                // "".
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return "";
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes; "" for null.
     */
    public static String getMD5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte into 0..255 before formatting, so byte
                // -1 prints as "ff". Each byte gives two digits, 32 characters in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Tells the user that a request failed, with the given text.
     */
    public static void toastNetRequestFailed(Context context, int notEmptyResId) {
        // A null context shows nothing.
        if (context != null) {
            SHVRToastUtil.showShortToast(context, notEmptyResId);
        }
    }

    public static void toastNetRequestFailed(Context context, String hint) {
        if (context != null) {
            SHVRToastUtil.showShortToast(context, hint);
        }
    }

    public static void hideSoftInput(Context context, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    public static void showSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Focus is requested first because the input method attaches to the focused view.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * A grid inside a scrolling list does not size itself: give it rows x itemHeight.
     */
    public static void setGridViewHeight(GridView gridView, int itemHeight, int numColumns) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Rounds up: 7 items in 3 columns give (7 + 2) / 3 = 3 rows. No items give 0 rows and a
        // height of 0.
        int rows = (adapter.getCount() + numColumns - 1) / numColumns;
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // Spacing lies only between rows, so 3 rows of 100 px with 10 px spacing give 3*100 + 2*10
        // = 320 px.
        params.height = rows * itemHeight + Math.max(0, rows - 1) * gridView.getVerticalSpacing();
        gridView.setLayoutParams(params);
    }

    /**
     * As setGridViewHeight, with the height of the first cell measured.
     */
    public static void setGridViewHeightBasedOnChildren(GridView gridView, int numColumns) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // The first cell is built without a recycled view and measured with no size limit. Its
        // height is then used for every row.
        View item = adapter.getView(0, null, gridView);
        item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setGridViewHeight(gridView, item.getMeasuredHeight(), numColumns);
    }
}
