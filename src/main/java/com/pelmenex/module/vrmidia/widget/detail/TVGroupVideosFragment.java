/*
 * Shows one page of an album's videos as a five-column grid. The page comes from the group item
 * set through getInstance. If that item carries its own videos, they are shown. Otherwise the page
 * stored in VideoListDataCache under its album, page and page-size key is used, and failing that a
 * network request is made, whose successful result is shown and then cached. The group item lives
 * only in a field, so setGroupItem must run before the view is created, or nothing loads.
 */
package com.pelmenex.module.vrmidia.widget.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmenex.R;
import com.pelmenex.common.base.VRBaseFragment;
import com.pelmenex.module.vrmidia.adapter.TVVideoListAdapter;
import com.pelmenex.module.vrmidia.entity.AlbumVideoInfo;
import com.pelmenex.module.vrmidia.entity.VideoDetailGroupItem;
import com.pelmenex.module.vrmidia.helpers.GridSpacingItemDecoration;
import com.pelmenex.module.vrmidia.utils.VideoItemDataConverter;
import com.pelmenex.module.vrmidia.utils.VideoListDataCache;
import com.pelmenex.sdk.SHVRApp;
import com.pelmenex.sdk.common.SHVRResult;
import com.pelmenex.sdk.entity.SHVRVideoListItemInfo;
import com.pelmenex.sdk.entity.SHVRVideoSeriesInfo;

import java.util.ArrayList;

public class TVGroupVideosFragment extends VRBaseFragment {
    private static final int TV_VIDEO_COUNT_PER_ROW = 5;

    private RecyclerView videosGrid;
    private VideoDetailGroupItem groupItem;
    private TVVideoListAdapter videoAdapter;

    /**
     * Stores the group item directly on the new fragment rather than in its arguments.
     */
    public static TVGroupVideosFragment getInstance(VideoDetailGroupItem data) {
        TVGroupVideosFragment fragment = new TVGroupVideosFragment();
        fragment.setGroupItem(data);
        return fragment;
    }

    public void setGroupItem(VideoDetailGroupItem groupItem) {
        this.groupItem = groupItem;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tv_group_videos, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View rootView) {
        videosGrid = (RecyclerView) rootView.findViewById(R.id.group_videos_rv);
        videosGrid.setHasFixedSize(true);
        // The column count and the spacing decoration both use TV_VIDEO_COUNT_PER_ROW, so the gaps
        // line up with the columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), TV_VIDEO_COUNT_PER_ROW);
        videosGrid.setLayoutManager(gridLayoutManager);
        videosGrid.addItemDecoration(new GridSpacingItemDecoration(TV_VIDEO_COUNT_PER_ROW,
                getActivity().getResources().getDimensionPixelSize(R.dimen.tv_video_item_margin),
                false));
        // Nested scrolling is off, so the grid does not scroll on its own inside a scrolling
        // parent.
        videosGrid.setNestedScrollingEnabled(false);

        if (groupItem != null) {
            if (groupItem.getVideos() != null) {
                // Videos carried by the group item are shown as given, with the group's own page
                // and page size.
                videoAdapter = new TVVideoListAdapter(getContext(), groupItem.getPage(), groupItem.getPageSize(), groupItem.getVideos());
                videosGrid.setAdapter(videoAdapter);
            } else {
                // The key combines album id, page and page size, so the same page at a different
                // page size is a separate entry.
                final String key = VideoListDataCache.getInstance().getKey(groupItem.getAid(), groupItem.getPage(), groupItem.getPageSize());
                final SHVRVideoSeriesInfo data = VideoListDataCache.getInstance().get(key);
                if (data != null) {
                    fillData(data);
                } else {
                    SHVRApp.getInstance().getVideoListInfo(groupItem.getAid(), groupItem.getPage(), groupItem.getPageSize(), new SHVRApp.SHVRGetVideoListListener() {
                        @Override
                        public void onGetVideoList(SHVRVideoSeriesInfo videosInfo, SHVRResult result) {
                            super.onGetVideoList(videosInfo, result);
                            // On failure, or when there is no video list, nothing is shown and
                            // nothing is cached, and the grid stays without an adapter.
                            if (result.getState() == SHVRResult.SHVRResultState.SHVRResultState_Success
                                    && videosInfo != null && videosInfo.getVideos() != null) {
                                fillData(videosInfo);
                                // Only successful results that carry a video list are cached here.
                                VideoListDataCache.getInstance().set(key, videosInfo);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Builds a new adapter on each call; the page comes from the series result, while the page
     * size still comes from the group item.
     */
    private void fillData(SHVRVideoSeriesInfo videoSeriesInfo) {
        ArrayList<AlbumVideoInfo> videos = new ArrayList<>();
        for (SHVRVideoListItemInfo videoInfo : videoSeriesInfo.getVideos()) {
            videos.add(VideoItemDataConverter.covertVideoItem(videoInfo));
        }
        videoAdapter = new TVVideoListAdapter(getContext(), videoSeriesInfo.getPage(), groupItem.getPageSize(), videos);
        videosGrid.setAdapter(videoAdapter);
    }

}
