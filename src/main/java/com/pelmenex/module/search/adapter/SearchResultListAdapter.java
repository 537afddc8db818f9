/*
 * Feeds one RecyclerView with a sectioned search result list: album rows first, then one filter
 * row, then video rows, then one load-more footer row, so the item count is albums + videos + 2.
 * getItemViewType maps a position to a row kind, onCreateViewHolder builds the matching view, and
 * onBindViewHolder fills it and sets SuperSLiM section params. reloadVideoData and loadMore fetch
 * videos through SHVRApp search and handle each reply on the main thread 500 ms later. They share
 * the page number, the filter values p1/p2, the relate type and the loading and last-page flags,
 * and a reload counter lets replies from superseded requests be dropped.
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
import com.nostra13.universalimageloader.core.ImageLoader;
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
import com.pelmenex.sdk.entity.search.SHVRSearchResult;
import com.pelmenex.sdk.entity.search.SHVRSearchShowType;
import com.pelmenex.sdk.entity.search.SHVRSearchVideoInfo;
import com.tonicartos.superslim.LayoutManager;
import com.tonicartos.superslim.LinearSLM;

import java.util.ArrayList;

public class SearchResultListAdapter extends RecyclerView.Adapter {

    /**
     * Row kinds returned by getItemViewType; VIDEO rows have no case of their own in
     * onCreateViewHolder and are built by its default branch.
     */
    public static final int SEARCH_ITEM_VIEW_TYPE_ALBUM = 1;
    public static final int SEARCH_ITEM_VIEW_TYPE_ZYALBUM = 2;
    public static final int SEARCH_ITEM_VIEW_TYPE_MOVIE = 3;
    public static final int SEARCH_ITEM_VIEW_TYPE_FILTER= 4;
    public static final int SEARCH_ITEM_VIEW_TYPE_VIDEO = 5;
    public static final int SEARCH_ITEM_VIEW_TYPE_LOAD_MORE= 6;

    private Context mContext;
    /**
     * Whole initial result, handed to the filter row's initFilters together with p1, p2 and the
     * relate type on every bind.
     */
    private SHVRSearchResult mSearchResult;
    /**
     * Album rows, fixed at construction; neither reloadVideoData nor loadMore changes them.
     */
    private ArrayList<SHVRSearchAlbumInfo> mAlbumResults;
    /**
     * Video rows: cleared and then replaced by reloadVideoData, appended to by loadMore.
     */
    private ArrayList<SHVRSearchVideoInfo> mVideoResults = new ArrayList<>();
    /**
     * Set when the filter row's view is created; its bounds size the footer when there are no
     * videos yet.
     */
    private SearchFilterView mFilterView;
    /**
     * When true the footer shows an end-of-list or failure tip instead of the loading spinner.
     */
    private boolean isLastPage = false;
    /**
     * Filter values sent with every search request; only reloadVideoData changes them after
     * construction.
     */
    private int p1 = 0;
    private int p2 = 0;
    /**
     * Last page merged into mVideoResults; loadMore asks for the page after it.
     */
    private int currentPage = 1;
    /**
     * Keeps loadMore from starting a second request; set by startLoading, cleared by endLoading.
     */
    private boolean isLoading = false;
    private String keyword;
    private int mRelateType = 1;
    /**
     * Together with isLastPage, picks the failure tip over the last-page tip in the footer.
     */
    private boolean loadError = false;
    private int screenHeight;
    /**
     * Bumped by each reloadVideoData; a reply whose captured value differs from it is stale and
     * ignored.
     */
    private int mReloadSeq = 0;

    /**
     * Takes albums and the first video page from the initial result and starts on page 1 with
     * relate type 1; an empty or absent first video page means isLastPage starts true, so the
     * footer shows the end tip instead of the spinner.
     */
    public SearchResultListAdapter(Context context, SHVRSearchResult data, String keyword, int screenHeight) {
        this.mContext = context;
        this.mSearchResult = data;
        this.mAlbumResults = data.getAlbums();
        this.mVideoResults = data.getVideos() != null ? data.getVideos() : new ArrayList<SHVRSearchVideoInfo>();
        this.isLastPage = (this.mVideoResults == null || this.mVideoResults.size() == 0);
        this.keyword = keyword;
        this.p1= 0;
        this.p2 = 0;
        this.currentPage = 1;
        this.mRelateType = 1;
        this.screenHeight = screenHeight;
    }

    /**
     * Builds the view for a row kind; album, ZY and movie rows get RecyclerView layout params,
     * filter and footer rows get FrameLayout params, all full width with wrapped height.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case SEARCH_ITEM_VIEW_TYPE_ALBUM: {
                AlbumSearchResultView albumView = new AlbumSearchResultView(mContext);
                RecyclerView.LayoutParams albumLayoutParams = new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                albumView.setLayoutParams(albumLayoutParams);
                viewHolder = new SearchResultAlbumViewHolder(albumView);
            }
            break;

            case SEARCH_ITEM_VIEW_TYPE_ZYALBUM: {
                ZYAlbumSearchResultView zyView = new ZYAlbumSearchResultView(mContext);
                RecyclerView.LayoutParams zyLayoutParams = new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                zyView.setLayoutParams(zyLayoutParams);
                viewHolder = new SearchResultZYAlbumViewHolder(zyView);
            }
            break;

            case SEARCH_ITEM_VIEW_TYPE_MOVIE: {
                MovieSearchResultView movieView = new MovieSearchResultView(mContext);
                RecyclerView.LayoutParams movieLayoutParams = new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                movieView.setLayoutParams(movieLayoutParams);
                viewHolder = new SearchResultMovieViewHolder(movieView);
            }
            break;

            case SEARCH_ITEM_VIEW_TYPE_FILTER: {
                // Kept in a field because onBindViewHolder reads this view's bounds to size the
                // footer.
                mFilterView = new SearchFilterView(mContext);
                FrameLayout.LayoutParams filterLayoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mFilterView.setLayoutParams(filterLayoutParams);
                viewHolder = new SearchFilterViewHolder(mFilterView);
            }
            break;

            case SEARCH_ITEM_VIEW_TYPE_LOAD_MORE: {
                LoadingMoreView loadMoreView = new LoadingMoreView(mContext);
                FrameLayout.LayoutParams loadLayoutParam = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The loading animation is sized from dimension resources before the view is
                // attached.
                loadMoreView.setSize(mContext.getResources().getDimensionPixelSize(R.dimen.small_loading_anim_width),
                        mContext.getResources().getDimensionPixelSize(R.dimen.small_loading_anim_height));
                loadMoreView.setLayoutParams(loadLayoutParam);
                viewHolder = new SearchLoadMoreViewHolder(loadMoreView);
            }
            break;

            default: {
                // VIDEO rows, and any other unmatched type, use the inflated related-video layout.
                viewHolder = new SearchResultVideoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_relate_video_item, parent, false));
            }
            break;
        }

        return viewHolder;
    }

    /**
     * Sets SuperSLiM layout params on every row, then fills the row by its kind. Rows from the
     * filter row onward form one linear section starting at the album count, with the filter row
     * as its header; e.g. with 2 albums, positions 2 and up get first position 2 and position 2 is
     * the header.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = this.getItemViewType(position);
        final LayoutManager.LayoutParams sectionLayoutParams = LayoutManager.LayoutParams.from(holder.itemView.getLayoutParams());
        sectionLayoutParams.setSlm(LinearSLM.ID);

        if (position >= getAlbumCount()) {
            sectionLayoutParams.setFirstPosition(getAlbumCount());
        }
        if (position == getAlbumCount()) {
            sectionLayoutParams.isHeader = true;
        }

        // Only the footer, which is always the last position.
        if (position == this.getItemCount() - 1) {
            //重设最后一条的margin
            sectionLayoutParams.topMargin = 0;

            // With no videos yet and more pages expected, the footer is stretched to screen height
            // minus the filter row's bottom minus its height, e.g. 1920 − 800 − (800 − 600) = 920
            // px; otherwise it wraps its content.
            if (getVideoCount() == 0 && !isLastPage) {
                sectionLayoutParams.height = screenHeight - mFilterView.getBottom();
                sectionLayoutParams.height = sectionLayoutParams.height - (mFilterView.getBottom() - mFilterView.getTop());
            } else {
                sectionLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }

        holder.itemView.setLayoutParams(sectionLayoutParams);

        switch (viewType) {
            case SEARCH_ITEM_VIEW_TYPE_ALBUM: {
                // Album row kinds index mAlbumResults directly because albums occupy positions 0
                // to album count − 1.
                if (position < mAlbumResults.size()) {
                    SearchResultAlbumViewHolder albumViewHolder = (SearchResultAlbumViewHolder)holder;
                    albumViewHolder.resultView.updateView(mAlbumResults.get(position));
                }
            }
            break;

            case SEARCH_ITEM_VIEW_TYPE_ZYALBUM: {
                if (position < mAlbumResults.size()) {
                    SearchResultZYAlbumViewHolder zyViewHolder = (SearchResultZYAlbumViewHolder)holder;
                    zyViewHolder.resultView.updateView(mAlbumResults.get(position));
                }
            }
            break;

            case SEARCH_ITEM_VIEW_TYPE_MOVIE: {
                if (position < mAlbumResults.size()) {
                    SearchResultMovieViewHolder movieViewHolder = (SearchResultMovieViewHolder)holder;
                    movieViewHolder.resultView.updateView(mAlbumResults.get(position));
                }
            }
            break;

            case SEARCH_ITEM_VIEW_TYPE_FILTER: {
                SearchFilterViewHolder filterViewHolder = (SearchFilterViewHolder)holder;
                filterViewHolder.resultView.initFilters(this.mSearchResult, p1, p2, mRelateType);
            }
            break;

            case SEARCH_ITEM_VIEW_TYPE_VIDEO: {
                // Skips the albums and the filter row: with 2 albums, position 3 maps to video 0.
                int videoIndex = position - 1 - getAlbumCount();
                if (videoIndex >= 0 && videoIndex < mVideoResults.size()) {
                    SearchResultVideoViewHolder videoViewHolder = (SearchResultVideoViewHolder)holder;
                    videoViewHolder.updateView(mVideoResults.get(videoIndex));
                }
            }
            break;

            case SEARCH_ITEM_VIEW_TYPE_LOAD_MORE: {
                // The footer shows the spinner while more pages may come; otherwise the failure
                // tip if the last load failed, else the last-page tip.
                if (isLastPage) {
                    if (loadError) {
                        SearchLoadMoreViewHolder loadViewHolder = (SearchLoadMoreViewHolder)holder;
                        loadViewHolder.resultView.showLastTips(mContext.getResources().getString(R.string.search_load_failed));
                    } else {
                        SearchLoadMoreViewHolder loadViewHolder = (SearchLoadMoreViewHolder)holder;
                        loadViewHolder.resultView.showLastTips(mContext.getResources().getString(R.string.search_last_page));
                    }
                } else {
                    SearchLoadMoreViewHolder loadViewHolder = (SearchLoadMoreViewHolder)holder;
                    loadViewHolder.resultView.showLoadingMore();
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * Albums are split by show type and cid: the TV show type gives the album row, otherwise cid 7
     * gives the ZY row and any other cid the movie row. The position equal to the album count is
     * the filter row, the last position is the footer, and the rest are videos; e.g. with 2 albums
     * and 3 videos: 0–1 albums, 2 filter, 3–5 videos, 6 footer.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;

        if (position < getAlbumCount()) {
            SHVRSearchAlbumInfo entity = mAlbumResults.get(position);
            if (entity.getShowType() == SHVRSearchShowType.ShowType_TV) {
                viewType = SEARCH_ITEM_VIEW_TYPE_ALBUM;
            } else {
                if (entity.getCid() == 7) {
                    //综艺专辑视图
                    viewType = SEARCH_ITEM_VIEW_TYPE_ZYALBUM;
                } else {
                    //普通专辑视图
                    viewType = SEARCH_ITEM_VIEW_TYPE_MOVIE;
                }
            }
        } else if (position == getAlbumCount()) {
            viewType = SEARCH_ITEM_VIEW_TYPE_FILTER;
        } else if (position == getItemCount() - 1) {
            viewType = SEARCH_ITEM_VIEW_TYPE_LOAD_MORE;
        } else {
            viewType = SEARCH_ITEM_VIEW_TYPE_VIDEO;
        }

        return viewType;
    }

    /**
     * A null album list counts as zero rows.
     */
    public int getAlbumCount() {
        return mAlbumResults != null ? mAlbumResults.size() : 0;
    }

    public int getVideoCount() {
        return mVideoResults != null ? mVideoResults.size() : 0;
    }

    /**
     * One extra for the filter row and one for the footer, so the count is at least 2 even with no
     * results.
     */
    @Override
    public int getItemCount() {
        return getAlbumCount() + 1 + getVideoCount() + 1;
    }

    /**
     * Stores the footer state and redraws the whole list; called with (false, false) when loading
     * starts and with isLastPage true when a load returns nothing or fails.
     */
    public void showLoadingView(boolean isLastPage, boolean error) {
        this.isLastPage = isLastPage;
        this.loadError = error;
        notifyDataSetChanged();
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Restarts the video list for a new keyword and filters: stores them, resets to page 1, bumps
     * the reload counter, shows the spinner and empties the current videos before requesting page
     * 1. On success the reply replaces the video list, an empty reply marks the last page, and the
     * listener is called; on failure the footer shows the failure tip and the listener is not
     * called.
     */
    public void reloadVideoData(String keyword, int p1, int p2, int relateType, final OnReloadVideoListener listener) {
        this.p1 = p1;
        this.p2 = p2;
        this.mRelateType = relateType;
        this.keyword = keyword;
        currentPage = 1;
        // Captured by the callback below; any later reload makes this value stale.
        final int seq = ++mReloadSeq;
        startLoading();
        mVideoResults.clear();
        // Redraws right away so old videos disappear while the request is in flight.
        notifyDataSetChanged();

        // 结果延迟500毫秒后在主线程处理
        SHVRApp.getInstance().search(keyword, currentPage, mRelateType, true, p1, p2, new SHVRApp.SHVRGetSearchResultListener() {
            @Override
            public void onGetSearchResult(final SHVRSearchResult searchResult, final SHVRResult result) {
                super.onGetSearchResult(searchResult, result);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A newer reload has started; this reply must not overwrite its data or
                        // its loading state.
                        if (seq != mReloadSeq) {
                            return;
                        }
                        endLoading();
                        if (result.getState() == SHVRResult.SHVRResultState.SHVRResultState_Success) {
                            mVideoResults = searchResult.getVideos();
                            notifyDataSetChanged();

                            if (mVideoResults.size() == 0) {
                                showLoadingView(true, false);
                            }

                            if (listener != null) {
                                listener.onReloadComplete();
                            }
                        } else {
                            showLoadingView(true, true);
                        }
                    }
                }, 500);
            }
        });
    }

    /**
     * Requests page currentPage + 1 with the current keyword and filters, and does nothing while a
     * load is running. A non-empty success appends the videos and advances currentPage; an empty
     * success marks the last page, a failure marks it with the failure tip, and in both cases
     * currentPage stays, e.g. after pages 1 and 2 the next call asks for page 3 again.
     */
    public void loadMore() {
        if (!isLoading) {
            startLoading();
            // Not incremented here; a reload started before this reply arrives changes mReloadSeq
            // and voids the page.
            final int seq = mReloadSeq;
            SHVRApp.getInstance().search(keyword, currentPage + 1, mRelateType, true, p1, p2, new SHVRApp.SHVRGetSearchResultListener() {
                @Override
                public void onGetSearchResult(final SHVRSearchResult searchResult, final SHVRResult result) {
                    super.onGetSearchResult(searchResult, result);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A page fetched before a newer reload is dropped, leaving the loading
                            // flag as that reload set it.
                            if (seq != mReloadSeq) {
                                return;
                            }
                            boolean isSuccess = true;
                            if (result.getState() == SHVRResult.SHVRResultState.SHVRResultState_Success) {
                                if (searchResult.getVideos().size() > 0) {
                                    mVideoResults.addAll(searchResult.getVideos());
                                    notifyDataSetChanged();
                                } else {
                                    isSuccess = false;
                                    showLoadingView(true, false);
                                }
                            } else {
                                isSuccess = false;
                                showLoadingView(true, true);
                            }

                            // The page number moves only when rows were actually added, so a
                            // failed page is requested again next time.
                            if (isSuccess) {
                                currentPage++;
                            }
                            endLoading();
                        }
                    }, 500);
                }
            });
        }
    }

    /**
     * Marks a load in progress and switches the footer to the spinner, clearing any earlier
     * last-page or error state.
     */
    private void startLoading() {
        isLoading = true;
        showLoadingView(false, false);
    }

    /**
     * Clears only the flag; footer state is set separately through showLoadingView.
     */
    private void endLoading() {
        isLoading = false;
    }

    /**
     * Filter values and relate type as last set by reloadVideoData, or the constructor defaults.
     */
    public int getP1() {
        return this.p1;
    }

    public int getP2() {
        return this.p2;
    }

    public int getRelateType() {
        return this.mRelateType;
    }

    /**
     * Called after a successful reload, once the new videos are in the adapter.
     */
    public interface OnReloadVideoListener {
        public void onReloadComplete();
    }

    /*************************************搜索结果列表的专辑视图****************************************/
    protected class SearchResultAlbumViewHolder extends RecyclerView.ViewHolder {
        /**
         * The item view is the album widget itself, so it is cast rather than looked up.
         */
        public AlbumSearchResultView resultView;

        public SearchResultAlbumViewHolder(View itemView) {
            super(itemView);
            resultView = (AlbumSearchResultView)itemView;
        }
    }

    /**
     * Holder for ZY album rows; its item view is the widget itself.
     */
    protected class SearchResultZYAlbumViewHolder extends RecyclerView.ViewHolder {
        public ZYAlbumSearchResultView resultView;

        public SearchResultZYAlbumViewHolder(View itemView) {
            super(itemView);
            resultView = (ZYAlbumSearchResultView)itemView;
        }
    }

    protected class SearchResultMovieViewHolder extends RecyclerView.ViewHolder {
        public MovieSearchResultView resultView;
        public SearchResultMovieViewHolder(View itemView) {
            super(itemView);
            resultView = (MovieSearchResultView)itemView;
        }
    }

    /**
     * Holder for the filter row; initFilters is called on it at each bind.
     */
    protected class SearchFilterViewHolder extends RecyclerView.ViewHolder {
        public SearchFilterView resultView;

        public SearchFilterViewHolder(View itemView) {
            super(itemView);
            resultView = (SearchFilterView)itemView;
        }
    }

    /**
     * Holds the related-video row's child views and a nested list of meta text lines.
     */
    protected class SearchResultVideoViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout relateContainer;
        public RoundedImageView imageView;
        public TextView durationView;
        public TextView nameView;
        public RecyclerView metasView;
        public TextView cornerView;

        public SearchResultVideoViewHolder(View itemView) {
            super(itemView);
            relateContainer = (RelativeLayout)itemView.findViewById(R.id.relate_container_ll);
            imageView = (RoundedImageView)itemView.findViewById(R.id.relate_video_pic_riv);
            durationView = (TextView)itemView.findViewById(R.id.relate_video_duration_tv);
            nameView = (TextView)itemView.findViewById(R.id.relate_video_name_tv);
            metasView = (RecyclerView)itemView.findViewById(R.id.relate_video_metas_rv);
            cornerView = (TextView)itemView.findViewById(R.id.relate_corner_tv);

            // The meta list does not scroll on its own, so scrolling stays with the outer list.
            metasView.setNestedScrollingEnabled(false);
            metasView.setHasFixedSize(true);
            metasView.setLayoutManager(new LinearLayoutManager(mContext));
            // Every meta line gets the meta margin above it and the first also gets one below, so
            // the first two lines are separated by two margins and later lines by one.
            metasView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int position = parent.getChildAdapterPosition(view);
                    if (position == 0) {
                        outRect.set(0,
                                mContext.getResources().getDimensionPixelSize(R.dimen.search_video_meta_margin),
                                0,
                                mContext.getResources().getDimensionPixelSize(R.dimen.search_video_meta_margin));
                    } else {
                        outRect.set(0, mContext.getResources().getDimensionPixelSize(R.dimen.search_video_meta_margin), 0, 0);
                    }
                }
            });
        }

        /**
         * Fills the row from one video: duration text, name, the corner mark only when non-empty,
         * the horizontal picture, and a new meta adapter each bind; the click listener is also
         * replaced each bind so it acts on this video.
         */
        public void updateView(final SHVRSearchVideoInfo videoInfo) {
            durationView.setText(TimeUtils.getInstance().stringForTime(videoInfo.getTotalDuration()));
            nameView.setText(videoInfo.getVideoName());
            if (!TextUtils.isEmpty(videoInfo.getCornerMark())) {
                cornerView.setVisibility(View.VISIBLE);
                cornerView.setText(videoInfo.getCornerMark());
            } else {
                cornerView.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage(videoInfo.getHorBigPic(), imageView, ImageLoaderUtil.getDisplayOptions());
            metasView.setAdapter(new SearchVideoMetaAdapter(mContext, videoInfo.getMetas()));

            relateContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // VR videos open the VR media screen at once; others show a tip and start
                    // playback in VR mode 500 ms later.
                    if (videoInfo.isVr()) {
                        VRActLauncher.startVRMediaActivity(mContext, videoInfo.getVid(), videoInfo.getSite(), videoInfo.isVr());
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.vrmode_tips), Toast.LENGTH_SHORT).show();
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                VRActLauncher.startPlayInVRMode(mContext, videoInfo.getVid(), videoInfo.getSite(), videoInfo.isVr());
                            }
                        }, 500);
                    }
                }
            });
        }
    }

    /**
     * Holder for the footer row; its item view is the loading widget itself.
     */
    protected class SearchLoadMoreViewHolder extends RecyclerView.ViewHolder {
        public LoadingMoreView resultView;
        public SearchLoadMoreViewHolder(View itemView) {
            super(itemView);
            resultView = (LoadingMoreView)itemView;
        }
    }
}
