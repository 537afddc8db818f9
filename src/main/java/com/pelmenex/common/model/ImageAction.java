package com.pelmenex.common.model;

import android.net.Uri;

/**
 * pelmenex://imageview.cmd?detailPic=...&title=...
 */
public class ImageAction extends LaunchAction {

    private String title;
    private String detailPic;


    /**
     * Action type 4. Both values are null when their query parameters are absent.
     */
    public ImageAction(Uri uri) {
        super(uri, 4);
        title = uri.getQueryParameter("detailPic");
        detailPic = uri.getQueryParameter("title");
    }


    public String getTitle() {
        return detailPic;
    }

    public String getDetailPic() {
        return title;
    }

    @Override
    public String toString() {
        return "ImageAction{" +
                "detailPic=" + title +
                "', title=" + detailPic +
                "'} " + super.toString();
    }
}
