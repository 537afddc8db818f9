/*
 * Parses a channel launch URI into a LaunchAction subtype that also carries the channel id, title
 * and type, all read from query parameters. The base constructor runs first and stores the shared
 * fields and the full URI string, then the channeltype text is mapped to one of the TYPE_
 * constants.
 */
package com.pelmenex.common.entity;

import android.net.Uri;

/**
 * 频道 任务
 */
public class ChannelAction extends LaunchAction {
    public static final int TYPE_UNKNOW = 0;
    public static final int TYPE_HOME = 1;
    public static final int TYPE_LIVE = 2;
    public static final int TYPE_LIST_VIDEO = 3;
    public static final int TYPE_LIST_IMAGE = 4;
    /**
     * 频道id
     */
    private String channelId;
    /**
     * 频道类型
     */
    private int channelType;
    /**
     * 频道标题
     */
    private String channelTitle;

    public ChannelAction(Uri action) {
        // Tags the action as ACTION_CHANNEL; a missing channelid or channeltitle parameter leaves
        // that field null.
        super(action, ACTION_CHANNEL);
        channelId = action.getQueryParameter("channelid");
        channelTitle = action.getQueryParameter("channeltitle");
        // Matching is exact and case-sensitive; note that imagelist maps to TYPE_LIST_IMAGE (4)
        // and videolist to TYPE_LIST_VIDEO (3), the reverse of their order in the checks.
        String type = action.getQueryParameter("channeltype");
        if ("home".equals(type)) {
            channelType = TYPE_HOME;
        } else if ("live".equals(type)) {
            channelType = TYPE_LIVE;
        } else if ("imagelist".equals(type)) {
            channelType = TYPE_LIST_IMAGE;
        } else if ("videolist".equals(type)) {
            channelType = TYPE_LIST_VIDEO;
        } else {
            // A missing channeltype gives null, which equals none of the strings, so it also ends
            // here as TYPE_UNKNOW (0).
            channelType = TYPE_UNKNOW;
        }
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    @Override
    public String toString() {
        return "ChannelAction{" +
                "channelId='" + channelId + '\'' +
                ", channelType=" + channelType +
                ", channelTitle='" + channelTitle + '\'' +
                "} " + super.toString();
    }
}
