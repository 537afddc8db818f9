package com.pelmenex.common.utils;

import android.content.Context;
import android.widget.TextView;

import com.pelmenex.R;
import com.pelmenex.common.model.VideoQuality;
import com.pelmenex.sdk.SHVRHome;

/**
 * String helpers shared by the screens.
 */
public class StringUtil {

    /**
     * True for null or "".
     */
    public static boolean empty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Null becomes "", so it can go straight into setText.
     */
    public static String string(String str) {
        return str == null ? "" : str;
    }

    /**
     * Seconds as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String formatVideoTime(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format("%02d:%02d", minutes, secs);
    }

    /**
     * Full-width characters (and the ideographic space) become their half-width forms, so that
     * mixed text wraps evenly.
     */
    public static String fullToHalf(String input) {
        if (input == null) {
            return "";
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    public static String getResolutionName(Context context, VideoQuality quality) {
        int resId;
        switch (quality) {
            case SUPER_HIGH:
                resId = R.string.resolution_super_high;
                break;
            case HIGH:
                resId = R.string.resolution_high;
                break;
            case ORIGINAl:
                resId = R.string.resolution_original;
                break;
            default:
                resId = R.string.resolution_normal;
                break;
        }
        return context.getString(resId);
    }

    /**
     * The first text, and the second on the next line when it is given (0 leaves it out).
     */
    public static void setEmptyText(TextView textView, int firstTextId, int secondTextId) {
        if (textView == null) {
            return;
        }
        Context context = textView.getContext();
        String text = firstTextId == 0 ? "" : context.getString(firstTextId);
        if (secondTextId != 0) {
            text = text + "\n" + context.getString(secondTextId);
        }
        textView.setText(text);
    }

    /**
     * The column title shown for a category that has no tag of its own.
     */
    public static int getSHVRCatagoryTypeDescription(SHVRHome.SHVRCatagoryType type) {
        switch (type) {
            case SHVRCatagoryType_Hot:
                return R.string.category_hot;
            case SHVRCatagoryType_Live:
                return R.string.category_live;
            case SHVRCatagoryType_Banner:
                return R.string.category_banner;
            default:
                return R.string.category_other;
        }
    }
}
