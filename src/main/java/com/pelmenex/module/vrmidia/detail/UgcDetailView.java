/*
 * Builds the detail panel for one video: it inflates a layout, caches its child views once, and
 * fills them from a VideoAlbum model. showVideoInfo is the entry point. It clears SeriesCache,
 * then fills the header either directly from the given video info when its aid is 0, or from an
 * asynchronous album lookup. It also requests a recommendation list, whose items are mapped to
 * VideoItem and bound to a RecyclerView. The header step and the recommendation callback share the
 * videoInfo field, and each creates it only if it is absent. The loading, content and error states
 * are driven through the inherited LoadingController calls.
 */
package com.pelmenex.module.vrmidia.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelmenex.R;
import com.pelmenex.common.utils.ImageLoaderUtil;
import com.pelmenex.module.vrmidia.adapter.RecommendAdapter;
import com.pelmenex.module.vrmidia.helpers.SeriesCache;
import com.pelmenex.module.vrmidia.helpers.VideoItemMapper;
import com.pelmenex.module.vrmidia.model.VideoAlbum;
import com.pelmenex.module.vrmidia.model.VideoItem;
import com.pelmenex.sdk.SHVRApp;
import com.pelmenex.sdk.SHVRHome;
import com.pelmenex.sdk.common.SHVRResult;
import com.pelmenex.sdk.entity.SHVRAlbumInfo;
import com.pelmenex.sdk.entity.SHVRProducerInfo;

import java.util.ArrayList;

/**
 * Built once per Context; the constructor inflates and wires the views, and every later bind works
 * on those cached children.
 */
public class UgcDetailView extends LoadingController {

    /**
     * Inflated with a null parent, so the layout params of the XML root are not applied until the
     * view is attached somewhere.
     */
    private View rootView;
    private TextView videoNameView, playCountView;
    private RoundedImageView headerPicView;
    private TextView headerNameView;
    private ImageView headerIconView;
    private LinearLayout recommendLayout;
    private RecyclerView recommendList;

    /**
     * Shared by the header step and the recommendation callback; each showVideoInfo call resets it
     * to null, and whichever step writes first creates it.
     */
    private VideoAlbum videoInfo;
    private Context context;

    /**
     * The context field must be assigned before initViews, because initViews builds the layout
     * manager and the item decoration from it.
     */
    public UgcDetailView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_ugc_detailview, null);
        this.context = context;
        initViews();
    }

    /**
     * A null detail leaves every view as it was. Each view is null-checked because findViewById
     * returns null when the layout lacks that id.
     */
    private void bindInfo(VideoAlbum detail) {
        if (detail != null) {
            setVideoName(detail.getTitle());

            setPlayCount(detail.getPlayCountText());

            if (headerPicView != null) {
                ImageLoader.getInstance().displayImage(detail.getHeaderUrl(), headerPicView, ImageLoaderUtil.getDisplayOptions());
            }

            if (headerIconView != null) {
                if (!TextUtils.isEmpty(detail.getIconUrl())) {
                    // the icon stays hidden until its image has loaded
                    headerIconView.setVisibility(View.GONE);
                    // Only onLoadingComplete acts, so on failure or cancellation the icon stays
                    // GONE and a bad icon URL shows nothing instead of an empty image view.
                    ImageLoader.getInstance().displayImage(detail.getIconUrl(), headerIconView, ImageLoaderUtil.getDisplayOptions(), new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            headerIconView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {

                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                } else {
                    // With no icon URL the view is hidden, so an icon from an earlier bind is not
                    // left showing.
                    headerIconView.setVisibility(View.GONE);
                }
            }

            if (headerNameView != null) {
                headerNameView.setText(detail.getNickName());
            }
        }
    }

    private void setVideoName(String name) {
        if (videoNameView != null) {
            videoNameView.setText(name);
        }
    }

    /**
     * Hidden for a null detail or a null or empty recommendation list, so an empty adapter is never
     * shown.
     */
    private void bindRecommend(VideoAlbum detail) {
        if (detail == null || detail.getRecommendVideos() == null
                || detail.getRecommendVideos().size() == 0) {
            recommendLayout.setVisibility(View.GONE);
        } else {
            recommendLayout.setVisibility(View.VISIBLE);
            bindRecommendAdapter(detail);
        }
    }

    private void setPlayCount(String count) {
        if (playCountView != null) {
            playCountView.setText(count);
        }
    }

    /**
     * A new RecommendAdapter is created on every bind instead of updating the old one, so the list
     * always shows the latest recommendVideos.
     */
    private void bindRecommendAdapter(VideoAlbum detail) {
        if (recommendList != null) {
            recommendList.setAdapter(new RecommendAdapter(context, detail
                    .getRecommendVideos()));
        }
    }

    private void initViews() {
        videoNameView = (TextView) rootView.findViewById(R.id.video_name_tv);
        playCountView = (TextView) rootView.findViewById(R.id.video_playcount_tv);
        headerPicView = (RoundedImageView) rootView.findViewById(R.id.ugc_header_pic_iv);
        headerNameView = (TextView) rootView.findViewById(R.id.ugc_header_name_tv);
        headerIconView = (ImageView) rootView.findViewById(R.id.ugc_header_icon_iv);
        recommendLayout = (LinearLayout) rootView.findViewById(R.id.video_desc_recommend_ll);
        recommendList = (RecyclerView) rootView.findViewById(R.id.video_desc_recommend_rv);
        // LinearLayoutManager with only a context lays items out vertically; a RecyclerView lays
        // out no items without a layout manager.
        recommendList.setLayoutManager(new LinearLayoutManager(context));
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip a full
        // relayout when items change.
        recommendList.setHasFixedSize(true);
        // With nested scrolling off, this list does not dispatch nested scroll events to a
        // scrolling parent.
        recommendList.setNestedScrollingEnabled(false);
        recommendList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item, the last one included, gets the same bottom gap, and the dimension
                // resource is read again on each call.
                outRect.bottom = context.getResources().getDimensionPixelSize(R.dimen.recommend_video_margin_y);
            }
        });
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * Does nothing; the vid plays no part in what this view shows.
     */
    @Override
    public void setCurrentVid(long vid) {

    }

    /**
     * A null vInfo shows the error state. Aid 0 fills the header at once, and any other aid
     * fetches album info asynchronously; in both non-null cases the recommendation request is then
     * sent.
     */
    @Override
    public void showVideoInfo(SHVRApp.SHVRVideoInfo vInfo) {
        // Cleared before the null check, so even a null call empties the series cache.
        SeriesCache.getInstance().clear();
        if (vInfo == null) {
            showErrorDelayed();
            return;
        }

        showLoading();
        // Drops the previous video's model so that its fields or recommendations are not bound
        // again.
        videoInfo = null;
        // Example: a vInfo with aid 0 uses the video's own name, producer and play count; one with
        // aid 42 goes to getAlbumInfo and uses the album name instead.
        if (vInfo.getAid() == 0) {
            if (videoInfo == null) {
                videoInfo = new VideoAlbum();
            }
            videoInfo.setTitle(vInfo.getVideoName());
            SHVRProducerInfo pInfo = vInfo.getProducerInfo();
            if (pInfo != null) {
                videoInfo.setHeaderUrl(pInfo.getUserPic());
                videoInfo.setIconUrl(pInfo.getIconUrl());
                videoInfo.setNickName(pInfo.getNickName());
            }
            videoInfo.setPlayCount(vInfo.getPlayCount());
            bindInfo(videoInfo);
            finishLoadingDelayed();
        } else {
            // The callback calls showContent first, then either shows the error state or rebinds
            // the header from the album's name, producer and play count.
            SHVRApp.getInstance().getAlbumInfo(vInfo.getAid(), new SHVRApp.SHVRGetAlbumInfoListener() {
                @Override
                public void onGetAlbumInfo(SHVRAlbumInfo albumInfo, SHVRResult shvrResult) {
                    super.onGetAlbumInfo(albumInfo, shvrResult);
                    showContent();
                    // A failed state and a null album both end here with videoInfo untouched, so
                    // recommendations written by the other callback are kept.
                    if (shvrResult.getState() == SHVRResult.SHVRResultState.SHVRResultState_Failed || albumInfo == null) {
                        showErrorDelayed();
                        return;
                    }
                    if (videoInfo == null) {
                        videoInfo = new VideoAlbum();
                    }
                    videoInfo.setTitle(albumInfo.getAlbumName());
                    SHVRProducerInfo pInfo = albumInfo.getProducerInfo();
                    if (pInfo != null) {
                        videoInfo.setHeaderUrl(pInfo.getUserPic());
                        videoInfo.setIconUrl(pInfo.getIconUrl());
                        videoInfo.setNickName(pInfo.getNickName());
                    }
                    videoInfo.setPlayCount(albumInfo.getPlayCount());
                    bindInfo(videoInfo);
                }
            });
        }
        // Sent right after the header step, without waiting for the album callback.
        SHVRHome.getInstance().getOtherList("20110000", new SHVRHome.SHVROtherListListener() {
            @Override
            public void onGetOtherList(ArrayList<SHVRHome.SHVRVideoItem> shvrVideoItems, boolean isLast, SHVRResult shvrResult) {
                super.onGetOtherList(shvrVideoItems, isLast, shvrResult);
                // Ends the loading state whether the list request succeeded or not.
                finishLoadingDelayed();
                // A failed list leaves the header as it is; only the recommendations stay empty.
                if (shvrResult.getState() == SHVRResult.SHVRResultState.SHVRResultState_Success && shvrVideoItems != null) {
                    if (videoInfo == null) {
                        videoInfo = new VideoAlbum();
                    }
                    ArrayList<VideoItem> videoList = new ArrayList<VideoItem>();
                    // Items are converted in input order, so the list keeps the order the SDK
                    // returned; an empty input gives an empty list, which bindRecommend then
                    // hides.
                    for (SHVRHome.SHVRVideoItem item : shvrVideoItems) {
                        videoList.add(VideoItemMapper.fromVideoItem(item));
                    }
                    videoInfo.setRecommendVideos(videoList);
                }
                // Runs on both paths; bindRecommend hides the section when videoInfo or its
                // recommendations are null or empty.
                bindRecommend(videoInfo);
            }
        });
    }

    /**
     * Supplies the stored Context to the protected API of LoadingController.
     */
    @Override
    protected Context getContext() {
        return context;
    }

}
