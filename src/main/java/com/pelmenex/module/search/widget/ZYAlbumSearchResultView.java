/*
 * Shows an album search result as a media header, a list of the album's videos and a "more" entry.
 * updateView passes the album to the header SearchResultMediaView, shows the more entry only when
 * there are three or more videos, and then hands the video list to VideoAdapter. Tapping the more
 * entry or a video row opens the media activity for a VR video. For a non-VR video it shows the VR
 * tip and starts VR-mode playback 500 ms later on the main looper. The more entry acts on the
 * album's first video.
 */
package com.pelmenex.module.search.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

public class ZYAlbumSearchResultView extends FrameLayout {
    private SearchResultMediaView mediaView;
    private RecyclerView videosRecycler;
    private LinearLayout moreContainer;
    private VideoAdapter adapter;
    /**
     * Album last bound; the more entry reads it at click time.
     */
    private SHVRSearchAlbumInfo albumInfo;

    public ZYAlbumSearchResultView(Context context) {
        this(context, null, 0);
    }

    public ZYAlbumSearchResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZYAlbumSearchResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view before initViews so that its views can be found by
        // id.
        LayoutInflater.from(context).inflate(R.layout.layout_zyalbum_search_result, this);
        initViews();
    }

    private void initViews() {
        mediaView = (SearchResultMediaView) findViewById(R.id.search_result_media_view);
        videosRecycler = (RecyclerView) findViewById(R.id.search_zy_videos);
        videosRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        moreContainer = (LinearLayout) findViewById(R.id.search_zy_more_container_ll);
        moreContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when an album is bound and it lists at least one video.
                if (null != albumInfo && null != albumInfo && albumInfo.getVideos().size() > 0) {
                    // Same rule as a tapped row: a VR video opens the media activity, and any
                    // other video goes to VR mode after the tip.
                    if (albumInfo.getVideos().get(0).isVr()) {
                        VRActLauncher.startVRMediaActivity(getContext(), albumInfo.getVideos().get(0), albumInfo.getVideos().get(0).isVr());
                    } else {
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.vrmode_tips), Toast.LENGTH_SHORT).show();
                        // The first video is taken when the entry is tapped, so an album swapped
                        // in during the delay does not change what plays.
                        final SHVRSearchVideoItem firstVideo = albumInfo.getVideos().get(0);
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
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
     * The first call creates the adapter and attaches it, and later calls pass it the new list,
     * which setVideos then redraws. It relies on updateView having set albumInfo first.
     */
    private void refreshAdapter() {
        if (albumInfo != null) {
            if (adapter == null) {
                adapter = new VideoAdapter(albumInfo.getVideos());
                videosRecycler.setAdapter(adapter);
            } else {
                adapter.setVideos(albumInfo.getVideos());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Adds nothing to the default FrameLayout measuring.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void updateView(SHVRSearchAlbumInfo albumInfo) {
        this.albumInfo = albumInfo;
        if (this.albumInfo != null) {
            // Guarded so that a layout without the header view still binds the list.
            if (mediaView != null) {
                mediaView.updateView(this.albumInfo);
            }
            // For example, 2 videos hide the more entry and 3 show it; a null list hides it too.
            if (albumInfo.getVideos() != null && albumInfo.getVideos().size() >= 3) {
                moreContainer.setVisibility(View.VISIBLE);
            } else {
                moreContainer.setVisibility(View.GONE);
            }
            // Runs last, after the header and the more entry are set for this album.
            refreshAdapter();
        }
    }

    protected class VideoAdapter extends RecyclerView.Adapter {
        /**
         * Holds the list object it is given, not a copy, so it shows the album's own list.
         */
        private ArrayList<SHVRSearchVideoItem> videos;

        public VideoAdapter(ArrayList<SHVRSearchVideoItem> videos) {
            this.videos = videos;
        }

        public void setVideos(ArrayList<SHVRSearchVideoItem> videos) {
            this.videos = videos;
            // Makes the RecyclerView rebind every row from the new list.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows, so the rows are bound only when a list exists.
            return videos == null ? 0 : videos.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Visibility and text are set on every bind because holders are recycled and can still
            // carry a previous row's state; an empty date hides the date view.
            if (TextUtils.isEmpty(videos.get(position).getShowDate())) {
                ((VideoViewHolder) holder).dateView.setVisibility(GONE);
            } else {
                ((VideoViewHolder) holder).dateView.setVisibility(VISIBLE);
            }
            ((VideoViewHolder) holder).dateView.setText(videos.get(position).getShowDate());
            ((VideoViewHolder) holder).nameView.setText(videos.get(position).getVideoName());
            ((VideoViewHolder) holder).container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is fixed when the row is bound, and the click reads the item at
                    // that position from the list the adapter holds at click time.
                    if (videos.get(position).isVr()) {
                        VRActLauncher.startVRMediaActivity(getContext(), videos.get(position), videos.get(position).isVr());
                    } else {
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.vrmode_tips), Toast.LENGTH_SHORT).show();
                        // The video is taken when the row is clicked, so a rebind during the
                        // 500 ms delay does not change what plays.
                        final SHVRSearchVideoItem video = videos.get(position);
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                VRActLauncher.startPlayInVRMode(getContext(), video.getVid(), video.getSite(), video.isVr());
                            }
                        }, 500);
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent for its layout params but not attached, because the
            // RecyclerView attaches rows itself.
            return new VideoViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.layout_search_zy_item, parent, false));
        }

        protected class VideoViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout container;
            public TextView dateView;
            public TextView nameView;

            public VideoViewHolder(View itemView) {
                super(itemView);
                // The three views are looked up once per holder and reused on every bind.
                container = (LinearLayout) itemView.findViewById(R.id.search_zy_video_container_ll);
                dateView = (TextView) itemView.findViewById(R.id.search_zy_date_tv);
                nameView = (TextView) itemView.findViewById(R.id.search_zy_name_tv);
            }
        }
    }
}
