/*
 * Splits an album's videos into pages of pageSize entries and shows each page as a fragment in a
 * view pager, titled with the 1-based range of videos it covers. updateData stores the album id,
 * the loaded page number, the total count and that page's videos, then recomputes the page count.
 * Only the fragment for the loaded page gets the video list; every other page is built with null
 * in its place.
 */
package com.pelmenex.module.vrmidia.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelmenex.module.vrmidia.entity.AlbumVideoInfo;
import com.pelmenex.module.vrmidia.entity.VideoDetailGroupItem;
import com.pelmenex.module.vrmidia.widget.detail.CommonGroupVideosFragment;

import java.util.ArrayList;

/**
 * 视频详情每组视频的Adapter
 */
public class CommonVideoGroupsAdapter extends FragmentStatePagerAdapter {
    private int pageSize;// 每页需要显示的条目数
    private int pageCount = 0;// page数
    /**
     * 1-based: getItem compares it with position + 1.
     */
    private int page = 0;//当前page页
    private int totalCount = 0;//全部视频个数
    private long aid = 0;
    private ArrayList<AlbumVideoInfo> mVideos;
	
	public CommonVideoGroupsAdapter(FragmentManager fm, Context context, long aid, int page, int totalCount, int pageSize, ArrayList<AlbumVideoInfo> videos) {
		super(fm);
		this.pageSize = pageSize;
		updateData(aid, page, totalCount, videos);
	}
	
	public CommonVideoGroupsAdapter(FragmentManager fm, Context context, long aid, int page, int totalCount, ArrayList<AlbumVideoInfo> videos) {
        super(fm);
        // Page size is five when the caller gives none.
        this.pageSize = 5;
        updateData(aid, page, totalCount, videos);
    }
	
	/**
	 * Does not notify the pager; the caller must call notifyDataSetChanged for the new data to
	 * show.
	 */
	public void updateData(long aid, int page, int totalCount, ArrayList<AlbumVideoInfo> mVideos) {
		this.aid = aid;
		this.mVideos = mVideos;
		this.page = page;
		this.totalCount = totalCount;
		initVideosGroup();
	}
	
	private int getPageSize() {
		return pageSize;
	}
	
	 /**
     * 初始化页码相关数据
     */
    private void initVideosGroup() {
        // Rounds up: a totalCount of 12 with pageSize 5 gives 2, plus 1 for the remainder of 2, so
        // 3 pages; a totalCount of 0 gives 0 pages.
        pageCount = totalCount / getPageSize();
        pageCount = pageCount + ((totalCount % getPageSize() == 0) ? 0 : 1);
    }
    
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
        // pages reflect the latest updateData.
        return POSITION_NONE;
    }
    
	@Override
	public Fragment getItem(int position) {
		return CommonGroupVideosFragment.getInstance(new VideoDetailGroupItem(aid, position + 1, getPageSize(), position + 1 == page ? mVideos : null));
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		int begin = position * getPageSize();
		// The last page ends at totalCount instead of a full page: with 12 videos and page size 5,
		// position 2 gives begin 10 and end 12, titled "11-12"; earlier pages are "1-5" and
		// "6-10".
		int end = (position < pageCount - 1) ? (position + 1) * getPageSize() : totalCount;
		return String.format("%d-%d", begin + 1, end);
	}

	@Override
	public int getCount() {
		return pageCount;
	}

    public int getPageCount() {
        return pageCount;
    }

    public int getPage() {
        return page;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public long getAid() {
        return aid;
    }

    public ArrayList<AlbumVideoInfo> getVideos() {
        return mVideos;
    }
}
