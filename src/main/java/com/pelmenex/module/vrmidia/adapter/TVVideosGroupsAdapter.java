/*
 * Uses the same paging as CommonVideoGroupsAdapter but shows pages as TVGroupVideosFragment. Page
 * count and titles follow the pageSize given to the constructor, while each fragment is built with
 * TVVideoListAdapter.VIDEO_PAGE_SIZE, so the two agree only when the adapter is built with a
 * pageSize of 20.
 */
package com.pelmenex.module.vrmidia.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pelmenex.module.vrmidia.entity.AlbumVideoInfo;
import com.pelmenex.module.vrmidia.entity.VideoDetailGroupItem;
import com.pelmenex.module.vrmidia.widget.detail.TVGroupVideosFragment;

import java.util.ArrayList;

/**
 * 视频详情每组视频的Adapter
 */
public class TVVideosGroupsAdapter extends CommonVideoGroupsAdapter {
	public TVVideosGroupsAdapter(FragmentManager fm, Context context, long aid, int page, int totalCount, int pageSize, ArrayList<AlbumVideoInfo> videos) {
		super(fm, context, aid, page, totalCount, pageSize, videos);
	}
	
	public TVVideosGroupsAdapter(FragmentManager fm, Context context, long aid, int page, int totalCount, ArrayList<AlbumVideoInfo> videos) {
        super(fm, context, aid, page, totalCount, videos);
    }
	
	@Override
	public Fragment getItem(int position) {
		// Page numbers are 1-based, and only the page matching getPage() receives the loaded
		// videos; every other page gets null.
		return TVGroupVideosFragment.getInstance(new VideoDetailGroupItem(getAid(), position + 1, TVVideoListAdapter.VIDEO_PAGE_SIZE, position + 1 == getPage() ? getVideos() : null));
	}
}
