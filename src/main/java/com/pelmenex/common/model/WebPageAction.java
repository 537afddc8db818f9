/*
 * Holds the url query parameter of a webpage.cmd URI as action type 2; url is null when the
 * parameter is absent.
 */
package com.pelmenex.common.model;

import android.net.Uri;

public class WebPageAction extends LaunchAction {

    private String url;

    public WebPageAction(Uri uri) {
        super(uri, 2);
        url = uri.getQueryParameter("url");
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "WebPageAction{" +
                "url='" + url + '\'' +
                "} " + super.toString();
    }
}
