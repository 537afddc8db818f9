/*
 * Shows one page of an album's episode list in a RecyclerView that does not scroll itself. The
 * page comes from the VideoDetailGroupItem passed in before the view exists. If that item carries
 * videos, they go straight to the adapter. Otherwise the page is looked up in VideoListDataCache
 * by aid, page and page size. On a miss it is requested through SHVRApp, shown, and then cached.
 * Each time data arrives, a new CommonVideoListAdapter is created and set on the list.
 */
package com.pelmenex.module.vrmidia.widget.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmenex.R;
import com.pelmenex.common.base.VRBaseFragment;
import com.pelmenex.module.vrmidia.adapter.CommonVideoListAdapter;
import com.pelmenex.module.vrmidia.entity.AlbumVideoInfo;
import com.pelmenex.module.vrmidia.entity.VideoDetailGroupItem;
import com.pelmenex.module.vrmidia.utils.VideoItemDataConverter;
import com.pelmenex.module.vrmidia.utils.VideoListDataCache;
import com.pelmenex.sdk.SHVRApp;
import com.pelmenex.sdk.common.SHVRResult;
import com.pelmenex.sdk.entity.SHVRVideoListItemInfo;
import com.pelmenex.sdk.entity.SHVRVideoSeriesInfo;

import java.util.ArrayList;

/**
 * vr公共组件 选集视频列表
 */

public class CommonGroupVideosFragment extends VRBaseFragment {

    private RecyclerView groupVideosView;
    private VideoDetailGroupItem groupItem;
    private CommonVideoListAdapter videoAdapter;
    /**
     * groupItem is kept only in a field. initViews shows nothing when it is not set before the
     * view is created.
     */
    public static CommonGroupVideosFragment getInstance(VideoDetailGroupItem data){
        CommonGroupVideosFragment fragment = new CommonGroupVideosFragment();
        fragment.setGroupItem(data);
        return fragment;
    }

    public void setGroupItem(VideoDetailGroupItem groupItem) {
        this.groupItem = groupItem;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_videos, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View rootView) {
        groupVideosView = (RecyclerView) rootView.findViewById(R.id.group_videos_rv);
        // Vertical scrolling is disabled here and nested scrolling is turned off below, so the
        // list never scrolls on its own.
        groupVideosView.setLayoutManager(new LinearLayoutManager(getContext()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        groupVideosView.setNestedScrollingEnabled(false);
        groupVideosView.setHasFixedSize(true);
        // The list is configured before this check, so a missing groupItem leaves a configured but
        // empty list with no adapter.
        if (groupItem == null){
            return;
        }
        if (groupItem.getVideos() != null){
            videoAdapter = new CommonVideoListAdapter(getContext(),groupItem.getVideos());
            groupVideosView.setAdapter(videoAdapter);
        }
        else {
            // The key uses the same aid, page and pageSize as the request below, for example
            // "12_2_5". That way a page fetched once is found again the next time a fragment for
            // it is created.
            String key = VideoListDataCache.getInstance().getKey(groupItem.getAid(),groupItem.getPage(),groupItem.getPageSize());
            SHVRVideoSeriesInfo data = VideoListDataCache.getInstance().get(key);
            if (data != null){
                fillData(data);
            }
            else {
                SHVRApp.getInstance().getVideoListInfo(groupItem.getAid(), groupItem.getPage(), groupItem.getPageSize(), new SHVRApp.SHVRGetVideoListListener() {
                    @Override
                    public void onGetVideoList(SHVRVideoSeriesInfo videosInfo, SHVRResult result) {
                        super.onGetVideoList(videosInfo, result);
                        // The state is checked first, so getVideos is never called on a failed
                        // result. Only a successful, non-empty page is shown and cached. A failure
                        // or an empty list leaves the list without an adapter and stores nothing,
                        // so the next fragment for this key requests the page again.
                        if (result.getState() == SHVRResult.SHVRResultState.SHVRResultState_Success && videosInfo.getVideos() != null
                                && videosInfo.getVideos().size() > 0){
                            fillData(videosInfo);
                            // The page is displayed before it is stored. set keeps any entry
                            // already cached under this key, so a page cached first by another
                            // fragment stays in place.
                            VideoListDataCache.getInstance().set(key,videosInfo);
                        }
                    }
                });
            }
        }
    }

    /**
     * Converts each SDK item through VideoItemDataConverter, keeping the SDK list's order. Pages
     * cached by initViews always hold a non-empty video list, because only the success branch
     * stores them.
     */
    private void fillData(SHVRVideoSeriesInfo videoSeriesInfo){
        ArrayList<AlbumVideoInfo> videos = new ArrayList<>();
        for (SHVRVideoListItemInfo item : videoSeriesInfo.getVideos()){
            videos.add(VideoItemDataConverter.covertVideoItem(item));
        }
        videoAdapter = new CommonVideoListAdapter(getContext(),videos);
        groupVideosView.setAdapter(videoAdapter);
    }
}
