/*
 * Splits an album's totalCount videos into pages of pageSize for a ViewPager, with one
 * GroupVideosFragment per page and a range title per tab. setData replaces the data and recomputes
 * the page count. Returning POSITION_NONE makes notifyDataSetChanged rebuild every page, so the
 * new data reaches them. selectedPage is 1-based.
 */
package com.pelmenex.module.vrmidia.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelmenex.module.vrmidia.model.VideoItem;
import com.pelmenex.module.vrmidia.model.VideoPageArgs;
import com.pelmenex.module.vrmidia.detail.GroupVideosFragment;

import java.util.ArrayList;

public class VideoPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<VideoItem> videos;
    private long albumId;
    private int pageSize;
    private int pageCount = 0;
    private int selectedPage = 0;
    private int totalCount = 0;

    public VideoPagerAdapter(FragmentManager fm, Context context, long albumId, int selectPage, int totalCount, int pageSize, ArrayList<VideoItem> videos) {
        super(fm);
        // pageSize is assigned before setData because computePageCount divides by it.
        this.pageSize = pageSize;
        setData(albumId, selectPage, totalCount, videos);
    }

    private int getPageSize() {
        return pageSize;
    }

    private void computePageCount() {
        // Ceiling division: 45 items at 20 per page gives 2 + 1 = 3 pages, 40 gives 2, and 0 gives
        // 0. A pageSize of 0 throws ArithmeticException.
        pageCount = ((totalCount / getPageSize()) + (totalCount % getPageSize() == 0 ? 0 : 1));
    }

    public int getSelectedPage() {
        return selectedPage;
    }

    public void setData(long albumId, int selectPage, int totalCount, ArrayList<VideoItem> videos) {
        this.albumId = albumId;
        this.videos = videos;
        this.selectedPage = selectPage;
        this.totalCount = totalCount;
        computePageCount();
    }

    public long getAlbumId() {
        return albumId;
    }

    public ArrayList<VideoItem> getVideos() {
        return videos;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        return GroupVideosFragment.newInstance(
                new VideoPageArgs(getAlbumId(), position + 1, getPageSize(), position + 1 == getSelectedPage() ? getVideos() : null));
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Generate title based on item position
        int start = position * getPageSize();
        // The last page ends at totalCount. With 45 items and size 20, position 0 is "1-20" and
        // position 2 is "41-45".
        int end = position < pageCount - 1 ? (position + 1) * getPageSize() : (totalCount);
        return String.format("%d-%d", start + 1, end);
    }
}
