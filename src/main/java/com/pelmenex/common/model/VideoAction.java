/*
 * Reads vid, site, liveid, livetype and livestatus from a videoview.cmd URI as action type 3. Each
 * missing or non-numeric value becomes 0 through parseIntSafe.
 */
package com.pelmenex.common.model;

import android.net.Uri;

public class VideoAction extends LaunchAction {

    private int liveId;
    private int vid;
    private int site;
    private int liveStatus;
    private int liveType;

    public VideoAction(Uri uri) {
        super(uri, 3);
        // vid is parsed as an int, so a value beyond int range fails to parse and becomes 0, even
        // though MediaInfo stores vid as a long.
        vid = parseIntSafe(uri.getQueryParameter("vid"));
        site = parseIntSafe(uri.getQueryParameter("site"));
        liveId = parseIntSafe(uri.getQueryParameter("liveid"));
        liveType = parseIntSafe(uri.getQueryParameter("livetype"));
        liveStatus = parseIntSafe(uri.getQueryParameter("livestatus"));
    }


    public int getVid() {
        return vid;
    }

    public int getSite() {
        return site;
    }

    public int getLiveId() {
        return liveId;
    }

    public int getLiveType() {
        return liveType;
    }

    @Override
    public String toString() {
        return "VideoAction{" +
                "vid=" + vid +
                ", site=" + site +
                ", liveId=" + liveId +
                ", liveType=" + liveType +
                ", liveStatus=" + liveStatus +
                "} " + super.toString();
    }
}
