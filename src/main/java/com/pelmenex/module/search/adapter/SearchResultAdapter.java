/*
 * Renders a search result as one list: album rows first, then a filter row, the related videos,
 * and a footer showing either a loading indicator, last-page text or failure text.
 * searchWithFilters restarts paging from page 1 and loadMore appends the next page; both call
 * SHVRApp search and handle the answer on the main thread 500 ms after it arrives.
 * searchGeneration ties each answer to the search that was current when it was sent, so answers
 * for an older search are dropped. isEmpty and loadFailed only choose the footer's content, and
 * the loading flag keeps loadMore from starting a second request while one is pending.
 */
package com.pelmenex.module.search.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;
import com.qf56.qfvr.sdk.utils.TimeUtils;
import com.pelmenex.R;
import com.pelmenex.common.utils.ImageLoaderUtil;
import com.pelmenex.common.utils.VRActLauncher;
import com.pelmenex.module.search.widget.AlbumSearchResultView;
import com.pelmenex.module.search.widget.LoadingMoreView;
import com.pelmenex.module.search.widget.MovieSearchResultView;
import com.pelmenex.module.search.widget.SearchFilterView;
import com.pelmenex.module.search.widget.ZYAlbumSearchResultView;
import com.pelmenex.sdk.SHVRApp;
import com.pelmenex.sdk.common.SHVRResult;
import com.pelmenex.sdk.entity.search.SHVRSearchAlbumInfo;
import com.pelmenex.sdk.entity.search.SHVRSearchRelateType;
import com.pelmenex.sdk.entity.search.SHVRSearchResult;
import com.pelmenex.sdk.entity.search.SHVRSearchShowType;
import com.pelmenex.sdk.entity.search.SHVRSearchVideoInfo;
import com.tonicartos.superslim.LayoutManager;

import java.util.ArrayList;

public class SearchResultAdapter extends RecyclerView.Adapter{
    private Context context;
    private ArrayList<SHVRSearchAlbumInfo> albums;
    /**
     * The constructor never leaves this null; a successful searchWithFilters replaces it with the
     * list from the result.
     */
    private ArrayList<SHVRSearchVideoInfo> videos = new ArrayList<>();
    /**
     * Used only to build the filter row, which therefore always comes from this first result,
     * whatever filters are chosen later.
     */
    private SHVRSearchResult searchResult;
    /**
     * When true the footer shows final text instead of the loading indicator; loadFailed then
     * picks the failure text over the last-page text.
     */
    private boolean isEmpty = false;
    private int filterOne = 0;
    private int filterTwo = 0;
    private String keyword;
    /**
     * Last page whose videos are held; loadMore asks for pageIndex + 1 and only a non-empty page
     * moves this on.
     */
    private int pageIndex = 1;
    private boolean loading = false;
    private int relateType = SHVRSearchRelateType.RELATE_TYPE_RELATED;
    private boolean loadFailed = false;
    /**
     * Height given at construction, used to size the footer while there are no videos and isEmpty
     * is false.
     */
    private int viewHeight = 0;
    /**
     * Raised by each searchWithFilters call; every pending callback compares its captured copy
     * with this and returns early if a newer search has started.
     */
    private int searchGeneration = 0;

    /**
     * Filter row view made most recently by onCreateViewHolder; the footer reads its bounds to
     * size itself.
     */
    private SearchFilterView searchFilterView;

    public SearchResultAdapter(Context context, SHVRSearchResult searchResult, String keyword, int height) {
        this.context = context;
        this.searchResult = searchResult;
        this.albums = searchResult.getAlbums();
        this.videos = searchResult.getVideos() != null ? searchResult.getVideos() : new ArrayList<SHVRSearchVideoInfo>();

        // With no videos at first, isEmpty is true and loadFailed false, so the footer starts with
        // the last-page text.
        isEmpty = videos == null || videos.size() == 0;

        this.keyword = keyword;
        this.filterOne = 0;
        this.filterTwo = 0;
        pageIndex = 1;
        relateType = SHVRSearchRelateType.RELATE_TYPE_RELATED;

        viewHeight = height;
    }

    /**
     * Clearing both flags through setEmptyState also rebinds the list, so the footer switches to
     * the loading indicator before the request is sent.
     */
    private void startLoading() {
        loading = true;
        setEmptyState(false, false);
    }

    private void stopLoading() {
        loading = false;
    }

    public int getAlbumCount() {
        return albums != null ? albums.size() : 0;
    }

    public interface SearchDoneListener{
        void onDone();
    }

    /**
     * Restarts the search from page 1 with the given filters. relateType is kept and sent as the
     * relate type of every request. Videos are cleared at once, so only albums, the
     * filter row and the footer show until the result arrives. The listener is called only on
     * success.
     */
    public void searchWithFilters(String keyword, int filterOne, int filterTwo, int relateType, final SearchDoneListener listener) {
        this.filterOne = filterOne;
        this.filterTwo = filterTwo;
        this.relateType = relateType;
        this.keyword = keyword;
        pageIndex = 1;
        // Captured for the callback; a later searchWithFilters raises the counter, and this
        // request's answer is then ignored, as is that of any loadMore started before this call.
        final int generation = ++searchGeneration;

        startLoading();

        // With the videos gone and isEmpty false, onBindViewHolder stretches the footer to fill
        // the space under the filter row while the request is pending.
        videos.clear();
        notifyDataSetChanged();
        SHVRApp.getInstance().search(keyword, pageIndex, relateType,
                true, filterOne, filterTwo,
                new SHVRApp.SHVRGetSearchResultListener(){
                    @Override
                    public void onGetSearchResult(final SHVRSearchResult result, final SHVRResult response) {
                        super.onGetSearchResult(result, response);

                        // The answer is handled on the main thread, where the adapter and its
                        // views may be changed, half a second after it arrives.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // A newer search has started; its own callback clears the loading
                                // flag, so this one changes nothing.
                                if (generation != searchGeneration) {
                                    return;
                                }
                                stopLoading();

                                if (response.getState() == SHVRResult.SHVRResultState.SHVRResultState_Success) {
                                    // The field now points at the result's own list, so later
                                    // loadMore pages are appended to that list.
                                    videos =result.getVideos();

                                    SearchResultAdapter.this.notifyDataSetChanged();

                                    // An empty first page puts the last-page text in the footer;
                                    // the listener is still called.
                                    if (SearchResultAdapter.this.videos.size() == 0) {
                                        setEmptyState(true, false);
                                    }

                                    if (listener != null) {
                                        listener.onDone();
                                    }
                                } else {
                                    // Failure leaves the videos empty and puts the failure text in
                                    // the footer.
                                    setEmptyState(true, true);
                                }
                            }
                        }, 500);
                    }
                });
    }

    /**
     * Sets the footer's mode and rebinds all rows; (false, false) brings back the loading
     * indicator, (true, false) the last-page text, (true, true) the failure text.
     */
    public void setEmptyState(boolean empty, boolean failed) {
        isEmpty = empty;
        loadFailed = failed;

        notifyDataSetChanged();
    }

    public int getVideoCount() {
        return videos != null ? videos.size() : 0;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Does nothing while a load is pending; otherwise requests page pageIndex + 1 with the stored
     * keyword, filters and relate type.
     */
    public void loadMore() {
        if (!isLoading()) {
            startLoading();
            // Read, not raised: if searchWithFilters runs before this page returns, the counter
            // moves past this copy and the page is discarded.
            final int generation = searchGeneration;
            SHVRApp.getInstance().search(keyword, pageIndex + 1, relateType,
                    true, filterOne, filterTwo,
                    new SHVRApp.SHVRGetSearchResultListener(){
                        @Override
                        public void onGetSearchResult(final SHVRSearchResult result, final SHVRResult response) {
                            super.onGetSearchResult(result, response);

                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (generation != searchGeneration) {
                                        return;
                                    }
                                    // The page counter moves only for a successful non-empty page.
                                    // With pageIndex 2, a page 3 holding videos sets it to 3; an
                                    // empty or failed page 3 keeps it at 2, so the next loadMore
                                    // asks for page 3 again.
                                    boolean pageIncrease = true;

                                    if (response.getState() == SHVRResult.SHVRResultState.SHVRResultState_Success) {
                                        if (result.getVideos().size() > 0) {
                                            videos.addAll(result.getVideos());
                                            notifyDataSetChanged();
                                        } else{
                                            // An empty page is taken as the end, and the footer
                                            // switches to last-page text.
                                            setEmptyState(true, false);
                                            pageIncrease = false;
                                        }
                                    } else {
                                        setEmptyState(true, true);
                                        pageIncrease = false;
                                    }

                                    if (pageIncrease) {
                                        pageIndex += 1;
                                    }

                                    stopLoading();
                                }
                            }, 500);
                        }
                    });
        }
    }

    public int getFilterOne() {
        return filterOne;
    }

    public int getFilterTwo() {
        return filterTwo;
    }

    public int getRelateType() {
        return relateType;
    }

    @Override
    public int getItemCount() {
        // Albums, one filter row, the videos, one footer. With 2 albums and 3 videos there are 7
        // items: albums at 0 and 1, filter at 2, videos at 3 to 5, footer at 6.
        return getAlbumCount() + 1 + getVideoCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only album rows depend on their data; every other type follows from position alone, with
        // the filter row at getAlbumCount() and the footer at the last position.
        int viewType = -1;

        if (position < getAlbumCount()) {
            SHVRSearchAlbumInfo albumInfo = albums.get(position);

            if (albumInfo.getShowType() == SHVRSearchShowType.ShowType_TV) {
                viewType = 1;// 电视剧
            } else if (albumInfo.getCid() == 7) {
                viewType = 2;// 综艺节目
            } else {
                viewType = 3;// 电影
            }
        } else if (position == getAlbumCount()) {
            viewType = 4;// 筛选项
        } else if (position == getItemCount() - 1) {
            viewType = 6;// 滚动加载更多
        } else {
            viewType = 5;// 相关视频
        }

        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        // Every row is laid out by superslim's linear section manager.
        LayoutManager.LayoutParams lp = LayoutManager.LayoutParams.from(viewHolder.itemView.getLayoutParams());
        lp.setSlm(com.tonicartos.superslim.LinearSLM.ID);

        // The filter row, videos and footer form one section that starts at the filter row, which
        // is marked as that section's header just below.
        if (position >= getAlbumCount()) {
            lp.setFirstPosition(getAlbumCount());
        }
        if (position == getAlbumCount()) {
            lp.isHeader = true;
        }

        // The footer wraps its content except while there are no videos and isEmpty is false, when
        // it is given a fixed height.
        if (position == getItemCount() - 1) {
            lp.topMargin = 0;

            if (getVideoCount() == 0 && !isEmpty) {
                // Fills the view height below the filter row, minus the filter row's height once
                // more: viewHeight 1600 with the filter view at top 400 and bottom 600 gives 1600
                // - 600 - 200 = 800. searchFilterView must already have been created by
                // onCreateViewHolder.
                lp.height = viewHeight - searchFilterView.getBottom();
                lp.height -= (searchFilterView.getBottom() - searchFilterView.getTop());
            } else {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }

        viewHolder.itemView.setLayoutParams(lp);

        switch (viewType) {
            case 1:// 电视剧
                // Album rows are bound only while the position is inside the album list.
                if (position < albums.size()) {
                    ((AlbumHolder) viewHolder).albumView.updateView(albums.get(position));
                }
                break;
            case 2:// 综艺节目
                if (position < albums.size()) {
                    ((ZYAlbumHolder) viewHolder).zyAlbumView.updateView(albums.get(position));
                }
                break;
            case 3:// 电影
                if (position < albums.size()) {
                   ((MovieHolder) viewHolder).movieView.updateView(albums.get(position));
                }

                break;
            // The filter view gets the first search result together with the current filter and
            // relate type choices.
            case 4:// 筛选项
                ((SearchFilterHolder) viewHolder).filterView.initFilters(searchResult, filterOne, filterTwo, relateType);
                break;
            case 5:// 相关视频
                // Videos start one row after the filter row: with 2 albums, position 3 maps to
                // video 0.
                int index = position - 1 - getAlbumCount();
                if (index >= 0 && index < videos.size()) {
                    ((RelateVideoHolder) viewHolder).bind(videos.get(index));
                }
                break;
            case 6:// 底部文案
                // isEmpty chooses final text over the loading indicator, and loadFailed chooses
                // which final text.
                if (isEmpty) {
                    if (loadFailed) {
                        ((LoadingHolder) viewHolder).loadingView.showLastTips(context.getResources().getString(R.string.search_load_failed));
                    } else {
                        ((LoadingHolder) viewHolder).loadingView.showLastTips(context.getResources().getString(R.string.search_last_page));
                    }
                } else{
                    ((LoadingHolder) viewHolder).loadingView.showLoadingMore();
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder = null;

        // Type 6 still reaches its own case although it comes after default; any other type, 5
        // included, gets a related video row.
        switch (i) {
            case 1:// 电视剧
                AlbumSearchResultView albumSearchResultView = new AlbumSearchResultView(context);
                albumSearchResultView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new AlbumHolder(albumSearchResultView);
                break;
            case 2:// 综艺节目
                ZYAlbumSearchResultView zyAlbumSearchResultView = new ZYAlbumSearchResultView(context);
                zyAlbumSearchResultView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new ZYAlbumHolder(zyAlbumSearchResultView);
                break;
            case 3:// 电影
                MovieSearchResultView movieSearchResultView = new MovieSearchResultView(context);
                movieSearchResultView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new MovieHolder(movieSearchResultView);
                break;
            case 4:// 筛选项
                // Stored in the field so the footer can measure against it; a newer filter view
                // replaces the stored one.
                searchFilterView = new SearchFilterView(context);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                searchFilterView.setLayoutParams(lp);
                viewHolder = new SearchFilterHolder(searchFilterView);
                break;
            default:// 相关视频
                View view = LayoutInflater.from(context).inflate(
                        R.layout.layout_relate_video_item, viewGroup, false);
                viewHolder = new RelateVideoHolder(view);
                break;
            case 6:// 底部文案
                LoadingMoreView loadingMoreView = new LoadingMoreView(context);
                FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                loadingMoreView.setSize(context.getResources().getDimensionPixelSize(R.dimen.small_loading_anim_width),
                        context.getResources().getDimensionPixelSize(R.dimen.small_loading_anim_height));
                loadingMoreView.setLayoutParams(loadingParams);
                viewHolder = new LoadingHolder(loadingMoreView);
                break;
        }

        return viewHolder;
    }

    protected class AlbumHolder extends RecyclerView.ViewHolder {
        public AlbumSearchResultView albumView;

        public AlbumHolder(View itemView) {
            super(itemView);
            albumView = (AlbumSearchResultView) itemView;
        }
    }

    protected class ZYAlbumHolder extends RecyclerView.ViewHolder {
        public ZYAlbumSearchResultView zyAlbumView;

        public ZYAlbumHolder(View itemView) {
            super(itemView);

            zyAlbumView = (ZYAlbumSearchResultView) itemView;
        }
    }

    protected class MovieHolder extends RecyclerView.ViewHolder {
        public MovieSearchResultView movieView;

        public MovieHolder(View itemView) {
            super(itemView);

            movieView = (MovieSearchResultView) itemView;
        }
    }

    protected class SearchFilterHolder extends RecyclerView.ViewHolder {
        public SearchFilterView filterView;

        public SearchFilterHolder(View itemView) {
            super(itemView);

            filterView = (SearchFilterView) itemView;
        }
    }

    /**
     * Row for one related video: picture, name, duration, an optional corner mark and a vertical
     * list of meta strings; a tap plays the video in VR mode.
     */
    protected class RelateVideoHolder extends RecyclerView.ViewHolder {
        public RoundedImageView picView;
        public TextView nameView;
        public TextView durationView;
        public TextView cornerView;
        public RecyclerView metaView;
        private RelativeLayout container;

        public RelateVideoHolder(View itemView) {
            super(itemView);

            container = (RelativeLayout) itemView.findViewById(R.id.relate_container_ll);
            picView = (RoundedImageView) itemView.findViewById(R.id.relate_video_pic_riv);
            durationView = (TextView) itemView.findViewById(R.id.relate_video_duration_tv);
            nameView = (TextView) itemView.findViewById(R.id.relate_video_name_tv);
            metaView = (RecyclerView) itemView.findViewById(R.id.relate_video_metas_rv);
            cornerView = (TextView) itemView.findViewById(R.id.relate_corner_tv);

            // The inner meta list does not scroll by itself, so scrolling goes to the outer result
            // list.
            metaView.setNestedScrollingEnabled(false);
            metaView.setHasFixedSize(true);
            metaView.setLayoutManager(new LinearLayoutManager(context));
            // Every meta line gets the meta margin above it, and the first line also gets it
            // below.
            metaView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.set(0,
                                context.getResources().getDimensionPixelSize(R.dimen.search_video_meta_margin),
                                0,
                                context.getResources().getDimensionPixelSize(R.dimen.search_video_meta_margin));
                    } else {
                        outRect.set(0,
                                context.getResources().getDimensionPixelSize(R.dimen.search_video_meta_margin),
                                0,
                                0);
                    }
                }
            });
        }

        public void bind(final SHVRSearchVideoInfo video){
            durationView.setText(TimeUtils.getInstance().stringForTime(video.getTotalDuration()));
            nameView.setText(video.getVideoName());

            // The corner label is hidden when there is no corner mark, not just emptied, so a
            // recycled row drops the previous video's mark.
            if (!TextUtils.isEmpty(video.getCornerMark())) {
                cornerView.setVisibility(View.VISIBLE);
                cornerView.setText(video.getCornerMark());
            } else {
                cornerView.setVisibility(View.GONE);
            }

            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(video.getHorBigPic(), picView, ImageLoaderUtil.getDisplayOptions());
            // A new meta adapter per bind replaces the metas of whatever video the row showed
            // before.
            metaView.setAdapter(new VideoMetaAdapter(context, video.getMetas()));

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // VR videos open the VR media activity at once; any other video shows the VR
                    // mode tip and then starts VR playback 500 ms later on the main thread.
                    if (video.isVr()) {
                        // 打开VR模式视频
                        VRActLauncher.startVRMediaActivity(context, video.getVid(), video.getSite(), video.isVr());
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.vrmode_tips), Toast.LENGTH_SHORT).show();

                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 非VR视频，以VR模式播放
                                VRActLauncher.startPlayInVRMode(context, video.getVid(), video.getSite(), video.isVr());
                            }
                        }, 500);
                    }
                }
            });
        }
    }

    protected class LoadingHolder extends RecyclerView.ViewHolder {
        public LoadingMoreView loadingView;

        public LoadingHolder(View itemView) {
            super(itemView);

            loadingView = (LoadingMoreView) itemView;
        }
    }
}
