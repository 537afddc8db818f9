/*
 * Builds and fills the detail panel for a common video: album title, play count, credits, a
 * collapsible description, an update label and a paged list of the album's videos grouped into
 * tabs of five. loadData starts an album-info request and, unless the category id is 1, a
 * video-list request alongside it. Both callbacks write into one lazily created videoDetailInfo,
 * so either may finish first. The album callback fills the header through updateView. The list
 * callback goes through fillVideoListData, updateVideoList and initVideoList, which builds or
 * refreshes the pager adapter and sizes the pager, and page changes resize it again through
 * updateVideoListHeight.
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
import com.pelmenex.module.vrmidia.adapter.CommonVideoGroupsAdapter;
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
 * Loading, content and error switching come from DetailViewInterface; its initView has to be
 * called by the owner, because this constructor only inflates and binds this class's own views.
 */
public class CommonPlayerDetailView extends DetailViewInterface {

    /**
     * One page size serves the network list requests, the pager adapter and the row count used
     * when sizing the pager.
     */
    private static final int COMMON_VIDEO_COUNT_PER_PAGE = 5;

    private TextView videoNameView;
    private TextView playCountView;
    private ToggleAnimButton descToggleButton;
    private ExpandableLayout expandableLayout;
    private TextView directorLabel;
    private TextView actorLabel;
    private TextView directorView;
    private TextView actorView;
    private TextView descView;
    private TextView updateView;
    private RecyclerTabLayout videoGroupsView;
    private RelativeLayout updateInfoContainer;
    private ViewPager groupVideosViewPager;
    /**
     * Created on the first non-empty list load and reused afterwards; until then it is null, which
     * updateVideoListHeight and setCurrentVid both check.
     */
    private CommonVideoGroupsAdapter videoGroupsAdapter;

    private View contentView;
    private AppCompatActivity activity;

    /**
     * The album and list callbacks share this object, and whichever finishes first creates it; it
     * is never reset between loadData calls, so old fields stay until something overwrites them.
     */
    private VideoDetailInfo videoDetailInfo;


    public CommonPlayerDetailView(Context context) {
        // The context must be an AppCompatActivity or this cast throws ClassCastException; the
        // activity's support fragment manager is needed later for the pager adapter.
        this.activity = (AppCompatActivity) context;
        // Inflated with no parent, so the root's layout params from XML are not applied until the
        // owner attaches the view.
        this.contentView = LayoutInflater.from(context).inflate(R.layout.layout_common_detailview, null);
        initLayout();
    }

    private void initLayout() {
        videoNameView = (TextView) contentView.findViewById(R.id.video_name_tv);
        playCountView = (TextView) contentView.findViewById(R.id.video_playcount_tv);
        descToggleButton = (ToggleAnimButton) contentView.findViewById(R.id.collapse_btn);
        expandableLayout = (ExpandableLayout) contentView.findViewById(R.id.video_desc_container);
        // Keeps the toggle button's checked state in step with the description container as it
        // expands or collapses.
        expandableLayout.setExpandListener(new ExpandableLayout.OnExpandListener() {

            @Override
            public void onExpand() {
                if (descToggleButton != null) {
                    descToggleButton.setChecked(true);
                }
            }

            @Override
            public void onCollapse() {
                if (descToggleButton != null) {
                    descToggleButton.setChecked(false);
                }
            }
        });
        directorLabel = (TextView) contentView.findViewById(R.id.label_director);
        actorLabel = (TextView) contentView.findViewById(R.id.label_actor);
        directorView = (TextView) contentView.findViewById(R.id.content_director);
        actorView = (TextView) contentView.findViewById(R.id.content_actor);
        descView = (TextView) contentView.findViewById(R.id.content_desc);

        updateView = (TextView) contentView.findViewById(R.id.video_detail_update_text);
        updateInfoContainer = (RelativeLayout) contentView.findViewById(R.id.video_detail_update_container);

        videoGroupsView = (RecyclerTabLayout) contentView.findViewById(R.id.video_groups_tl);
        groupVideosViewPager = (ViewPager) contentView.findViewById(R.id.group_videos_container_vp);
        // Each newly selected tab gets its own pager height, because the last page can hold fewer
        // than five rows.
        groupVideosViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateVideoListHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected Context getContext() {
        // The activity serves as the context for the resource lookups below.
        return activity;
    }

    @Override
    public void loadData(SHVRApp.SHVRVideoInfo videoInfo) {
        // Drops list pages cached under an earlier load before any new request starts, so they are
        // not reused for this video.
        VideoListDataCache.getInstance().clearCache();
        // A null video goes straight to the error view and no request is made.
        if (videoInfo == null) {
            showError();
        } else {
            showLoading();
            // This album request and the list request below run independently, and their callbacks
            // may arrive in either order.
            SHVRApp.getInstance().getAlbumInfo(videoInfo.getAid(), new SHVRApp.SHVRGetAlbumInfoListener() {

                @Override
                public void onGetAlbumInfo(SHVRAlbumInfo albumInfo, SHVRResult result) {
                    super.onGetAlbumInfo(albumInfo, result);
                    // A failed state or a missing album shows the error view; any other state is
                    // treated as usable.
                    if (result.getState() == SHVRResult.SHVRResultState.SHVRResultState_Failed || albumInfo == null) {
                        showError();
                    } else {
                        hideLoading();
                        if (videoDetailInfo == null) {
                            videoDetailInfo = new VideoDetailInfo();
                        }
                        // Category id 7 reuses the director row for the album's moderator, hides
                        // the actor row and uses a different collapse height; the actor field of
                        // videoDetailInfo is not set on this path. Every other category fills
                        // director and main actor.
                        if (videoInfo.getCid() == 7) {
                            if (actorLabel != null) {
                                actorLabel.setText("嘉宾");
                                actorLabel.setVisibility(View.GONE);
                            }
                            if (actorView != null) {
                                actorView.setVisibility(View.GONE);
                            }
                            if (directorLabel != null) {
                                directorLabel.setText("主持人");
                            }
                            videoDetailInfo.setDirector(albumInfo.getModerator());
                            expandableLayout.setCollapseHeight(getContext().getResources().getDimensionPixelSize(R.dimen.video_detail_collapse_height));
                        } else {
                            if (actorLabel != null) {
                                actorLabel.setText("主演");
                                actorLabel.setVisibility(View.VISIBLE);
                            }
                            if (actorView != null) {
                                actorView.setVisibility(View.VISIBLE);
                            }
                            if (directorLabel != null) {
                                directorLabel.setText("导演");
                            }
                            videoDetailInfo.setActor(albumInfo.getMainActor());
                            videoDetailInfo.setDirector(albumInfo.getDirector());
                            expandableLayout.setCollapseHeight(getContext().getResources().getDimensionPixelSize(R.dimen.video_detail_tv_collapse_height));
                        }
                        videoDetailInfo.setVideoName(albumInfo.getAlbumName());
                        videoDetailInfo.setDesc(albumInfo.getAlbumDesc());
                        videoDetailInfo.setPlayCount(albumInfo.getPlayCount());
                        videoDetailInfo.setAid(videoInfo.getAid());
                        // updateView also rewrites the update label from lastUpdateIndex, which
                        // holds whatever the list callback last set, or its initial value if that
                        // callback has not run yet.
                        updateView(videoDetailInfo);
                    }
                }
            });
            // Category id 1 skips the list request entirely and hides the update label, tabs and
            // pager.
            if (videoInfo.getCid() != 1) {
                // The list is requested by the current vid rather than by page number; the page
                // the result reports is later used to select the tab.
                SHVRApp.getInstance().getVideoListInfoByVid(videoInfo.getAid(), videoInfo.getVid(), videoInfo.getSite(),
                        COMMON_VIDEO_COUNT_PER_PAGE, new SHVRApp.SHVRGetVideoListListener() {

                            @Override
                            public void onGetVideoList(SHVRVideoSeriesInfo videoListInfo, SHVRResult result) {
                                super.onGetVideoList(videoListInfo, result);
                                // Loading is hidden here whatever the outcome, while a failure of
                                // the album request can still switch to the error view on its own.
                                hideLoading();
                                if (result.getState() == SHVRResult.SHVRResultState.SHVRResultState_Success && videoListInfo != null && videoListInfo.getVideos() != null) {
                                    // Each SDK list item is converted into the AlbumVideoInfo form
                                    // the adapter takes.
                                    ArrayList<AlbumVideoInfo> videos = new ArrayList<>();
                                    for (SHVRVideoListItemInfo item : videoListInfo.getVideos()) {
                                        videos.add(VideoItemDataConverter.covertVideoItem(item));
                                    }
                                    if (videoDetailInfo == null) {
                                        videoDetailInfo = new VideoDetailInfo();
                                    }
                                    videoDetailInfo.setAid(videoInfo.getAid());
                                    fillVideoListData(videoDetailInfo, videoListInfo, videos);
                                } else {
                                    // Fall back to the album's first page and switch to its first video
                                    SHVRApp.getInstance().getVideoListInfo(videoInfo.getAid(), 1, COMMON_VIDEO_COUNT_PER_PAGE, new SHVRApp.SHVRGetVideoListListener() {
                                        @Override
                                        public void onGetVideoList(SHVRVideoSeriesInfo videoListInfo, SHVRResult result) {
                                            super.onGetVideoList(videoListInfo, result);
                                            if (result.getState() == SHVRResult.SHVRResultState.SHVRResultState_Success && videoListInfo != null && videoListInfo.getVideos() != null) {
                                                ArrayList<AlbumVideoInfo> videos = new ArrayList<>();
                                                for (SHVRVideoListItemInfo item : videoListInfo.getVideos()) {
                                                    videos.add(VideoItemDataConverter.covertVideoItem(item));
                                                }
                                                if (videoDetailInfo == null) {
                                                    videoDetailInfo = new VideoDetailInfo();
                                                }
                                                videoDetailInfo.setAid(videoInfo.getAid());
                                                fillVideoListData(videoDetailInfo, videoListInfo, videos);
                                                // The ChangeVideoEvent for the first video is posted
                                                // on the default EventBus only when the fallback
                                                // page is non-empty.
                                                if (videos != null && videos.size() > 0) {
                                                    EventBus.getDefault().post(new ChangeVideoEvent(videos.get(0), false));
                                                }
                                            } else {
                                                // When both list requests fail, the whole panel
                                                // switches to the error view.
                                                showError();
                                            }
                                        }
                                    });
                                }
                            }
                        });
            } else {
                updateInfoContainer.setVisibility(View.GONE);
                videoGroupsView.setVisibility(View.GONE);
                groupVideosViewPager.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both lastUpdateIndex and videoCount take the series count. The label is refreshed before the
     * list, so it updates even when the list ends up hidden. Example: a count of 12 reported on
     * page 2 labels 12 and, through updateVideoList, selects tab index 1.
     */
    private void fillVideoListData(VideoDetailInfo videoDetailInfo, SHVRVideoSeriesInfo videoListInfo, ArrayList<AlbumVideoInfo> videos) {
        if (videoDetailInfo != null && videoListInfo != null) {
            videoDetailInfo.setLastUpdateIndex(videoListInfo.getCount());
            updateLastUpdateIndex(videoDetailInfo);
            videoDetailInfo.setVideoCount(videoListInfo.getCount());
            videoDetailInfo.setPage(videoListInfo.getPage());
            videoDetailInfo.setVideos(videos);
            updateVideoList(videoDetailInfo);
        }
    }

    private void updateVideoList(final VideoDetailInfo videoDetailInfo) {
        // A zero video count hides the update label, tabs and pager together.
        if (videoDetailInfo == null || videoDetailInfo.getVideoCount() == 0) {
            updateInfoContainer.setVisibility(View.GONE);
            videoGroupsView.setVisibility(View.GONE);
            groupVideosViewPager.setVisibility(View.GONE);
        } else {
            // initVideoList has to run before setCurrentItem, so the tab layout is already bound
            // to a pager that has an adapter.
            initVideoList(videoDetailInfo);
            updateInfoContainer.setVisibility(View.VISIBLE);
            videoGroupsView.setVisibility(View.VISIBLE);
            groupVideosViewPager.setVisibility(View.VISIBLE);
            // Pages from the server count from 1 and tab positions from 0, so page 3 selects tab
            // 2; false skips the scroll animation.
            videoGroupsView.setCurrentItem(videoDetailInfo.getPage() - 1, false);
        }
    }

    /**
     * Sets the pager height to the bottom margin plus the item height times the number of rows on
     * the given page. A negative position, or a call made before the data and adapter exist,
     * leaves the height alone.
     */
    private void updateVideoListHeight(int position) {
        if (videoDetailInfo == null || position < 0 || videoGroupsAdapter == null) {
            return;
        }
        // Pages before the last are full, but with five or fewer videos in total only that many
        // rows exist, so the smaller count is used. Example: 3 videos give the margin plus 3 item
        // heights.
        if (position < videoGroupsAdapter.getCount() - 1) {
            ViewGroup.LayoutParams layoutParams = groupVideosViewPager.getLayoutParams();
            if (videoDetailInfo.getVideoCount() > COMMON_VIDEO_COUNT_PER_PAGE) {
                layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.common_videolist_margin_bottom)
                        + activity.getResources().getDimensionPixelSize(R.dimen.common_video_item_height)
                        * COMMON_VIDEO_COUNT_PER_PAGE;
            } else {
                layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.common_videolist_margin_bottom)
                        + activity.getResources().getDimensionPixelSize(R.dimen.common_video_item_height)
                        * videoDetailInfo.getVideoCount();
            }
            groupVideosViewPager.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = groupVideosViewPager.getLayoutParams();
            // The last page holds the remainder of videoCount divided by five, and an exact
            // multiple means a full page. Example: 12 videos leave 2 rows, while 10 give 0, which
            // becomes 5.
            int lastPageSize = videoDetailInfo.getVideoCount() % 5;
            lastPageSize = lastPageSize == 0 ? COMMON_VIDEO_COUNT_PER_PAGE : lastPageSize;
            layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.common_videolist_margin_bottom)
                    + activity.getResources().getDimensionPixelSize(R.dimen.common_video_item_height) * lastPageSize;
            groupVideosViewPager.setLayoutParams(layoutParams);
        }
    }

    /**
     * Creates the adapter on first use and attaches it to the pager and the tab layout; later
     * loads keep the same adapter and push the new album, page, count and videos into it.
     */
    private void initVideoList(VideoDetailInfo videoDetailInfo) {
        if (groupVideosViewPager != null) {
            if (videoGroupsAdapter == null) {
                videoGroupsAdapter = new CommonVideoGroupsAdapter(activity.getSupportFragmentManager(), activity, videoDetailInfo.getAid(), videoDetailInfo.getPage(), videoDetailInfo.getVideoCount(), COMMON_VIDEO_COUNT_PER_PAGE, videoDetailInfo.getVideos());
                groupVideosViewPager.setAdapter(videoGroupsAdapter);
                // Keeps two pages on each side of the current one alive, so nearby tabs are not
                // rebuilt when the user swipes to them.
                groupVideosViewPager.setOffscreenPageLimit(2);
                if (videoGroupsView != null) {
                    videoGroupsView.setUpWithViewPager(groupVideosViewPager);
                }
            } else {
                videoGroupsAdapter.updateData(videoDetailInfo.getAid(), videoDetailInfo.getPage(), videoDetailInfo.getVideoCount(), videoDetailInfo.getVideos());
                videoGroupsAdapter.notifyDataSetChanged();
            }
        }
        // Sizes the pager for the reported page directly, since setting an adapter or new data
        // does not by itself trigger onPageSelected.
        updateVideoListHeight(videoDetailInfo.getPage() - 1);
    }

    /**
     * An empty director, actor or description leaves the previous text in place instead of
     * clearing it.
     */
    private void updateView(VideoDetailInfo albumInfo) {
        setVideoName(albumInfo.getVideoName());
        setPlayCount(albumInfo.getDisplayPlayCount());
        if (directorView != null && !TextUtils.isEmpty(albumInfo.getDirector())) {
            directorView.setText(albumInfo.getDirector());
        }
        if (actorView != null && !TextUtils.isEmpty(albumInfo.getActor())) {
            actorView.setText(albumInfo.getActor());
        }
        if (descView != null) {
            if (!TextUtils.isEmpty(albumInfo.getDesc())) {
                descView.setText(albumInfo.getDesc());
            }
            // Measures the description with unspecified width and height (a spec of 0) right after
            // its text changes, so its measured size reflects the new text.
            descView.measure(0, 0);
        }
        updateLastUpdateIndex(albumInfo);
    }

    private void updateLastUpdateIndex(VideoDetailInfo albumInfo) {
        if (updateView != null) {
            // The last update index is formatted into the label text through the %d placeholder.
            updateView.setText(String.format("已更新到第%d集", albumInfo.getLastUpdateIndex()));
        }
    }

    private void setVideoName(String videoName) {
        if (videoNameView != null) {
            videoNameView.setText(videoName);
        }
    }

    private void setPlayCount(String playCount) {
        if (playCountView != null) {
            playCountView.setText(playCount);
        }
    }

    @Override
    public View getView() {
        return contentView;
    }

    @Override
    public void setCurrentVid(long vid) {
        VideoListDataCache.getInstance().setCurVid(vid);
        if (videoGroupsAdapter != null) {
            videoGroupsAdapter.notifyDataSetChanged();
        }
    }
}
