package com.qf56.qfvr.sdk.utils;

import java.util.Locale;

/**
 * Formats media durations for display.
 */
public class TimeUtils {
    private static final TimeUtils INSTANCE = new TimeUtils();

    private TimeUtils() {
    }

    public static TimeUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on: 65000 gives 01:05, 3725000 gives
     * 1:02:05.
     */
    public String stringForTime(long timeMs) {
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
