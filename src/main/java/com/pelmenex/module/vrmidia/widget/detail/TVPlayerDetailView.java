/*
 * Builds the detail panel for a series-type video. It inflates a fixed layout, asks SHVRApp for
 * the album info and for a page of the episode list, and writes both results into one shared
 * VideoDetailInfo. That object feeds the header texts and a tabbed ViewPager of episode groups.
 * loadData starts both requests at once, so either callback may create the detail object first,
 * and the other fills in its own fields. Episode lists use a page size of 20, and the selected tab
 * index is the response page minus one. setCurrentVid writes the playing vid into the shared
 * VideoListDataCache and refreshes the group adapter.
 */
package com.pelmenex.module.vrmidia.widget.detail;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmenex.R;
import com.pelmenex.common.widget.ExpandableLayout;
import com.pelmenex.common.widget.RecyclerTabLayout;
import com.pelmenex.common.widget.ToggleAnimButton;
import com.pelmenex.module.vrmidia.adapter.TVVideosGroupsAdapter;
import com.pelmenex.module.vrmidia.entity.AlbumVideoInfo;
import com.pelmenex.module.vrmidia.entity.VideoDetailInfo;
import com.pelmenex.module.vrmidia.event.ChangeVideoEvent;
import com.pelmenex.module.vrmidia.utils.VideoItemDataConverter;
import com.pelmenex.module.vrmidia.utils.VideoListDataCache;
import com.pelmenex.sdk.SHVRApp;
import com.pelmenex.sdk.common.SHVRResult;
import com.pelmenex.sdk.entity.SHVRAlbumInfo;
import com.pelmenex.sdk.entity.SHVRVideoListItemInfo;
import com.pelmenex.sdk.entity.SHVRVideoSeriesInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Function: 电视剧类型视频播放详情页面
 */

public class TVPlayerDetailView extends DetailViewInterface {

    private View contentView;
    /**
     * Must be the hosting AppCompatActivity: its resources size the episode pager, and its support
     * fragment manager backs the group adapter.
     */
    private AppCompatActivity activity;
    private TextView videoNameView, playCountView, descUpdateView, actorView, descView, updateView;
    private RelativeLayout updateInfoContainer;
    private ViewPager groupVideosViewPager;
    private RecyclerTabLayout videoGroupsView;
    private ToggleAnimButton descToggleButton;
    private ExpandableLayout expandableLayout;

    /**
     * Created from the first non-empty episode list and reused after that. While it is still null,
     * updateVideoListHeight returns early.
     */
    private TVVideosGroupsAdapter videoGroupsAdapter;
    /**
     * Shared by the album and list callbacks in loadData; whichever response arrives first creates
     * it.
     */
    private VideoDetailInfo videoDetailInfo;


    public TVPlayerDetailView(Context context) {
        // The cast throws ClassCastException for any context that is not an AppCompatActivity, so
        // callers must pass the activity itself.
        this.activity = (AppCompatActivity) context;
        // Inflated without a parent, so the caller must attach the view returned by getView.
        this.contentView = LayoutInflater.from(context).inflate(R.layout.layout_tv_detailview, null);

        initLayout();
    }

    private void initLayout() {
        videoNameView = (TextView) contentView.findViewById(R.id.video_name_tv);
        playCountView = (TextView) contentView.findViewById(R.id.video_playcount_tv);
        descToggleButton = (ToggleAnimButton) contentView.findViewById(R.id.collapse_btn);
        expandableLayout = (ExpandableLayout) contentView.findViewById(R.id.video_desc_container);
        // Keeps the toggle button's checked state in step with the description panel: checked when
        // expanded, unchecked when collapsed.
        expandableLayout.setExpandListener(new ExpandableLayout.OnExpandListener() {
            @Override
            public void onExpand() {
                if (descToggleButton != null)
                    descToggleButton.setChecked(true);
            }

            @Override
            public void onCollapse() {
                if (descToggleButton != null)
                    descToggleButton.setChecked(false);
            }
        });
        descUpdateView = (TextView) contentView.findViewById(R.id.content_update);
        actorView = (TextView) contentView.findViewById(R.id.content_actor);
        descView = (TextView) contentView.findViewById(R.id.content_desc);

        updateView = (TextView) contentView.findViewById(R.id.video_detail_update_text);
        updateInfoContainer = (RelativeLayout) contentView.findViewById(R.id.video_detail_update_container);

        videoGroupsView = (RecyclerTabLayout) contentView.findViewById(R.id.video_groups_tl);
        groupVideosViewPager = (ViewPager) contentView.findViewById(R.id.group_videos_container_vp);
    }

    @Override
    public void loadData(SHVRApp.SHVRVideoInfo videoInfo) {
        // Cleared before the null check, so even a load that fails at once leaves no cached list
        // data from the previous video.
        VideoListDataCache.getInstance().clearCache();
        if (null == videoInfo) {
            showError();
            return;
        }
        showLoading();
        // This album request and the list request below run at the same time. The album response
        // supplies the name, description, actor, director and play count.
        SHVRApp.getInstance().getAlbumInfo(videoInfo.getAid(), new SHVRApp.SHVRGetAlbumInfoListener() {
            @Override
            public void onGetAlbumInfo(SHVRAlbumInfo shvrAlbumInfo, SHVRResult shvrResult) {
                super.onGetAlbumInfo(shvrAlbumInfo, shvrResult);
                if (shvrResult.getState() == SHVRResult.SHVRResultState.SHVRResultState_Failed || null == shvrAlbumInfo) {
                    // 获取信息失败
                    showError();
                } else {
                    // 获取专辑信息成功
                    hideLoading();

                    if (null == videoDetailInfo) {
                        videoDetailInfo = new VideoDetailInfo();
                    }
                    videoDetailInfo.setVideoName(shvrAlbumInfo.getAlbumName());
                    videoDetailInfo.setDesc(shvrAlbumInfo.getAlbumDesc());    //专辑详情
                    videoDetailInfo.setActor(shvrAlbumInfo.getMainActor());     //演员
                    videoDetailInfo.setDirector(shvrAlbumInfo.getDirector());   //导演
                    videoDetailInfo.setPlayCount(shvrAlbumInfo.getPlayCount());
                    // aid is taken from the request, not from the album response, so both
                    // callbacks store the same value.
                    videoDetailInfo.setAid(videoInfo.getAid());
                    updateView(videoDetailInfo);

                }
            }
        });

        // Asks for the page of episodes that contains the given vid, with 20 items per page.
        SHVRApp.getInstance().getVideoListInfoByVid(
                videoInfo.getAid(),
                videoInfo.getVid(),
                videoInfo.getSite(),
                20,     //用来决定PageSize的大小
                new SHVRApp.SHVRGetVideoListListener() {
                    @Override
                    public void onGetVideoList(SHVRVideoSeriesInfo shvrVideoListInfo, SHVRResult shvrResult) {
                        super.onGetVideoList(shvrVideoListInfo, shvrResult);
                        // 视频列表加载完毕
                        hideLoading();
                        if (shvrResult.getState() == SHVRResult.SHVRResultState.SHVRResultState_Success && null != shvrVideoListInfo && null != shvrVideoListInfo.getVideos()) {
                            ArrayList<AlbumVideoInfo> videoItems = new ArrayList<>();
                            for (SHVRVideoListItemInfo item : shvrVideoListInfo.getVideos()) {
                                videoItems.add(VideoItemDataConverter.covertVideoItem(item));
                            }

                            if (null == videoDetailInfo) {
                                videoDetailInfo = new VideoDetailInfo();
                            }
                            videoDetailInfo.setAid(videoInfo.getAid());
                            fillVideoListData(videoDetailInfo, shvrVideoListInfo, videoItems);
                        } else {
                            // If the lookup around the current vid fails, the list is fetched
                            // again by album only, starting at the first page.
                            SHVRApp.getInstance().getVideoListInfo(
                                    videoInfo.getAid(),
                                    1,
                                    20,//用来决定PageSize的大小
                                    new SHVRApp.SHVRGetVideoListListener() {
                                        @Override
                                        public void onGetVideoList(SHVRVideoSeriesInfo shvrVideoListInfo, SHVRResult shvrResult) {
                                            super.onGetVideoList(shvrVideoListInfo, shvrResult);
                                            // Only this fallback path calls showError; a failure
                                            // of the first list request alone never does.
                                            if (shvrResult.getState() == SHVRResult.SHVRResultState.SHVRResultState_Success && null != shvrVideoListInfo && null != shvrVideoListInfo.getVideos()) {
                                                ArrayList<AlbumVideoInfo> videoItems = new ArrayList<>();
                                                for (SHVRVideoListItemInfo item : shvrVideoListInfo.getVideos()) {
                                                    videoItems.add(VideoItemDataConverter.covertVideoItem(item));
                                                }

                                                if (null == videoDetailInfo) {
                                                    videoDetailInfo = new VideoDetailInfo();
                                                }
                                                videoDetailInfo.setAid(videoInfo.getAid());
                                                fillVideoListData(videoDetailInfo, shvrVideoListInfo, videoItems);

                                                // A ChangeVideoEvent for the first episode of page 1
                                                // is posted only on this fallback path; the
                                                // vid-based path posts none.
                                                if (videoItems != null && videoItems.size() > 0) {
                                                    EventBus.getDefault().post(new ChangeVideoEvent(videoItems.get(0), false));
                                                }
                                            } else {
                                                showError();
                                            }
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Copies the list metadata into the detail object and redraws the grid. The total count is
     * used both as the last update index and as the video count, so a count of 36 shows episode 36
     * as the latest. Does nothing if either argument is null.
     */
    private void fillVideoListData(VideoDetailInfo videoDetailInfo, SHVRVideoSeriesInfo shvrVideoListInfo, ArrayList<AlbumVideoInfo> videoItems) {
        if (null != videoDetailInfo && null != shvrVideoListInfo) {
            videoDetailInfo.setLastUpdateIndex(shvrVideoListInfo.getCount());
            updateLastUpdateIndex(videoDetailInfo);
            videoDetailInfo.setVideoCount(shvrVideoListInfo.getCount());
            videoDetailInfo.setPage(shvrVideoListInfo.getPage());
            videoDetailInfo.setVideos(videoItems);
            updateVideoGrid(videoDetailInfo);
        }
    }

    /**
     * Name and play count are always written. Actor and description are written only when
     * non-empty, so an empty value leaves the earlier or layout text in place.
     */
    private void updateView(VideoDetailInfo videoDetailInfo) {
        setVideoName(videoDetailInfo.getVideoName());
        setPlayCount(videoDetailInfo.getDisplayPlayCount());
        if (actorView != null) {
            if (!TextUtils.isEmpty(videoDetailInfo.getActor()))
                actorView.setText(videoDetailInfo.getActor());
        }
        if (descView != null) {
            if (!TextUtils.isEmpty(videoDetailInfo.getDesc()))
                descView.setText(videoDetailInfo.getDesc());
            // measure(0, 0) passes UNSPECIFIED specs, so the text view computes its full
            // unconstrained size right after its text changes.
            descView.measure(0, 0);
        }
    }

    /**
     * A null or empty episode list hides the update bar, the tabs and the pager together.
     * Otherwise the tabs are built first and then all three are shown.
     */
    private void updateVideoGrid(VideoDetailInfo videoDetailInfo) {
        if (null == videoDetailInfo.getVideos() || 0 == videoDetailInfo.getVideos().size()) {
            updateInfoContainer.setVisibility(View.GONE);
            videoGroupsView.setVisibility(View.GONE);
            groupVideosViewPager.setVisibility(View.GONE);
        } else {
            initVideosTabs(videoDetailInfo);
            updateInfoContainer.setVisibility(View.VISIBLE);
            videoGroupsView.setVisibility(View.VISIBLE);
            groupVideosViewPager.setVisibility(View.VISIBLE);
            // Server pages start at 1 and tab indices at 0, so page 3 selects tab 2, without a
            // scroll animation.
            videoGroupsView.setCurrentItem(videoDetailInfo.getPage() - 1, false);
            updateVideoListHeight(videoDetailInfo.getPage() - 1);
        }
    }

    /**
     * page only gates the call: a negative value returns early, and otherwise the height depends
     * only on the total video count. The row count is the video count divided by 5, rounded up,
     * and is fixed at 4 once the count exceeds 20. Each row is the item height plus the margin.
     * For 13 videos, 13/5 = 2 and the remainder 3 adds 1, giving 3 rows; 45 videos give 4 rows.
     */
    private void updateVideoListHeight(int page) {
        if (null == videoDetailInfo || page < 0 || null == videoGroupsAdapter) {
            return;
        }
        ViewGroup.LayoutParams params = groupVideosViewPager.getLayoutParams();
        int totalHeight = activity.getResources().getDimensionPixelSize(R.dimen.tv_video_item_margin)
                + activity.getResources().getDimensionPixelSize(R.dimen.tv_video_item_height);
        totalHeight *= videoDetailInfo.getVideoCount() > 20 ? 4 : (videoDetailInfo.getVideoCount() / 5 + (videoDetailInfo.getVideoCount() % 5 == 0 ? 0 : 1));
        params.height = totalHeight;
        groupVideosViewPager.setLayoutParams(params);
    }

    /**
     * Both texts show the last update index, one as the full update line and one inside the
     * description header. Each view is skipped if it is absent.
     */
    private void updateLastUpdateIndex(VideoDetailInfo videoDetailInfo) {
        if (null != updateView)
            updateView.setText(String.format("已更新到第%d集", videoDetailInfo.getLastUpdateIndex()));
        if (null != descUpdateView)
            descUpdateView.setText(String.format("第%d集", videoDetailInfo.getLastUpdateIndex()));
    }

    /**
     * The first call builds the adapter with a page size of 20, keeps two pages offscreen on each
     * side and binds the tab layout to the pager. Later calls pass the new aid, page, count and
     * items to the same adapter and notify it. Nothing happens if the pager is missing.
     */
    private void initVideosTabs(VideoDetailInfo videoDetailInfo) {
        if (null != groupVideosViewPager) {
            if (null == videoGroupsAdapter) {
                videoGroupsAdapter = new TVVideosGroupsAdapter(activity.getSupportFragmentManager(), activity, videoDetailInfo.getAid()
                        , videoDetailInfo.getPage(), videoDetailInfo.getVideoCount(), 20, videoDetailInfo.getVideos());
                groupVideosViewPager.setAdapter(videoGroupsAdapter);
                groupVideosViewPager.setOffscreenPageLimit(2);
                if (null != videoGroupsView) {
                    videoGroupsView.setUpWithViewPager(groupVideosViewPager);
                }
            } else {
                videoGroupsAdapter.updateData(videoDetailInfo.getAid(), videoDetailInfo.getPage(),
                        videoDetailInfo.getVideoCount(), videoDetailInfo.getVideos());
                videoGroupsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public View getView() {
        return contentView;
    }

    @Override
    public void setCurrentVid(long vid) {
        // The current vid is stored in the shared cache rather than in this view. The adapter is
        // notified afterwards so it refreshes after the cache changes.
        VideoListDataCache.getInstance().setCurVid(vid);
        if (null != videoGroupsAdapter) {
            videoGroupsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected Context getContext() {
        return activity;
    }

    private void setVideoName(String name) {
        if (null != videoNameView) {
            videoNameView.setText(name);
        }
    }

    private void setPlayCount(String playCount) {
        if (null != playCountView) {
            playCountView.setText(playCount);
        }
    }

}
