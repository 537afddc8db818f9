/*
 * Reads the channel id, title and type from a channel.cmd launch URI, as action type 1.
 */
package com.pelmenex.common.model;

import android.net.Uri;

public class ChannelAction extends LaunchAction {

    private String channelId;
    private int channelType;
    private String channelTitle;

    public ChannelAction(Uri uri) {
        super(uri, 1);
        channelId = uri.getQueryParameter("channelid");
        channelTitle = uri.getQueryParameter("channeltitle");
        String typeStr = uri.getQueryParameter("channeltype");
        // Maps the channeltype text to a code: home 1, live 2, videolist 3, imagelist 4. A missing
        // or unknown value, or one in different case, gives 0; a numeric value such as 2 also
        // gives 0, because only these words are matched.
        if ("home".equals(typeStr)) {
            channelType = 1;
        } else if ("live".equals(typeStr)) {
            channelType = 2;
        } else if ("imagelist".equals(typeStr)) {
            channelType = 4;
        } else if ("videolist".equals(typeStr)) {
            channelType = 3;
        } else {
            channelType = 0;
        }
    }

    public String getChannelId() {
        return channelId;
    }

    public int getChannelType() {
        return channelType;
    }

    public String getChannelTitle() {
        return channelTitle;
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
