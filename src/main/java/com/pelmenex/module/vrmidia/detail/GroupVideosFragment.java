/*
 * Shows one page of an album's videos in a list that never scrolls by itself, so it can sit inside
 * an outer scrolling layout. The page is described by a VideoPageArgs that must be set before the
 * view is built. Videos already held in it are shown directly. Otherwise the shared SeriesCache is
 * checked under a key of album id, page and page size, and the SDK is asked only on a miss. A
 * successful, non-empty response is both shown and stored under that key, so a later fragment for
 * the same page skips the request.
 */
package com.pelmenex.module.vrmidia.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmenex.R;
import com.pelmenex.common.base.BaseFragment;
import com.pelmenex.module.vrmidia.adapter.VideoListAdapter;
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
 * 组选
 *
 */
public class GroupVideosFragment extends BaseFragment {

    private RecyclerView recyclerView;

    private VideoListAdapter adapter;

    /**
     * Read only once, when the view is created; a null group leaves an empty, configured list.
     */
    private VideoPageArgs group;

    /**
     * The group is set through a setter, not fragment arguments. It must be present before the
     * view is created, otherwise initRecyclerView leaves the list empty.
     */
    public static GroupVideosFragment newInstance(final VideoPageArgs group) {
        GroupVideosFragment fragment = new GroupVideosFragment();
        fragment.setGroup(group);
        return fragment;
    }

    private void initRecyclerView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.group_videos_rv);
        // Vertical scrolling and nested scrolling are both turned off, so the enclosing layout
        // does the scrolling and this list only lays out its rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);

        // The layout manager is set before this check, so the list is usable even when no group
        // was given.
        if (group == null) {
            return;
        }
        // Preset videos take priority: neither the cache nor the network is used for them.
        if (group.getVideos() != null) {
            adapter = new VideoListAdapter(getContext(), group.getVideos());
            recyclerView.setAdapter(adapter);
        } else {
            // The key is captured so the callback stores the page under the same key it was looked
            // up with; album 42, page 2, size 5 gives "42_2_5".
            final String key = SeriesCache.getInstance().buildKey(group.getAlbumId(), group.getPage(), group.getPageSize());
            SHVRVideoSeriesInfo seriesInfo = SeriesCache.getInstance().getSeries(key);
            if (seriesInfo != null) {
                showVideos(seriesInfo);
            } else {
                SHVRApp.getInstance().getVideoListInfo(group.getAlbumId(), group.getPage(), group.getPageSize(), new SHVRApp.SHVRGetVideoListListener() {

                    @Override
                    public void onGetVideoList(SHVRVideoSeriesInfo info, SHVRResult result) {
                        super.onGetVideoList(info, result);

                        // A failed response or an empty page is ignored, so the list stays empty
                        // and nothing is cached for that key.
                        if (result.getState() == SHVRResult.SHVRResultState.SHVRResultState_Success) {
                            if (info.getVideos() != null && info.getVideos().size() > 0) {
                                showVideos(info);
                                SeriesCache.getInstance().putSeries(key, info);
                            }
                        }
                    }

                });
            }
        }
    }

    /**
     * Maps every SDK item to a VideoItem and installs a new adapter, so a repeated call replaces
     * the previous rows rather than adding to them.
     */
    private void showVideos(SHVRVideoSeriesInfo info) {
        ArrayList<VideoItem> videoItems = new ArrayList<>();
        for (SHVRVideoListItemInfo itemInfo: info.getVideos()) {
            VideoItem videoItem = VideoItemMapper.fromListItemInfo(itemInfo);
            videoItems.add(videoItem);
        }
        adapter = new VideoListAdapter(getContext(), videoItems);
        recyclerView.setAdapter(adapter);
    }

    public void setGroup(VideoPageArgs group) {
        this.group = group;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_group_videos, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The list is built here, after onCreateView has returned the inflated root, because it
        // looks up the RecyclerView inside that root.
        initRecyclerView(view);
    }

}
