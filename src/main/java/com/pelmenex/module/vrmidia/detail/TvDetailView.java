/*
 * Detail view for a TV album. It inflates its own layout, shows the album's name, play count,
 * actor and description, and lays out the episodes as 20-per-page groups in a tabbed ViewPager.
 * showVideoInfo clears the SeriesCache, shows loading and starts two independent requests. The
 * album-info request fills the texts. The episode-list request for the given vid fills the groups,
 * and when it fails, page 0 of the album is requested instead. Every callback that uses the model
 * creates it if it is still missing. The context must be an AppCompatActivity, whose fragment
 * manager hosts the pager pages.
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

import com.pelmenex.R;
import com.pelmenex.common.widget.ExpandableLayout;
import com.pelmenex.common.widget.RecyclerTabLayout;
import com.pelmenex.common.widget.ToggleAnimButton;
import com.pelmenex.module.vrmidia.adapter.ListPagerAdapter;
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

public class TvDetailView extends LoadingController {

    private TextView nameText, playCountText, updateText, actorText, descText;
    private ToggleAnimButton collapseButton;
    private ExpandableLayout descContainer;
    private RecyclerTabLayout groupTabLayout;
    private ViewPager groupPager;
    private ListPagerAdapter groupAdapter;
    private TextView updateHintText;
    private RelativeLayout updateContainer;

    /**
     * Shared by every request callback and never reset, so fields a later request does not set
     * keep their earlier values.
     */
    private VideoDetail model;
    private AppCompatActivity activity;
    private View rootView;

    /**
     * The cast fails unless the context is an AppCompatActivity. The layout is inflated with no
     * parent, so the caller must place getRootView in its own hierarchy.
     */
    public TvDetailView(Context context) {
        this.activity = (AppCompatActivity) context;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_tv_detailview, null);
        initViews();
    }

    /**
     * Sizes the pager to fit rows of five items; each row is one item height plus one margin. The
     * index only gates the call; the row count comes from the model's total count.
     */
    private void updateGroupPagerHeight(int index){
        // Returns unchanged when there is no model, no adapter yet, or a negative index (page
        // 0 gives -1).
        if(null ==  model || index < 0||groupAdapter == null){
            return;
        }

        ViewGroup.LayoutParams layoutParams = groupPager.getLayoutParams();
        int margin = activity.getResources().getDimensionPixelSize(R.dimen.tv_video_item_margin);
        int itemHeight = activity.getResources().getDimensionPixelSize(R.dimen.tv_video_item_height) + margin;

        int totalCount = model.getTotalCount();
        int rowCount = 0;

        if( totalCount > 20){
           rowCount = 4;//每页20个，所以固定为4行
        }else{
            // Rounds up by fives. Example: 13 episodes give 13 / 5 = 2 rows, plus 1 for the
            // remainder of 3, so 3 rows.
            rowCount = totalCount / 5 + (totalCount % 5 == 0 ? 0 : 1);
        }

        layoutParams.height = rowCount * itemHeight;
        groupPager.setLayoutParams(layoutParams);
    }


    /**
     * Fills the texts from the values showVideoInfo stored: the actor goes to actorText and
     * the description to descText. Empty values clear the previous text.
     */
    private void bindDetail(VideoDetail model) {
        setNameText(model.getTitle());
        setPlayCountText(model.getPlayCountText());

        if(actorText!=null) {
            actorText.setText(model.getActor());
        }

        if(descText != null){
            // Measured right after the text is set, so the new text's size is known.
            descText.setText(model.getDescription());
            // UNSPECIFIED on both axes, so the text is measured at its natural size.
            descText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        }
    }


    /**
     * Does nothing unless both the model and the series exist. The episode count must be set
     * before showUpdateText reads it. The series page is stored 1-based.
     */
    private void fillGroups(final VideoDetail detail, final SHVRVideoSeriesInfo videoSeriesInfo, final ArrayList<VideoItem> videos) {
        if(null != detail && null != videoSeriesInfo) {
            detail.setEpisodeCount(videoSeriesInfo.getCount());
            showUpdateText(detail);
            // Both counts take the series count. updateGroupPagerHeight reads the total count, and
            // showUpdateText reads the episode count.
            detail.setTotalCount(videoSeriesInfo.getCount());
            detail.setPage(videoSeriesInfo.getPage());
            detail.setEpisodes(videos);
            setupGroupPager(detail);
        }
    }

    private void setNameText(String title) {
        if(nameText != null) nameText.setText(title);
    }

    private void setPlayCountText(String playCount) {
        if(playCountText != null) playCountText.setText(playCount);
    }


    /**
     * With no episodes, the update line, the tabs and the pager are all hidden. Otherwise the
     * adapter is built or refreshed before they are shown.
     */
    private void setupGroupPager(VideoDetail detail){
        if (detail.getEpisodes() == null || detail.getEpisodes().size() == 0) {
            updateContainer.setVisibility(View.GONE);
            groupTabLayout.setVisibility(View.GONE);
            groupPager.setVisibility(View.GONE);
        }
        else {
            setupGroupAdapter(detail);
            updateContainer.setVisibility(View.VISIBLE);
            groupTabLayout.setVisibility(View.VISIBLE);
            groupPager.setVisibility(View.VISIBLE);
            // The page is 1-based and tabs are 0-based, so page 3 selects tab 2.
            groupTabLayout.setCurrentItem(Math.max(detail.getPage() - 1, 0), false);
            // Gets the same clamped index as the tab, which is never negative, so the height is
            // always recomputed here.
            updateGroupPagerHeight(Math.max(detail.getPage() - 1, 0));
        }
    }

    /**
     * Both texts embed the episode count; for example, a count of 36 fills %d with 36.
     */
    private void showUpdateText(VideoDetail detail){
        if ( updateHintText != null ) updateHintText.setText(String.format("已更新到第%d集", detail.getEpisodeCount()));
        if ( updateText != null ) updateText.setText(String.format("第%d集", detail.getEpisodeCount()));
    }

    /**
     * The adapter is created once, with page size 20 to match the size used in the requests, and
     * later calls hand new data to the same adapter. The tab layout is linked only when the
     * adapter is first created. An offscreen limit of 2 keeps two pages alive on each side of the
     * current one.
     */
    private void setupGroupAdapter(VideoDetail videoDetail){

        if(groupPager != null) {
            if(groupAdapter == null){
                groupAdapter = new ListPagerAdapter(activity.getSupportFragmentManager(),  activity, videoDetail.getAlbumId(), videoDetail.getPage(), videoDetail.getTotalCount(), 20, videoDetail.getEpisodes());
                groupPager.setAdapter(groupAdapter);
                groupPager.setOffscreenPageLimit(2);
                if (groupTabLayout != null ) {
                    groupTabLayout.setUpWithViewPager(groupPager);
                }
            }
            else {
                groupAdapter.setData(videoDetail.getAlbumId(), videoDetail.getPage(), videoDetail.getTotalCount(), videoDetail.getEpisodes());
                groupAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initViews() {
        nameText =            (TextView) rootView.findViewById(R.id.video_name_tv);
        playCountText =       (TextView) rootView.findViewById(R.id.video_playcount_tv);
        collapseButton =      (ToggleAnimButton) rootView.findViewById(R.id.collapse_btn);
        descContainer =       (ExpandableLayout) rootView.findViewById(R.id.video_desc_container);
        // Keeps the collapse button's checked state in step with the description container
        // expanding and collapsing.
        descContainer.setExpandListener(new ExpandableLayout.OnExpandListener() {
            @Override
            public void onExpand() {
                if ( collapseButton != null ) {
                    collapseButton.setChecked(true);
                }
            }

            @Override
            public void onCollapse() {
                if ( collapseButton != null ) {
                    collapseButton.setChecked(false);
                }
            }
        });

        updateText =          (TextView) rootView.findViewById(R.id.content_update);
        actorText = (TextView) rootView.findViewById(R.id.content_actor);//饰演者
        descText = (TextView) rootView.findViewById(R.id.content_desc);//剧情

        updateHintText = (TextView)rootView.findViewById(R.id.video_detail_update_text);
        updateContainer = (RelativeLayout)rootView.findViewById(R.id.video_detail_update_container);
        groupTabLayout =      (RecyclerTabLayout) rootView.findViewById(R.id.video_groups_tl);
        groupPager =          (ViewPager) rootView.findViewById(R.id.group_videos_container_vp);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void setCurrentVid(long vid) {
        // Stores the current vid in the shared cache, then refreshes the pages if the adapter exists.
        SeriesCache.getInstance().setCurrentVid(vid);
        if (null != groupAdapter) {
            groupAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showVideoInfo(final SHVRApp.SHVRVideoInfo videoInfo) {
        // Clears the cached series pages first, so pages cached for an earlier album are not
        // reused for this one.
        SeriesCache.getInstance().clear();

        // A null info shows the error view after the delay, without going through loading.
        if (videoInfo == null) {
            showErrorDelayed();
            return;
        }
        showLoading();
        // 加载专辑信息
        SHVRApp.getInstance().getAlbumInfo(videoInfo.getAid(), new SHVRApp.SHVRGetAlbumInfoListener() {
            @Override
            public void onGetAlbumInfo(SHVRAlbumInfo albumInfo, SHVRResult result) {
                super.onGetAlbumInfo(albumInfo, result);
                // Any state other than Failed is accepted here as long as albumInfo is non-null,
                // while the episode callbacks require Success.
                if (result.getState() != SHVRResult.SHVRResultState.SHVRResultState_Failed && albumInfo != null) {
                    // Only the first finish call after showLoading takes effect. The other
                    // callback's call returns early because the flag is already clear.
                    finishLoadingDelayed();
                    if (null == model) {
                        model = new VideoDetail();
                    }
                    model.setTitle(albumInfo.getAlbumName());
                    model.setDescription(albumInfo.getAlbumDesc());
                    model.setActor(albumInfo.getMainActor());
                    model.setDirector(albumInfo.getDirector());
                    model.setPlayCount(albumInfo.getPlayCount());
                    model.setAlbumId(videoInfo.getAid());
                    bindDetail(model);
                }
                else {
                    showErrorDelayed();
                }
            }
        });

        // Requests the episode list by vid, album id and site, with page size 20.
        SHVRApp.getInstance().getVideoListInfoByVid(videoInfo.getVid(), videoInfo.getAid(), videoInfo.getSite(), 20,
                new SHVRApp.SHVRGetVideoListListener() {
                    @Override
                    public void onGetVideoList(SHVRVideoSeriesInfo seriesInfo, SHVRResult result) {
                        super.onGetVideoList(seriesInfo, result);
                        // Runs before the result is checked, so loading ends even on failure, and
                        // the fallback request below does not restart it.
                        finishLoadingDelayed();
                        if (result.getState() == SHVRResult.SHVRResultState.SHVRResultState_Success && seriesInfo != null && seriesInfo.getVideos() != null) {
                            ArrayList<VideoItem> items = new ArrayList<>();
                            for (SHVRVideoListItemInfo item : seriesInfo.getVideos()) {
                                items.add(VideoItemMapper.fromListItemInfo(item));
                            }
                            if (null == model) {
                                model = new VideoDetail();
                            }
                            model.setAlbumId(videoInfo.getAid());
                            fillGroups(model, seriesInfo, items);
                        }
                        else {
                            // 如果根据vid加载失败，则默认加载第一页数据
                            SHVRApp.getInstance().getVideoListInfo(videoInfo.getAid(), 0, 20, new SHVRApp.SHVRGetVideoListListener() {
                                @Override
                                public void onGetVideoList(SHVRVideoSeriesInfo seriesInfo, SHVRResult result) {
                                    super.onGetVideoList(seriesInfo, result);
                                    // Page index 0 is requested with the same page size of 20 used
                                    // above.
                                    if (result.getState() == SHVRResult.SHVRResultState.SHVRResultState_Success && seriesInfo != null && seriesInfo.getVideos() != null) {
                                        ArrayList<VideoItem> items = new ArrayList<>();
                                        for (SHVRVideoListItemInfo item : seriesInfo.getVideos()) {
                                            items.add(VideoItemMapper.fromListItemInfo(item));
                                        }

                                        if (null == model) {
                                            model = new VideoDetail();
                                        }
                                        model.setAlbumId(videoInfo.getAid());
                                        fillGroups(model, seriesInfo, items);

                                        if (items != null && items.size() > 0) {
                                            // Because the vid lookup failed, the first episode of
                                            // the fallback page is posted on the EventBus as the
                                            // selected video.
                                            EventBus.getDefault().post(new SelectedVideo(items.get(0), false));
                                        }
                                    }
                                    else {
                                        // Only a failed fallback shows the error view; a failed
                                        // vid request alone does not.
                                        showErrorDelayed();
                                    }
                                }
                            });
                        }
                    }
                });
    }

    @Override
    protected Context getContext() {
        // Returns the activity that was passed to the constructor.
        return activity;
    }

}
