/*
 * Builds the detail panel for a user-uploaded video: a header with the name, play count and
 * producer avatar, icon and nickname, plus a list of recommended videos. loadData resets the
 * detail object, then fills the header in one of two ways. When the aid is 0 it uses the passed
 * video info directly; otherwise it sends an async album request. A request for up to 10
 * recommendations runs in every case. Both paths write into one UgcVideoDetailInfo, and the
 * recommend callback creates it if the album response has not arrived yet. setCurrentVid does
 * nothing here.
 */
package com.pelmenex.module.vrmidia.widget.detail;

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

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelmenex.R;
import com.pelmenex.common.utils.ImageLoaderUtil;
import com.pelmenex.module.vrmidia.adapter.RecommendVideoListAdapter;
import com.pelmenex.module.vrmidia.entity.AlbumVideoInfo;
import com.pelmenex.module.vrmidia.entity.UgcVideoDetailInfo;
import com.pelmenex.module.vrmidia.utils.VideoItemDataConverter;
import com.pelmenex.module.vrmidia.utils.VideoListDataCache;
import com.pelmenex.sdk.SHVRApp;
import com.pelmenex.sdk.common.SHVRResult;
import com.pelmenex.sdk.entity.SHVRAlbumInfo;
import com.pelmenex.sdk.entity.SHVRProducerInfo;
import com.pelmenex.sdk.entity.SHVRVideoListItemInfo;

import java.util.ArrayList;

public class UGCPlayerDetailView extends DetailViewInterface {

    private TextView videoNameView, playCountView, ugcNameView;
    private ImageView ugcIconView;
    private RoundedImageView ugcHeaderView;
    private RecyclerView recommendListView;

    private View contentView;

    private LinearLayout recommendContainer;

    /**
     * Set to null at the start of each load, so nothing from the previous video is kept. Whichever
     * callback runs first builds it again.
     */
    private UgcVideoDetailInfo videoDetailInfo;

    /**
     * Used for resources, for the list's layout manager and for the recommend adapter.
     */
    private Context mContext;

    public UGCPlayerDetailView(Context context) {
        // Inflated without a parent; the caller attaches the view returned by getView.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_ugc_detailview, null);
        mContext = context;
        initLayout();
    }

    private void initLayout() {
        videoNameView = (TextView) contentView.findViewById(R.id.video_name_tv);
        playCountView = (TextView) contentView.findViewById(R.id.video_playcount_tv);
        ugcHeaderView = (RoundedImageView) contentView.findViewById(R.id.ugc_header_pic_iv);
        ugcNameView = (TextView) contentView.findViewById(R.id.ugc_header_name_tv);
        ugcIconView = (ImageView) contentView.findViewById(R.id.ugc_header_icon_iv);

        recommendContainer = (LinearLayout) contentView.findViewById(R.id.video_desc_recommend_ll);
        recommendListView = (RecyclerView) contentView.findViewById(R.id.video_desc_recommend_rv);
        // With nested scrolling off, an outer scroll container scrolls the whole panel instead of
        // the list scrolling on its own. Fixed size means adapter changes do not resize the
        // RecyclerView itself.
        recommendListView.setLayoutManager(new LinearLayoutManager(mContext));
        recommendListView.setHasFixedSize(true);
        recommendListView.setNestedScrollingEnabled(false);
        // Adds a bottom gap under every item, read from the dimension resource on each offset
        // pass.
        recommendListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = mContext.getResources().getDimensionPixelSize(R.dimen.recommend_video_margin_y);
            }
        });

    }

    @Override
    public void loadData(SHVRApp.SHVRVideoInfo videoInfo) {
        // Cached list data is cleared before the null check, so it is gone even when the load
        // fails at once.
        VideoListDataCache.getInstance().clearCache();
        if (null == videoInfo) {
            showError();
            return;
        }
        showLoading();
        videoDetailInfo = null;
        // An aid of 0 fills the header synchronously from the video info, and no album request is
        // sent.
        if (videoInfo.getAid() == 0) {
            // 没有专辑aid,显示视频的Pgc信息
            if (null == videoDetailInfo) {
                videoDetailInfo = new UgcVideoDetailInfo();
            }
            videoDetailInfo.setVideoName(videoInfo.getVideoName());
            // Producer fields stay empty when there is no producer info.
            SHVRProducerInfo producerInfo = videoInfo.getProducerInfo();
            if (null != producerInfo) {
                videoDetailInfo.setHeaderUrl(producerInfo.getUserPic());
                videoDetailInfo.setIconUrl(producerInfo.getIconUrl());
                videoDetailInfo.setNickName(producerInfo.getNickName());
            }
            videoDetailInfo.setPlayCount(videoInfo.getPlayCount());
            updateView(videoDetailInfo);
            hideLoading();
        } else {
            SHVRApp.getInstance().getAlbumInfo(videoInfo.getAid(), new SHVRApp.SHVRGetAlbumInfoListener() {
                @Override
                public void onGetAlbumInfo(SHVRAlbumInfo shvrAlbumInfo, SHVRResult shvrResult) {
                    super.onGetAlbumInfo(shvrAlbumInfo, shvrResult);
                    // showContent runs before the result check; a failed response then switches to
                    // the error state.
                    showContent();
                    if (shvrResult.getState() == SHVRResult.SHVRResultState.SHVRResultState_Failed || null == shvrAlbumInfo) {
                        // 获取信息失败
                        showError();
                    } else {
                        // 获取专辑信息成功
                        if (null == videoDetailInfo) {
                            videoDetailInfo = new UgcVideoDetailInfo();
                        }
                        videoDetailInfo.setVideoName(shvrAlbumInfo.getAlbumName());
                        SHVRProducerInfo producerInfo = shvrAlbumInfo.getProducerInfo();
                        if (null != producerInfo) {
                            videoDetailInfo.setHeaderUrl(producerInfo.getUserPic());
                            videoDetailInfo.setIconUrl(producerInfo.getIconUrl());
                            videoDetailInfo.setNickName(producerInfo.getNickName());
                        }
                        videoDetailInfo.setPlayCount(shvrAlbumInfo.getPlayCount());
                        updateView(videoDetailInfo);
                    }
                }
            });
        }
        // Sent in both branches, asking for up to 10 recommendations for this vid, cid, aid and
        // site.
        SHVRApp.getInstance().getRecommendInfo(videoInfo.getVid(), videoInfo.getCid(), videoInfo.getAid(),
                videoInfo.getSite(), 10, new SHVRApp.SHVRGetRecommendsListener() {
                    @Override
                    public void onGetRecommends(ArrayList<SHVRVideoListItemInfo> shvrVideoListItemInfo, SHVRResult shvrResult) {
                        super.onGetRecommends(shvrVideoListItemInfo, shvrResult);
                        hideLoading();
                        // On success the items are converted and stored. On failure an existing
                        // object has its recommendations cleared. In both cases
                        // updateRecommendList then hides the section when no items remain,
                        // including when the object is still null.
                        if (shvrResult.getState() == SHVRResult.SHVRResultState.SHVRResultState_Success && null != shvrVideoListItemInfo) {
                            if (null == videoDetailInfo) {
                                videoDetailInfo = new UgcVideoDetailInfo();
                            }
                            ArrayList<AlbumVideoInfo> recommends = new ArrayList<>();
                            for (SHVRVideoListItemInfo item : shvrVideoListItemInfo) {
                                recommends.add(VideoItemDataConverter.covertVideoItem(item));
                            }
                            videoDetailInfo.setRecommendVideos(recommends);

                        } else if (null != videoDetailInfo) {
                            videoDetailInfo.setRecommendVideos(null);
                        }
                        updateRecommendList(videoDetailInfo);
                    }
                });

    }

    /**
     * A null argument leaves the header untouched.
     */
    private void updateView(UgcVideoDetailInfo videoDetailInfo) {
        if(null != videoDetailInfo) {
            setVideoName(videoDetailInfo.getVideoName());
            setPlayCount(videoDetailInfo.getDisplayPlayCount());
            if(null != ugcHeaderView){
                // The avatar is requested without checking whether the URL is empty.
                ImageLoader.getInstance().displayImage(videoDetailInfo.getHeaderUrl(), ugcHeaderView, ImageLoaderUtil.getDisplayOptions());
            }
            if(null != ugcIconView){
                // The icon stays hidden while it loads and becomes visible only when loading
                // completes, so a failed or cancelled load keeps it hidden. An empty URL hides it
                // without sending a request.
                if(!TextUtils.isEmpty(videoDetailInfo.getIconUrl())) {
                    ugcIconView.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage(videoDetailInfo.getIconUrl(), ugcIconView, ImageLoaderUtil.getDisplayOptions(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            ugcIconView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }else{
                    ugcIconView.setVisibility(View.GONE);
                }
            }
            if(null != ugcNameView){
                ugcNameView.setText(videoDetailInfo.getNickName());
            }

        }
    }


    /**
     * A null object, a null list or an empty list hides the whole recommend section. Otherwise the
     * section is shown and a new adapter is set.
     */
    private void updateRecommendList(UgcVideoDetailInfo videoDetailInfo) {
        if (null == videoDetailInfo || null == videoDetailInfo.getRecommendVideos() || 0 == videoDetailInfo.getRecommendVideos().size()) {
            recommendContainer.setVisibility(View.GONE);
        } else {
            recommendContainer.setVisibility(View.VISIBLE);
            // init列表
            initRecommendList(videoDetailInfo);
        }

    }

    private void initRecommendList(UgcVideoDetailInfo videoDetailInfo) {
        if (null != recommendListView) {
            // A new adapter is created on every update rather than refreshing the old one.
            recommendListView.setAdapter(new RecommendVideoListAdapter(mContext, videoDetailInfo.getRecommendVideos()));
        }
    }


    private void setVideoName(String name) {
        if(null != videoNameView) {
            videoNameView.setText(name);
        }
    }

    private void setPlayCount(String playCount) {
        if(null != playCountView) {
            playCountView.setText(playCount);
        }
    }


    @Override
    public View getView() {
        return contentView;
    }

    @Override
    public void setCurrentVid(long vid) {

    }

    @Override
    protected Context getContext() {
        return mContext;
    }


}
