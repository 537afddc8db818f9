/*
 * Shows one movie search result: a header media view, a vertical list of video names, and a "more"
 * row. updateView stores the album, even when it is null. For a non-null album it updates the
 * header, shows the "more" row only for three or more videos, then creates or refreshes the
 * adapter. Tapping "more" acts on the album's first video, while tapping a row acts on that row's
 * video. The row decision uses the album's VR flag. Non-VR launches show a toast first and then
 * start VR-mode playback 500 ms later.
 */
package com.pelmenex.module.search.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmenex.R;
import com.pelmenex.common.utils.VRActLauncher;
import com.pelmenex.sdk.entity.search.SHVRSearchAlbumInfo;
import com.pelmenex.sdk.entity.search.SHVRSearchVideoItem;

import java.util.ArrayList;

/************************************************************
 * 1、类名称 : 电影类型搜索结果
 ***********************************************************/
public class MovieSearchResultView extends FrameLayout {

    private SearchResultMediaView mediaView;

    private RecyclerView videoRecycler;

    /**
     * Row whose click launches the album's first video; it is hidden when there are fewer than
     * three videos.
     */
    private LinearLayout moreContainer;

    private MovieAdapter adapter;

    /**
     * Can become null through updateView(null); both click handlers check it at click time.
     */
    private SHVRSearchAlbumInfo albumInfo;

    public MovieSearchResultView(Context context) {
        this(context, null, 0);
    }

    public MovieSearchResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MovieSearchResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_movie_search_result, this);

        initViews();
    }

    private void initViews() {
        mediaView = (SearchResultMediaView) findViewById(R.id.search_result_media_view);
        videoRecycler = (RecyclerView) findViewById(R.id.search_movie_videos);
        // Default LinearLayoutManager, so the names stack vertically.
        videoRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        moreContainer = (LinearLayout) findViewById(R.id.search_movie_more_container_ll);
        moreContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the album's first video. VR videos go to the media page; other videos get
                // the toast and then the delayed VR-mode playback.
                if (albumInfo != null) {
                    if (albumInfo.getVideos().get(0).isVr()) {
                        VRActLauncher.startVRMediaActivity(getContext(), albumInfo.getVideos().get(0), albumInfo.getVideos().get(0).isVr());
                    } else {
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.vrmode_tips), Toast.LENGTH_SHORT).show();
                        // Captured before posting, so the delayed launch uses the video that was
                        // first at tap time.
                        final SHVRSearchVideoItem firstVideo = albumInfo.getVideos().get(0);
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                VRActLauncher.startPlayInVRMode(getContext(), firstVideo.getVid(), firstVideo.getSite(), firstVideo.isVr());
                            }
                        }, 500);
                    }
                }
            }
        });
    }

    /**
     * Same pattern as the album view: the first non-null album attaches a new adapter, and later
     * albums swap the list and redraw.
     */
    private void refreshAdapter() {
        if (albumInfo != null) {
            if (adapter == null) {
                adapter = new MovieAdapter(albumInfo.getVideos());
                videoRecycler.setAdapter(adapter);
            } else {
                adapter.setVideos(albumInfo.getVideos());
            }
        }
    }

    /**
     * Unlike the album view, a null album is stored. The views then keep their old content, but
     * both click handlers do nothing.
     */
    public void updateView(SHVRSearchAlbumInfo albumInfo) {
        this.albumInfo = albumInfo;
        if (albumInfo != null) {
            if (mediaView != null) {
                mediaView.updateView(albumInfo);
            }
            // Example: a null list or 2 videos hide the row, while 3 or more show it.
            if (albumInfo.getVideos() == null || albumInfo.getVideos().size() < 3) {
                moreContainer.setVisibility(View.GONE);
            } else {
                moreContainer.setVisibility(View.VISIBLE);
            }
            refreshAdapter();
        }
    }

    /**
     * Binds one text row per video name; each row's click launches that row's video.
     */
    protected class MovieAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<SHVRSearchVideoItem> videos;

        public MovieAdapter(ArrayList<SHVRSearchVideoItem> videos) {
            this.videos = videos;
        }

        public void setVideos(ArrayList<SHVRSearchVideoItem> videos) {
            this.videos = videos;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return videos == null ? 0 : videos.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ((MovieViewHolder) holder).nameText.setText(videos.get(position).getVideoName());
            ((MovieViewHolder) holder).container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads albumInfo at click time, so a row bound earlier does nothing once
                    // updateView(null) has run.
                    if (albumInfo == null) {
                        return;
                    }
                    // Uses the album-wide VR flag rather than each video's own flag, and passes
                    // the same flag to both launch paths.
                    final boolean isVr = albumInfo.isVr();
                    if (isVr) {
                        VRActLauncher.startVRMediaActivity(getContext(), videos.get(position), isVr);
                    } else {
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.vrmode_tips), Toast.LENGTH_SHORT).show();
                        // Captured so the delayed runnable launches the tapped video even if the
                        // list changes before it runs.
                        final SHVRSearchVideoItem video = videos.get(position);
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                VRActLauncher.startPlayInVRMode(getContext(), video.getVid(), video.getSite(), isVr);
                            }
                        }, 500);
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates against the parent without attaching; RecyclerView adds the view itself.
            return new MovieViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.layout_search_movie_item, parent, false));
        }

        protected class MovieViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout container;
            public TextView nameText;

            public MovieViewHolder(View itemView) {
                super(itemView);
                container = (LinearLayout) itemView.findViewById(R.id.search_movie_video_container_ll);
                nameText = (TextView) itemView.findViewById(R.id.search_movie_name_tv);
            }
        }
    }
}
