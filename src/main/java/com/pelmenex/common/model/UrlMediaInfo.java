/*
 * Plays a direct URL as video media; the base URL constructor leaves mediaType unset, so it is set
 * here.
 */
package com.pelmenex.common.model;

import com.pelmenex.sdk.SHVRHome;

public class UrlMediaInfo extends MediaInfo {
    public UrlMediaInfo(String sourceId, String url, String title) {
        super(sourceId, url, title);
        setMediaType(SHVRHome.SHVRMediaType.SHVRMediaType_Video);
    }

    @Override
    public String getPlayUrl() {
        return getUrl();
    }
}
