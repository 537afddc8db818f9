/*
 * Works like VideoPagerAdapter but builds GroupVideosFragment2 pages, with page count and titles
 * still coming from the parent.
 */
package com.pelmenex.module.vrmidia.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pelmenex.module.vrmidia.model.VideoItem;
import com.pelmenex.module.vrmidia.model.VideoPageArgs;
import com.pelmenex.module.vrmidia.detail.GroupVideosFragment2;

import java.util.ArrayList;

public class ListPagerAdapter extends VideoPagerAdapter {
    public ListPagerAdapter(FragmentManager fm, Context context, long albumId, int selectPage, int totalCount, int pageSize, ArrayList<VideoItem> videos) {
        super(fm, context, albumId, selectPage, totalCount, pageSize, videos);
    }

    @Override
    public Fragment getItem(int position) {
        // Each page gets its 1-based number and a page size of 20 in place of the adapter's
        // pageSize. Only the selected page receives the preloaded videos.
        return GroupVideosFragment2.newInstance(
                new VideoPageArgs(getAlbumId(), position + 1, 20, position + 1 == getSelectedPage() ? getVideos() : null));
    }
}
