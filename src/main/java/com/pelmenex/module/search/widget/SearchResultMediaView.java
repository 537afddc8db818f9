/*
 * Shows one album search result (cover, optional corner label, name, a list of meta entries and
 * two play buttons) and starts playback when the cover or a button is tapped. updateView binds an
 * album and styles the buttons by whether it is VR, and onClick maps each tapped view to a
 * playback mode for startPlay. startPlay plays the album's first listed video. If the result lists
 * none, it asks SHVRApp for the album's videos and plays the first one returned. VR-mode playback
 * shows a tip toast and launches 500 ms later on the main looper, and until updateView receives a
 * non-null album every click does nothing.
 */
package com.pelmenex.module.search.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmenex.R;
import com.pelmenex.common.utils.ImageLoaderUtil;
import com.pelmenex.common.utils.VRActLauncher;
import com.pelmenex.module.search.adapter.VideoMetaAdapter;
import com.pelmenex.sdk.SHVRApp;
import com.pelmenex.sdk.common.SHVRResult;
import com.pelmenex.sdk.entity.SHVRVideoListItemInfo;
import com.pelmenex.sdk.entity.SHVRVideoSeriesInfo;
import com.pelmenex.sdk.entity.search.SHVRSearchAlbumInfo;
import com.pelmenex.sdk.entity.search.SHVRSearchVideoItem;

public class SearchResultMediaView extends FrameLayout implements View.OnClickListener {
    private ImageView coverView;
    private TextView cornerView;
    private TextView nameView;
    private RecyclerView metasRecycler;
    private TextView playNowView;
    private TextView vrModeView;
    /**
     * Created on the first non-null updateView and reused after that, so later albums only swap
     * its meta list instead of replacing the adapter.
     */
    private VideoMetaAdapter metasAdapter;
    /**
     * Album last passed to updateView and read by every click, so it decides what startPlay plays;
     * it is null until an album is bound and goes back to null if updateView is given null.
     */
    private SHVRSearchAlbumInfo albumInfo;

    public SearchResultMediaView(Context context) {
        this(context, null, 0);
    }

    public SearchResultMediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchResultMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating into this view makes the layout's children children of this FrameLayout, which
        // is what lets initViews find them by id, so it must run before initViews.
        LayoutInflater.from(context).inflate(R.layout.layout_media_search_result, this);
        initViews();
    }

    private void initViews() {
        coverView = (ImageView) findViewById(R.id.search_result_name_cover);
        cornerView = (TextView) findViewById(R.id.search_result_name_corner);
        nameView = (TextView) findViewById(R.id.search_result_name_tv);
        metasRecycler = (RecyclerView) findViewById(R.id.search_album_metas_rv);
        metasRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // Turned off so the meta list does not take part in a scrolling parent's nested scrolling.
        metasRecycler.setNestedScrollingEnabled(false);
        metasRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each meta row gets only a bottom gap, read from the
                // search_result_meta_marginBottom dimension on every offset call.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.search_result_meta_marginBottom));
            }
        });
        metasRecycler.setHasFixedSize(true);


        playNowView = (TextView) findViewById(R.id.search_result_play_now_tv);
        vrModeView = (TextView) findViewById(R.id.search_result_play_vrmode_tv);

        playNowView.setOnClickListener(this);
        vrModeView.setOnClickListener(this);
        // The cover, play-now and VR-mode views share this one listener, and onClick tells them
        // apart by id.
        coverView.setOnClickListener(this);
    }

    /**
     * With mode false it opens the media activity for the chosen video; with mode true it shows
     * the VR tip and starts VR-mode playback after 500 ms. It does nothing when no album is bound.
     */
    private void startPlay(final boolean mode) {
        if (null != albumInfo) {
            if (albumInfo.getVideos().size() > 0) {
                if (!mode) {
                    VRActLauncher.startVRMediaActivity(getContext(), albumInfo.getVideos().get(0), albumInfo.getVideos().get(0).isVr());
                } else {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.vrmode_tips), Toast.LENGTH_SHORT).show();
                    // The delay lets the tip appear before the VR player starts. The first video
                    // is captured as final, so an updateView within those 500 ms does not change
                    // which video plays.
                    final SHVRSearchVideoItem firstVideo = albumInfo.getVideos().get(0);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            VRActLauncher.startPlayInVRMode(getContext(), firstVideo.getVid(), firstVideo.getSite(), firstVideo.isVr());
                        }
                    }, 500);
                }

            } else {
                // No videos in the search result: fetch the album's first video, then play it
                SHVRApp.getInstance().getVideoListInfo(albumInfo.getAid(), 1, 1, new SHVRApp.SHVRGetVideoListListener() {
                    @Override
                    public void onGetVideoList(final SHVRVideoSeriesInfo videoSeriesInfo, SHVRResult result) {
                        super.onGetVideoList(videoSeriesInfo, result);
                        // Plays only when the request succeeded and returned at least one video; a
                        // failed state, null info, null list or empty list all end in the fixed
                        // failure toast.
                        if (result.getState() == SHVRResult.SHVRResultState.SHVRResultState_Success && videoSeriesInfo != null && videoSeriesInfo.getVideos() != null && videoSeriesInfo.getVideos().size() > 0) {
                            // Final so the delayed runnable below can still read it after this
                            // callback returns.
                            final SHVRVideoListItemInfo video = videoSeriesInfo.getVideos().get(0);
                            if (!mode) {
                                // Here isVR() is an int, and any non-zero value counts as VR.
                                VRActLauncher.startVRMediaActivity(getContext(), video.getVid(), video.getSite(), video.isVR() != 0);
                            } else {
                                Toast.makeText(getContext(), getContext().getResources().getString(R.string.vrmode_tips), Toast.LENGTH_SHORT).show();
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        VRActLauncher.startPlayInVRMode(getContext(), video.getVid(), video.getSite(), video.isVR() != 0);
                                    }
                                }, 500);
                            }
                        } else {
                            Toast.makeText(getContext(), "拉取播放信息失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_result_name_cover:
                if (albumInfo != null) {
                    // The cover picks the mode from the album: a VR album opens the media activity
                    // (mode false), while a non-VR album goes to VR mode with the tip (mode true).
                    startPlay(!albumInfo.isVr());
                }
                break;
            case R.id.search_result_play_now_tv:
                if (albumInfo != null) {
                    startPlay(false);
                }
                break;
            case R.id.search_result_play_vrmode_tv:
                if (albumInfo != null) {
                    startPlay(true);
                }
                break;
        }

    }

    /**
     * Binds an album. A null album is stored, which disables the clicks, but the cover, texts and
     * metas shown before stay on screen.
     */
    public void updateView(SHVRSearchAlbumInfo albumInfo) {
        this.albumInfo = albumInfo;
        if (this.albumInfo != null) {
            // Loading the cover is handed to the shared ImageLoader with the app's common display
            // options.
            ImageLoader.getInstance().displayImage(albumInfo.getVerBigPic(), coverView, ImageLoaderUtil.getDisplayOptions());
            // The corner label is shown only when the album has a non-empty corner mark; otherwise
            // it is removed from layout with GONE.
            if (!TextUtils.isEmpty(albumInfo.getCornerMark())) {
                cornerView.setVisibility(View.VISIBLE);
                cornerView.setText(albumInfo.getCornerMark());
            } else {
                cornerView.setVisibility(View.GONE);
            }

            // The first bind attaches a new adapter; later binds give the same adapter the new
            // metas and redraw all rows.
            if (metasAdapter == null) {
                metasAdapter = new VideoMetaAdapter(getContext(), albumInfo.getMetas());
                metasRecycler.setAdapter(metasAdapter);
            } else {
                metasAdapter.setMetas(albumInfo.getMetas());
                metasAdapter.notifyDataSetChanged();
            }

            nameView.setText(albumInfo.getAlbumName());
            // VR albums show both buttons, with the VR-mode button in its own colour and
            // background. Non-VR albums hide play-now, which leaves the VR-mode button, always
            // calling startPlay(true), as the only button, in the white-text plain style.
            if (albumInfo.isVr()) {
                playNowView.setVisibility(View.VISIBLE);
                // From API 23 getColor and getDrawable take a theme, passed here as null; older
                // levels use the single-argument forms.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    vrModeView.setTextColor(getResources().getColor(R.color.search_play_button_color, null));
                    vrModeView.setBackground(getResources().getDrawable(R.drawable.bg_search_play_vrmode_btn, null));
                } else {
                    vrModeView.setTextColor(getResources().getColor(R.color.search_play_button_color));
                    vrModeView.setBackground(getResources().getDrawable(R.drawable.bg_search_play_vrmode_btn));
                }
            } else {
                playNowView.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    vrModeView.setTextColor(getResources().getColor(R.color.white, null));
                    vrModeView.setBackground(getResources().getDrawable(R.drawable.bg_search_play_btn, null));
                } else {
                    vrModeView.setTextColor(getResources().getColor(R.color.white));
                    vrModeView.setBackground(getResources().getDrawable(R.drawable.bg_search_play_btn));
                }
            }

        }
    }
}
