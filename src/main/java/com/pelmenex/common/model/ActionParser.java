/*
 * Turns a scheme string into a LaunchAction subtype chosen by the URI host; each subclass reads
 * its own query parameters in its constructor. An unknown host yields a plain LaunchAction with
 * type 0. Empty input, or any exception while parsing, yields null, so callers must check for
 * null.
 */
package com.pelmenex.common.model;

import android.net.Uri;

import com.pelmenex.common.utils.StringUtil;

public class ActionParser {


    /**
     * pelmenex://videoview.cmd?vid=111&site=2&liveid=1212&livetype=234
     * pelmenex://videoview.cmd?vid=111&site=2
     * pelmenex://channel.cmd?channelid=111&channeltype=2&channeltitle=222
     * pelmenex://webpage.cmd?url=111&version=111
     * pelmenex://vrmode.cmd?query
     */
    public static LaunchAction parseAction(String data) {
        LaunchAction action = null;

        if (!StringUtil.empty(data)) {
            try {

                Uri uri = Uri.parse(data);
                String host = uri.getHost();
                // For a string without an authority, such as "abc", getHost() returns null; the
                // call here then throws, and the catch below turns that into a null result.
                if (host.equals("channel.cmd")) {
                    action = new ChannelAction(uri);
                } else if (host.equals("webpage.cmd")) {
                    action = new WebPageAction(uri);
                } else if (host.equals("videoview.cmd")) {
                    action = new VideoAction(uri);
                } else if (host.equals("imageview.cmd")) {
                    action = new ImageAction(uri);
                } else if(host.equals("vrmode.cmd")){
                    action=new UnityAction(uri);
                }else {
                    action = new LaunchAction(uri, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                action = null;
            }

        }
        return action;
    }

}
