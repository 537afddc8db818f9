/*
 * Turns a launch URI string into the LaunchAction subclass that matches its host, or into a plain
 * LaunchAction typed ACTION_UNKNOW for any other host. It returns null for empty input and also
 * when parsing or construction throws, such as a URI whose getHost is null.
 */
package com.pelmenex.common.entity;

import android.net.Uri;

import com.pelmenex.common.utils.StringUtil;

public class LaunchActionCreator {
    public static LaunchAction create(String dataString) {
        LaunchAction object = null;

        if(StringUtil.empty(dataString))return object;
        try {
            final Uri uri = Uri.parse(dataString);

            final String host = uri.getHost();
            // Host names are compared exactly and case-sensitively.
            if (host.equals("channel.cmd")) { // 频道
                object = new ChannelAction(uri);
            } else if (host.equals("webpage.cmd")) { // 网页
                object = new WebPageAction(uri);
            } else if (host.equals("videoview.cmd")) {// 视频
                object = new VideoAction(uri);
            } else if (host.equals("imageview.cmd")) { // 图片
                object = new ImageAction(uri);
            } else if (host.equals("vrmode.cmd")) { // unity
                object = new UnityAction(uri);
            } else {
                object = new LaunchAction(uri, LaunchAction.ACTION_UNKNOW);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }
}
