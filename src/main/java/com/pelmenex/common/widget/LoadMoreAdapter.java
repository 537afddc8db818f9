/*
 * Wraps subclass data in an inner RecyclerView.Adapter that appends one LoadingMoreView footer row
 * and drives paged loading through a LoadMoreListener. Subclasses supply the data count, item
 * types, and holder creation and binding; callers attach getAdapter() to a RecyclerView. The first
 * holder creation registers two listeners. A scroll listener calls onLoadMore when scrolling stops
 * with the footer visible, and a layout listener checks once per refresh whether all rows fit on
 * screen. A loading flag blocks repeat requests until resetLoadMoreState or a change through
 * setNoMoreData clears it.
 */
package com.pelmenex.common.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.pelmenex.R;
import com.pelmenex.module.search.widget.LoadingMoreView;

/**
 * LoadMoreAdapter
 */
public abstract class LoadMoreAdapter<VH extends RecyclerView.ViewHolder> {
    /**
     * Registered on the RecyclerView's view tree; its check runs at most once per refresh, gated
     * by checked.
     */
    private class AutoLoadListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private View anchorView;
        private boolean checked;

        public AutoLoadListener(View anchorView) {
            this.anchorView = anchorView;
        }

        @Override
        public void onGlobalLayout() {
            // noMoreData is decided only when position 0 and the footer are both visible, meaning
            // the whole list fits and no scroll will reach the end trigger. It becomes true if
            // there is no listener or hasMore returns false, and false otherwise. Either way
            // checked is then set, so later layouts skip the check until refresh.
            if (!noMoreData
                    && !checked
                    && layoutManager != null
                    && adapter.getItemCount() > 0
                    ) {// 初始化或者刷新数据的时候检查一次是否需要设置 no more data
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                int count = adapter.getItemCount();
                if (count > 0) {
                    if (lastVisiblePosition == count - 1 && firstVisiblePosition == 0) {
                        if (loadMoreListener != null ? !loadMoreListener.hasMore() : true) {
                            setNoMoreData(true);
                        } else {
                            setNoMoreData(false);
                        }
                    }
                }
                checked = true;
            }
        }
    }

    public interface LoadMoreListener {
        boolean hasMore();

        void onLoadMore();
    }

    /**
     * 暂时只处理底部加载的情况
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Set when onLoadMore is called. While it is true, no further request is made.
         */
        private boolean loading;
        private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                // Only the idle state is acted on, so a request fires after the scroll settles
                // rather than on every step. It fires when the last visible position is the
                // footer's: with 5 data rows getItemCount is 6, and the footer is position 5.
                case RecyclerView.SCROLL_STATE_IDLE:
                    if (!noMoreData) {
                        if (!loading) {
                            if (loadMoreListener != null && adapter.getItemCount() > 0) {
                                // Falls back to the RecyclerView's own manager if holder creation
                                // did not capture one. Only LinearLayoutManager and its subclasses
                                // are used; any other manager leaves load-more inactive.
                                if (layoutManager == null) {
                                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                                    if (lm instanceof LinearLayoutManager) {
                                        layoutManager = (LinearLayoutManager) lm;
                                    }
                                }
                                if (layoutManager != null) {
                                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                                    int lastItemCount = adapter.getItemCount();
                                    if (lastPosition == lastItemCount - 1) { // arriving to the end
                                        loading = true;
                                        loadMoreListener.onLoadMore();
                                    }
                                }
                            }
                        }
                    }
                    break;
            }

            this.scrollState = newState;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }

    /**
     * For data rows, this outer holder carries the subclass holder's itemView and keeps the
     * subclass holder in item for binding; for the footer, item stays null.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private VH item;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        public void setItem(VH item) {
            this.item = item;
        }
    }

    /**
     * View type reserved for the footer; getItemType must not return it.
     */
    private final int loadingViewType = 1213;

    private RecyclerView.Adapter<ItemViewHolder> adapter;

    private LoadMoreListener loadMoreListener;
    private ScrollListener scrollListener = null;
    private AutoLoadListener autoLoadListener;

    // only for judge first and last visible position
    private LinearLayoutManager layoutManager;

    private boolean noMoreData;

    public LoadMoreAdapter() {
        adapter = new RecyclerView.Adapter() {

            public ItemViewHolder createHolder(ViewGroup parent, int viewType) {
                // Listeners are attached here, the first point where the adapter sees its
                // RecyclerView. Each is added at most once per LoadMoreAdapter, so they stay on
                // the first RecyclerView that created holders.
                if (scrollListener == null && parent instanceof RecyclerView) {
                    scrollListener = new ScrollListener();
                    ((RecyclerView) parent).addOnScrollListener(scrollListener);
                }
                if (autoLoadListener == null) {
                    autoLoadListener = new AutoLoadListener(parent);
                    parent.getViewTreeObserver().addOnGlobalLayoutListener(autoLoadListener);
                }
                if (layoutManager == null && parent instanceof RecyclerView) {
                    RecyclerView.LayoutManager lm = ((RecyclerView) parent).getLayoutManager();
                    if (lm instanceof LinearLayoutManager) {
                        layoutManager = (LinearLayoutManager) lm;
                    }
                }

                ItemViewHolder holder;
                if (viewType == loadingViewType) {
                    Context context = parent.getContext();
                    LoadingMoreView v = new LoadingMoreView(context);
                    // The footer spans the full width and wraps its height, with the animation
                    // sized from the small_loading_anim dimensions.
                    ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    v.setSize(context.getResources().getDimensionPixelSize(R.dimen.small_loading_anim_width),
                            context.getResources().getDimensionPixelSize(R.dimen.small_loading_anim_height));
                    v.setLayoutParams(params);

                    holder = new ItemViewHolder(v);
                } else {
                    VH itemHolder = onCreateItemViewHolder(parent, viewType);
                    holder = new ItemViewHolder(itemHolder.itemView);
                    holder.setItem(itemHolder);
                }

                return holder;
            }

            public void bindHolder(ItemViewHolder holder, int position) {
                // The last position is always the footer; every other position goes unchanged to
                // onBindItemViewHolder.
                if (position == getItemCount() - 1) {
                    if (holder.itemView instanceof LoadingMoreView) {
                        showFooter((LoadingMoreView) holder.itemView);
                    }
                } else {
                    onBindItemViewHolder(holder.item, position);
                }
            }

            @Override
            public int getItemCount() {
                int dataSize = getDataCount();
                // An empty data set shows no footer at all. Otherwise there is one extra row, so
                // 10 data items give 11 rows.
                return dataSize == 0 ? 0 : dataSize + 1;
            }

            @Override
            public int getItemViewType(int position) {
                int type;
                if (position == getItemCount() - 1) { // get loading more view
                    type = loadingViewType;
                } else {
                    type = getItemType(position);
                    // A subclass returning the reserved footer type for a data row causes an
                    // IllegalArgumentException here.
                    if (type == loadingViewType) {
                        throw new IllegalArgumentException("view type " + loadingViewType + " cannot use");
                    }
                }
                return type;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindHolder((ItemViewHolder) holder, position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createHolder(parent, viewType);
            }

        };
    }

    /**
     * The footer's look follows noMoreData, both when it is bound and whenever setNoMoreData
     * changes the flag.
     */
    private void showFooter(LoadingMoreView lmv) {
        if (this.noMoreData) {
            lmv.showLastTips(null);
        } else {
            lmv.showLoadingMore();
        }
    }

    /**
     * By default every data row gets type 0; override this to use several row layouts.
     */
    public int getItemType(int position) {
        return 0;
    }

    public abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    /**
     * Call this after a page finishes loading, so the next idle scroll at the end can request
     * again.
     */
    public void resetLoadMoreState() {
        if (scrollListener != null) {
            scrollListener.loading = false;
        }
    }

    public abstract void onBindItemViewHolder(VH holder, int position);

    public void setLoadMoreListener(LoadMoreListener l) {
        this.loadMoreListener = l;
    }

    /**
     * Calls that do not change the flag are ignored. A change clears the loading flag and updates
     * the footer only if it is the last visible view, without notifying the adapter.
     */
    public void setNoMoreData(boolean noMoreData) {
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            if (scrollListener != null) {
                scrollListener.loading = false;
            }
            if (layoutManager != null) {
                int position = layoutManager.findLastVisibleItemPosition();
                View view = layoutManager.findViewByPosition(position);
                if (view != null && view instanceof LoadingMoreView) {
                    showFooter((LoadingMoreView) view);
                }
            }
        }
    }

    /**
     * Rebinds every row and re-arms the one-time fit-on-screen check for the next layout pass.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
        if (autoLoadListener != null) {
            autoLoadListener.checked = false;
        }
    }

    public abstract int getDataCount();

    /**
     * This inner adapter, not the LoadMoreAdapter itself, is what gets set on the RecyclerView.
     */
    public RecyclerView.Adapter<ItemViewHolder> getAdapter() {
        return adapter;
    }
}
