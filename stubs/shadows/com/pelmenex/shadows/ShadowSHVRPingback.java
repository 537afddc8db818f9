package com.pelmenex.shadows;

import com.pelmenex.sdk.SHVRPingback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the native library behind com.pelmenex.sdk.SHVRPingback (the maker's statistics
 * service): every report is kept, in order, in a log that a test reads with log().
 */
@Implements(className = "com.pelmenex.sdk.SHVRPingback", isInAndroidSdk = false)
public class ShadowSHVRPingback {

    private static final List<String> log = new ArrayList<>();

    public static void reset() {
        log.clear();
    }

    /** Entries such as "report active", "launch vr=true", "play Success Video 1001", "pv Home". */
    public static List<String> log() {
        return log;
    }

    private static synchronized void add(String entry) {
        log.add(entry);
    }

    @Implementation
    protected void report(String category, String action, String label, String value) {
        String entry = "report " + category;
        for (String part : new String[]{action, label, value}) {
            if (part != null && !part.isEmpty()) {
                entry += " " + part;
            }
        }
        add(entry);
    }

    @Implementation
    protected void launchReport(boolean isVR) {
        add("launch vr=" + isVR);
    }

    @Implementation
    protected void playReport(SHVRPingback.SHVRReportPlayStatus playStatus, SHVRPingback.SHVRReportVideoType videoType, String contentId, String vid) {
        add("play " + playStatus.name().replace("SHVRReport_PlayStatus_", "") + " "
                + videoType.name().replace("SHVRReport_VideoType_", "") + " " + contentId + (vid == null ? "" : " " + vid));
    }

    @Implementation
    protected void pvReport(SHVRPingback.SHVRReportPV pv) {
        add("pv " + pv.name().replace("SHVRReport_PV_", ""));
    }
}
