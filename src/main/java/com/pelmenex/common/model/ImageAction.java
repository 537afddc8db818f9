/*
 * Carries the picture address and title of an imageview.cmd URI as action type 4.
 */
package com.pelmenex.common.model;

import android.net.Uri;

/**
 * pelmenex://imageview.cmd?detailPic=...&title=...
 */
public class ImageAction extends LaunchAction {

    private String detailPic;
    private String title;


    public ImageAction(Uri uri) {
        super(uri, 4);
        // Query parameter names are case-sensitive, so "detailPic" must match exactly; a missing
        // parameter leaves null.
        detailPic = uri.getQueryParameter("detailPic");
        title = uri.getQueryParameter("title");
    }


    public String getTitle() {
        return title;
    }

    public String getDetailPic() {
        return detailPic;
    }

    @Override
    public String toString() {
        return "ImageAction{" +
                "detailPic=" + detailPic +
                "', title=" + title +
                "'} " + super.toString();
    }
}
