/*
 * Shows one page of an album's episodes in a five-column grid. The episodes come from the first
 * source that has them: the list already carried in the VideoPageArgs, then a SeriesCache entry
 * keyed by album id, page and page size, then a SHVRApp request whose successful result is shown
 * and cached. The args must be set through newInstance or setParams before the view is created,
 * because onViewCreated calls setupRecyclerView, which reads them. Each source ends the same way,
 * with a new EpisodeAdapter set on the RecyclerView.
 */
package com.pelmenex.module.vrmidia.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmenex.R;
import com.pelmenex.common.base.BaseFragment;
import com.pelmenex.module.vrmidia.adapter.EpisodeAdapter;
import com.pelmenex.module.vrmidia.helpers.GridSpacingItemDecoration;
import com.pelmenex.module.vrmidia.helpers.SeriesCache;
import com.pelmenex.module.vrmidia.helpers.VideoItemMapper;
import com.pelmenex.module.vrmidia.model.VideoItem;
import com.pelmenex.module.vrmidia.model.VideoPageArgs;
import com.pelmenex.sdk.SHVRApp;
import com.pelmenex.sdk.common.SHVRResult;
import com.pelmenex.sdk.entity.SHVRVideoListItemInfo;
import com.pelmenex.sdk.entity.SHVRVideoSeriesInfo;

import java.util.ArrayList;

/**
 * 按分组排列的剧集视图
 */
public class GroupVideosFragment2 extends BaseFragment{

    private RecyclerView recyclerView;
    private EpisodeAdapter adapter;

    /**
     * Set only through setParams and never written to a Bundle. If the framework recreates this
     * fragment, the field is null and the grid stays empty.
     */
    private VideoPageArgs params;


    /**
     * Stores params directly on the new instance; no arguments Bundle is attached.
     */
    public static GroupVideosFragment2 newInstance(VideoPageArgs params){
        GroupVideosFragment2 fragment = new GroupVideosFragment2();
        fragment.setParams(params);
        return fragment;
    }

    private void setupRecyclerView(View rootView){
        recyclerView = (RecyclerView) rootView.findViewById(R.id.group_videos_rv);
        recyclerView.setHasFixedSize(true);

        // Five columns. GridSpacingItemDecoration gets the same span count, so the spacing matches
        // the columns.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),5);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(5, getActivity().getResources().getDimensionPixelSize(R.dimen.tv_video_item_margin), false));
        recyclerView.setNestedScrollingEnabled(false);

        if(params != null) {
            // Videos already in the args take priority over the cache and the network. The page
            // and page size passed along come from the args.
            if (params.getVideos() != null) {
                adapter = new EpisodeAdapter(getContext(), params.getPage(), params.getPageSize(), params.getVideos());
                recyclerView.setAdapter(adapter);
            } else {
                // The key combines album id, page and page size, so the same album page fetched
                // with another page size is a separate cache entry.
                final String key = SeriesCache.getInstance().buildKey(params.getAlbumId(), params.getPage(), params.getPageSize());
                SHVRVideoSeriesInfo series = SeriesCache.getInstance().getSeries(key);
                if (null != series) {
                    showVideoSeries(series);
                } else {
                    // On a cache miss the page is requested. A failed result or a null list leaves
                    // the grid empty; there is no retry or error view.
                    SHVRApp.getInstance().getVideoListInfo(params.getAlbumId(), params.getPage(),
                            params.getPageSize(), new SHVRApp.SHVRGetVideoListListener() {
                                @Override
                                public void onGetVideoList(SHVRVideoSeriesInfo seriesInfo, SHVRResult result) {
                                    super.onGetVideoList(seriesInfo, result);
                                    if (result.getState() == SHVRResult.SHVRResultState.SHVRResultState_Success
                                            && seriesInfo != null && seriesInfo.getVideos() != null) {
                                        // The page is shown first and cached afterwards. Only a
                                        // Success result with a non-null video list reaches this
                                        // point.
                                        showVideoSeries(seriesInfo);
                                        SeriesCache.getInstance().putSeries(key, seriesInfo);
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * Maps each SDK list item through VideoItemMapper and replaces the adapter. The page comes
     * from the series, but the page size comes from params, so params must still be set when this
     * runs.
     */
    private void showVideoSeries(SHVRVideoSeriesInfo series){
        ArrayList<VideoItem> items = new ArrayList<>();
        for (SHVRVideoListItemInfo item : series.getVideos()) {
            items.add(VideoItemMapper.fromListItemInfo(item));
        }
        adapter = new EpisodeAdapter(getContext(), series.getPage(), params.getPageSize(), items);
        recyclerView.setAdapter(adapter);
    }

    public void setParams(VideoPageArgs params) {
        this.params = params;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tv_group_videos,container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The grid is wired here because setupRecyclerView needs the inflated root to find
        // group_videos_rv.
        setupRecyclerView(view);
    }
}
