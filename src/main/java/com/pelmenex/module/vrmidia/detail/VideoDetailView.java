/*
 * Builds and fills the detail panel of a video: title, play count, credits, an expandable
 * description, and an episode section of tabs over a pager with five rows per page. showVideoInfo
 * is the entry point. It clears the shared SeriesCache, then asks for the album info that fills
 * the text fields, and unless the video is a movie, asks for an episode page that goes through
 * fillGroups into the pager. Both callbacks write into one lazily created VideoDetail, so
 * whichever arrives first creates it and the other adds to it. The pager height is recomputed on
 * every page selection to fit that page's rows.
 */
package com.pelmenex.module.vrmidia.detail;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmenex.common.constants.VRConstants;
import com.pelmenex.R;
import com.pelmenex.common.widget.ExpandableLayout;
import com.pelmenex.common.widget.RecyclerTabLayout;
import com.pelmenex.common.widget.ToggleAnimButton;
import com.pelmenex.module.vrmidia.adapter.VideoPagerAdapter;
import com.pelmenex.module.vrmidia.helpers.SeriesCache;
import com.pelmenex.module.vrmidia.helpers.VideoItemMapper;
import com.pelmenex.module.vrmidia.model.VideoDetail;
import com.pelmenex.module.vrmidia.model.VideoItem;
import com.pelmenex.module.vrmidia.state.SelectedVideo;
import com.pelmenex.sdk.SHVRApp;
import com.pelmenex.sdk.common.SHVRResult;
import com.pelmenex.sdk.entity.SHVRAlbumInfo;
import com.pelmenex.sdk.entity.SHVRVideoListItemInfo;
import com.pelmenex.sdk.entity.SHVRVideoSeriesInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class VideoDetailView extends LoadingController {

    /**
     * The constructor's context is cast to this type; it must be an AppCompatActivity because the
     * pager adapter takes its support fragment manager.
     */
    private AppCompatActivity activity;

    private View rootView;

    private TextView nameView;

    private TextView playCountView;

    private ExpandableLayout descLayout;

    private ToggleAnimButton collapseButton;

    private TextView directorView;

    private TextView actorView;

    private TextView descView;

    private TextView directorLabel;

    private TextView actorLabel;

    private TextView updateView;

    private RelativeLayout updateContainer;

    private RecyclerTabLayout groupTabs;

    private ViewPager groupPager;

    private VideoPagerAdapter groupAdapter;

    /**
     * Shared by the album and episode callbacks; null until the first of them succeeds.
     */
    private VideoDetail detail;

    public VideoDetailView(Context context) {
        this.activity = (AppCompatActivity) context;
        // Inflated without a parent; callers take it from getRootView and attach it themselves.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.layout_common_detailview, null);
        initViews();
    }

    /**
     * Sets the pager height to the row count of the page at newIndex times the item height, plus a
     * bottom margin. Nothing happens until both the detail and the adapter exist.
     */
    private void updatePagerHeight(int newIndex) {
        if (detail == null || newIndex < 0 || groupAdapter == null) {
            return;
        }
        // Every page but the last gets min(totalCount, 5) rows: 12 episodes give 5 rows, 3
        // episodes give 3.
        if (newIndex < groupAdapter.getCount() - 1) {

            ViewGroup.LayoutParams params = groupPager.getLayoutParams();
            if (detail.getTotalCount() > 5) {
                params.height = activity.getResources().getDimensionPixelSize(R.dimen.common_videolist_margin_bottom) + activity.getResources().getDimensionPixelSize(R.dimen.common_video_item_height) * 5;
            } else {
                params.height = activity.getResources().getDimensionPixelSize(R.dimen.common_videolist_margin_bottom) + activity.getResources().getDimensionPixelSize(R.dimen.common_video_item_height) * detail.getTotalCount();
            }
            groupPager.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = groupPager.getLayoutParams();
            // The last page gets the remainder: 12 episodes give 12 % 5 = 2 rows, while 10
            // episodes give 0, which is treated as a full page of 5.
            int itemCount = detail.getTotalCount() % 5;
            if (itemCount == 0) {
                itemCount = 5;
            }
            params.height = activity.getResources().getDimensionPixelSize(R.dimen.common_videolist_margin_bottom) + activity.getResources().getDimensionPixelSize(R.dimen.common_video_item_height) * itemCount;
            groupPager.setLayoutParams(params);
        }
    }

    /**
     * Hides the whole episode section when there is no detail or no episodes. Otherwise it builds
     * or refreshes the pager before showing it, then moves the tabs to the loaded page without
     * animation.
     */
    private void toggleGroupVisibility(VideoDetail detail) {
        if (detail == null || detail.getTotalCount() == 0) {
            updateContainer.setVisibility(View.GONE);
            groupTabs.setVisibility(View.GONE);
            groupPager.setVisibility(View.GONE);
        } else {
            setupGroupPager(detail);
            updateContainer.setVisibility(View.VISIBLE);
            groupTabs.setVisibility(View.VISIBLE);
            groupPager.setVisibility(View.VISIBLE);
            // page is 1-based. Page 2 selects tab index 1.
            groupTabs.setCurrentItem(Math.max(detail.getPage() - 1, 0),false);
        }
    }

    /**
     * The episode count is set before showUpdateText because that text reads it; the total and the
     * page are set before toggleGroupVisibility because the pager setup reads them.
     */
    private void fillGroups(VideoDetail detail, final SHVRVideoSeriesInfo seriesInfo, final ArrayList<VideoItem> videoItems) {
        if (detail == null || seriesInfo == null) {
            return;
        }
        detail.setEpisodeCount(seriesInfo.getCount());
        showUpdateText(detail);
        detail.setTotalCount(seriesInfo.getCount());
        detail.setPage(seriesInfo.getPage());
        detail.setEpisodes(videoItems);
        toggleGroupVisibility(detail);
    }

    private void setNameText(String name) {
        if (nameView != null) {
            nameView.setText(name);
        }
    }

    private void setPlayCountText(String text) {
        if (playCountView != null) {
            playCountView.setText(text);
        }
    }

    /**
     * The first call creates the adapter with page size 5 and links the tabs to the pager. Later
     * calls push new data into the same adapter and notify it, so the tab link is made only once.
     * Two pages on each side of the current one are kept alive.
     */
    private void setupGroupPager(VideoDetail detail) {
        if (groupPager != null) {
            if (groupAdapter == null) {
                groupAdapter = new VideoPagerAdapter(activity.getSupportFragmentManager(), activity, detail.getAlbumId(), detail.getPage(), detail.getTotalCount(), 5, detail.getEpisodes());
                groupPager.setAdapter(groupAdapter);
                groupPager.setOffscreenPageLimit(2);
                if (groupTabs != null) {
                    groupTabs.setUpWithViewPager(groupPager);
                }
            } else {
                groupAdapter.setData(detail.getAlbumId(), detail.getPage(), detail.getTotalCount(), detail.getEpisodes());
                groupAdapter.notifyDataSetChanged();
            }
        }
        // Converts the 1-based page into a 0-based index; page 0 and page 1 both give index 0.
        updatePagerHeight(Math.max(detail.getPage() - 1, 0));
    }

    /**
     * The director row also shows a moderator. An empty value clears the previous text.
     */
    private void bindDetail(VideoDetail detail) {
        setNameText(detail.getTitle());
        setPlayCountText(detail.getPlayCountText());
        if (directorView != null) {
            directorView.setText(detail.getDirector());
        }
        if (actorView != null) {
            actorView.setText(detail.getActor());
        }
        if (descView != null) {
            descView.setText(detail.getDescription());
            // Measured unconstrained right after the text changes, so the view's full natural size
            // is computed from the new description.
            descView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        }
        showUpdateText(detail);
    }

    private void showUpdateText(VideoDetail detail) {
        if (updateView != null) {
            updateView.setText(String.format("已更新到第%d集", detail.getEpisodeCount()));
        }
    }


    private void initViews() {
        nameView = (TextView) rootView.findViewById(R.id.video_name_tv);
        playCountView = (TextView) rootView.findViewById(R.id.video_playcount_tv);

        collapseButton = (ToggleAnimButton) rootView.findViewById(R.id.collapse_btn);
        descLayout = (ExpandableLayout) rootView.findViewById(R.id.video_desc_container);
        // Keeps the toggle button's checked state in step with the description's expanded state,
        // whatever causes the change.
        descLayout.setExpandListener(new ExpandableLayout.OnExpandListener() {
            @Override
            public void onExpand() {
                if (collapseButton != null) {
                    collapseButton.setChecked(true);
                }
            }

            @Override
            public void onCollapse() {
                if (collapseButton != null) {
                    collapseButton.setChecked(false);
                }
            }
        });


        directorLabel = (TextView) rootView.findViewById(R.id.label_director);
        actorLabel = (TextView) rootView.findViewById(R.id.label_actor);
        directorView = (TextView) rootView.findViewById(R.id.content_director);
        actorView = (TextView) rootView.findViewById(R.id.content_actor);
        descView = (TextView) rootView.findViewById(R.id.content_desc);

        updateView = (TextView) rootView.findViewById(R.id.video_detail_update_text);
        updateContainer = (RelativeLayout) rootView.findViewById(R.id.video_detail_update_container);
        groupTabs = (RecyclerTabLayout) rootView.findViewById(R.id.video_groups_tl);
        groupPager = (ViewPager) rootView.findViewById(R.id.group_videos_container_vp);
        // Each page selection resizes the pager to the selected page's row count, so a short last
        // page leaves no empty rows.
        groupPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updatePagerHeight(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    protected Context getContext() {
        return activity;
    }

    @Override
    public void setCurrentVid(long vid) {
        // The current vid is stored in the shared cache, and the pages are then redrawn.
        SeriesCache.getInstance().setCurrentVid(vid);
        // With no adapter yet there are no pages to redraw; the vid stays stored in the cache.
        if (groupAdapter != null) {
            groupAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showVideoInfo(final SHVRApp.SHVRVideoInfo info) {
        // Done first, so pages cached for the previous video are dropped before any request for
        // this one.
        SeriesCache.getInstance().clear();

        // A null info shows the error state and sends no request.
        if (info == null) {
            showErrorDelayed();
            return;
        } else {
            showLoading();
        }

        SHVRApp.getInstance().getAlbumInfo(info.getAid(), new SHVRApp.SHVRGetAlbumInfoListener() {
            @Override
            public void onGetAlbumInfo(SHVRAlbumInfo albumInfo, SHVRResult result) {
                super.onGetAlbumInfo(albumInfo, result);

                // A failed state or a missing album shows the error state and leaves the detail as
                // it was.
                if (result.getState() == SHVRResult.SHVRResultState.SHVRResultState_Failed || albumInfo == null) {
                    showErrorDelayed();
                    return;
                }
                finishLoadingDelayed();
                // Created here or in the episode callback, whichever runs first; the other one
                // reuses it.
                if (detail == null) {
                    detail = new VideoDetail();
                }

                // Category 7 relabels the rows for a host and guests. The director row shows the
                // moderator, the actor row is hidden, the actor field is not set, and
                // video_detail_collapse_height is used.
                if (info.getCid() == 7) {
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
                    detail.setDirector(albumInfo.getModerator());
                    descLayout.setCollapseHeight(getContext().getResources().getDimensionPixelSize(R.dimen.video_detail_collapse_height));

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
                    detail.setActor(albumInfo.getMainActor());
                    detail.setDirector(albumInfo.getDirector());
                    descLayout.setCollapseHeight(getContext().getResources().getDimensionPixelSize(R.dimen.video_detail_tv_collapse_height));
                }
                detail.setTitle(albumInfo.getAlbumName());
                detail.setDescription(albumInfo.getAlbumDesc());
                detail.setPlayCount(albumInfo.getPlayCount());
                // The album id later becomes the cache key prefix.
                detail.setAlbumId(info.getAid());
                bindDetail(detail);
            }

        });
        // For movies no episode list is requested and the episode section stays hidden.
        if (info.getCid() != VRConstants.CID_MOVIE) {
            // Asks for the episode page of this vid with a page size of 5, the same size the pager
            // uses.
            SHVRApp.getInstance().getVideoListInfoByVid(info.getVid(), info.getAid(), info.getSite(), 5, new SHVRApp.SHVRGetVideoListListener() {
                @Override
                public void onGetVideoList(SHVRVideoSeriesInfo videoSeriesInfo, SHVRResult result) {
                    super.onGetVideoList(videoSeriesInfo, result);
                    // Runs for every response to this request, success or not.
                    finishLoadingDelayed();
                    // Success needs a non-null series with a non-null video list; any other result
                    // falls through to the album-wide request below.
                    if (result.getState() == SHVRResult.SHVRResultState.SHVRResultState_Success && videoSeriesInfo != null && videoSeriesInfo.getVideos() != null) {
                        ArrayList<VideoItem> videoItems = new ArrayList<>();
                        for (SHVRVideoListItemInfo itemInfo : videoSeriesInfo.getVideos()) {
                            VideoItem videoItem = VideoItemMapper.fromListItemInfo(itemInfo);
                            videoItems.add(videoItem);
                        }
                        if (detail == null) {
                            detail = new VideoDetail();
                        }
                        // The album id is set here as well because this callback may run before
                        // the album callback.
                        detail.setAlbumId(info.getAid());
                        fillGroups(detail, videoSeriesInfo, videoItems);
                    } else {
                        /**
                         * 无法使用新的接口加载剧集，用老的接口重新加载
                         */
                        SHVRApp.getInstance().getVideoListInfo(info.getAid(), 0, 20, new SHVRApp.SHVRGetVideoListListener() {
                            @Override
                            public void onGetVideoList(SHVRVideoSeriesInfo seriesInfo, SHVRResult result) {
                                super.onGetVideoList(seriesInfo, result);
                                if (result.getState() == SHVRResult.SHVRResultState.SHVRResultState_Success && seriesInfo != null && seriesInfo.getVideos() != null) {
                                    ArrayList<VideoItem> videoItems = new ArrayList<>();
                                    for (SHVRVideoListItemInfo itemInfo : seriesInfo.getVideos()) {
                                        VideoItem videoItem = VideoItemMapper.fromListItemInfo(itemInfo);
                                        videoItems.add(videoItem);
                                    }
                                    if (detail == null) {
                                        detail = new VideoDetail();
                                    }
                                    // The fallback asks for page 0 with a page size of 20. If the
                                    // returned page is 0, the tab index and pager height index
                                    // are kept at 0.
                                    detail.setAlbumId(info.getAid());
                                    fillGroups(detail, seriesInfo, videoItems);

                                    //发送选中第一个视频的事件
                                    if (videoItems != null) {
                                        if (videoItems.size() > 0) {
                                            // Only this fallback path selects the first returned
                                            // episode, and it does so without asking for the
                                            // detail to reload.
                                            SelectedVideo selectedVideo = new SelectedVideo(videoItems.get(0), false);
                                            EventBus.getDefault().post(selectedVideo);
                                        }
                                    }

                                } else {

                                    // Only a failure of the fallback shows the error state; a
                                    // failure of the first request alone does not.
                                    showErrorDelayed();
                                }
                            }
                        });

                    }
                }
            });
        } else {
            updateContainer.setVisibility(View.GONE);
            groupTabs.setVisibility(View.GONE);
            groupPager.setVisibility(View.GONE);
        }
    }
}
