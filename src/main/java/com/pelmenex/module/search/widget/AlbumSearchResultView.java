/*
 * Shows one album search result: a header media view above a five-column grid of episode-number
 * cells. updateView keeps the latest non-null album, passes it to the media view, then creates or
 * refreshes the inner adapter. When binding, the adapter reads both its own video list and the
 * outer albumInfo, so albumInfo is always set before any cell is bound. Tapping a VR cell opens
 * the VR media page. Tapping any other cell shows a toast and, 500 ms later, starts playback in VR
 * mode.
 */
package com.pelmenex.module.search.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmenex.R;
import com.pelmenex.common.utils.SHVRClientInfoUtil;
import com.pelmenex.common.utils.VRActLauncher;
import com.pelmenex.module.vrmidia.helpers.GridSpacingItemDecoration;
import com.pelmenex.sdk.entity.search.SHVRSearchAlbumInfo;
import com.pelmenex.sdk.entity.search.SHVRSearchVideoItem;
import com.pelmenex.sdk.entity.search.VideoItemMarkType;

import java.util.ArrayList;

/************************************************************
 * 1、类名称 : 专辑搜索结果
 ***********************************************************/
public class AlbumSearchResultView extends FrameLayout {

    /**
     * Header showing the album's own details; it is looked up in initViews and null-checked before
     * use.
     */
    private SearchResultMediaView mediaView;

    private RecyclerView videoRecycler;

    /**
     * Created on the first non-null album and reused afterwards; it holds the same list object as
     * albumInfo.getVideos().
     */
    private AlbumAdapter adapter;

    /**
     * The last non-null album passed to updateView; the adapter consults it to decide whether to
     * show the ellipsis cell.
     */
    private SHVRSearchAlbumInfo albumInfo;

    public AlbumSearchResultView(Context context) {
        this(context, null, 0);
    }

    public AlbumSearchResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumSearchResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_album_search_result, this);

        initViews();
    }

    private void initViews() {
        videoRecycler = (RecyclerView) findViewById(R.id.search_result_videos_rv);
        // The span count 5 must match the decoration below and the division by 5 in
        // onBindViewHolder, or the cells will not fill the row.
        videoRecycler.setLayoutManager(new GridLayoutManager(getContext(), 5));
        videoRecycler.setHasFixedSize(true);
        // Disabled so the grid scrolls together with its enclosing scrolling container instead of
        // consuming nested scroll events.
        videoRecycler.setNestedScrollingEnabled(false);
        // Uses the same gap dimension that onBindViewHolder subtracts four times when it sizes
        // each cell.
        videoRecycler.addItemDecoration(new GridSpacingItemDecoration(5, getContext().getResources().getDimensionPixelSize(R.dimen.search_result_album_video_item_marginx), false));

        mediaView = (SearchResultMediaView) findViewById(R.id.search_result_media_view);
    }

    /**
     * Does nothing while no album has been set. The first call attaches a new adapter; later calls
     * swap the list and redraw.
     */
    private void refreshAdapter() {
        if (albumInfo != null) {
            if (adapter == null) {
                adapter = new AlbumAdapter(albumInfo.getVideos());
                videoRecycler.setAdapter(adapter);
            } else {
                adapter.setVideos(albumInfo.getVideos());
            }
        }
    }

    /**
     * A null album is ignored: the views and the album they bind keep the previous one.
     */
    public void updateView(SHVRSearchAlbumInfo albumInfo) {
        if (albumInfo != null) {
            this.albumInfo = albumInfo;
            if (mediaView != null) {
                mediaView.updateView(albumInfo);
            }
            refreshAdapter();
        }
    }

    /**
     * Binds one numbered cell per video and wires each cell's click to launch that video.
     */
    protected class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * May be null, in which case getItemCount reports 0 and nothing is bound.
         */
        private ArrayList<SHVRSearchVideoItem> videos;

        public AlbumAdapter(ArrayList<SHVRSearchVideoItem> videos) {
            this.videos = videos;
        }

        public void setVideos(ArrayList<SHVRSearchVideoItem> videos) {
            this.videos = videos;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return videos == null ? 0 : videos.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Width example: with a portrait width of 1080, a side margin of 30 and a gap of 20,
            // the cell width is (1080 − 30 − 30 − 4×20) / 5 = 188 px. Integer division drops any
            // remainder.
            ViewGroup.LayoutParams lp = ((AlbumViewHolder) holder).titleText.getLayoutParams();
            // 5列平分屏幕宽度减去左右边距及4个列间距
            lp.width = (SHVRClientInfoUtil.getPotraitWidth(getContext()) - getContext().getResources().getDimensionPixelSize(R.dimen.search_common_marginLeft) 
                    - getContext().getResources().getDimensionPixelSize(R.dimen.search_common_marginLeft)
                    - getContext().getResources().getDimensionPixelSize(R.dimen.search_result_album_video_item_marginx) * 4) / 5;
            ((AlbumViewHolder) holder).titleText.setLayoutParams(lp);
            // When the album has more videos than were returned, the fifth cell (position 4) shows
            // an ellipsis instead of its number. For example, 5 loaded of 24 total gives "···" at
            // position 4. That cell still gets the corner mark and click of videos.get(4).
            if (albumInfo.getVideos().size() < albumInfo.getTotalVideoCount() && position == 4) {
                ((AlbumViewHolder) holder).titleText.setText("···");
            } else {
                // Pads the order to at least two digits: 3 becomes "03", 12 stays "12" and 100
                // stays "100".
                String text = String.format("%02d", videos.get(position).getVideoOrder());
                ((AlbumViewHolder) holder).titleText.setText(text);
            }
            // An empty or null mark hides the badge, so a recycled holder does not keep the
            // previous item's label.
            if (!TextUtils.isEmpty(videos.get(position).getCornerMark())) {
                int markType = videos.get(position).getMarkType();
                ((AlbumViewHolder) holder).cornerText.setVisibility(View.VISIBLE);
                ((AlbumViewHolder) holder).cornerText.setText(videos.get(position).getCornerMark());
                // Any other mark type, including NEW, uses the "new" background.
                switch (markType) {
                    case VideoItemMarkType.VIDEO_ITEM_MARK_TYPE_VIP:
                        ((AlbumViewHolder) holder).cornerText.setBackground(
                                getContext().getResources().getDrawable(R.drawable.bg_corner_vip));
                        break;
                    case VideoItemMarkType.VIDEO_ITEM_MARK_TYPE_PREVIEW:
                        ((AlbumViewHolder) holder).cornerText.setBackground(
                                getContext().getResources().getDrawable(R.drawable.bg_corner_preview));
                        break;
                    default:
                        ((AlbumViewHolder) holder).cornerText.setBackground(
                                getContext().getResources().getDrawable(R.drawable.bg_corner_new));
                        break;
                }
            } else {
                ((AlbumViewHolder) holder).cornerText.setVisibility(View.GONE);
            }
            ((AlbumViewHolder) holder).container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured when the cell is bound, and the listener is
                    // replaced on every bind. VR videos open the media page at once; other videos
                    // go through the toast and the delayed launch.
                    if (videos.get(position).isVr()) {
                        VRActLauncher.startVRMediaActivity(getContext(), videos.get(position), videos.get(position).isVr());
                    } else {
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.vrmode_tips), Toast.LENGTH_SHORT).show();
                        // Captured now, so the delayed runnable launches the tapped item even if
                        // the list is replaced within the delay.
                        final SHVRSearchVideoItem video = videos.get(position);
                        // Posting to the main looper 500 ms later gives the toast time to appear
                        // before VR-mode playback starts.
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.postDelayed(new Runnable() {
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
            // Inflates with the parent for layout params but does not attach, because RecyclerView
            // attaches the holder's view itself.
            return new AlbumViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.layout_search_album_video_item, parent, false));
        }

        /**
         * Caches the cell container, the number text and the corner badge so binding avoids
         * repeated lookups.
         */
        protected class AlbumViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout container;
            public TextView titleText;
            public TextView cornerText;

            public AlbumViewHolder(View itemView) {
                super(itemView);
                container = (RelativeLayout) itemView.findViewById(R.id.search_album_video_item_rl);
                titleText = (TextView) itemView.findViewById(R.id.search_album_video_item_tv);
                cornerText = (TextView) itemView.findViewById(R.id.search_item_corner_tv);
            }
        }
    }
}
