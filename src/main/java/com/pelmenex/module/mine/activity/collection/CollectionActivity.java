/*
 * Lists the user's favorites from SHVRFavorite page by page in a load-more RecyclerView. loadPage
 * asks for one page; on a non-empty success it appends the page to the adapter's items and records
 * its number, an empty page marks the end, and a failure leaves the page number unchanged.
 * Load-more callbacks from the adapter ask for page + 1. Deleting a row calls SHVRFavorite.remove
 * and drops the row locally on success. showToastOrEmpty switches to the empty view whenever the
 * list has no rows left.
 */
package com.pelmenex.module.mine.activity.collection;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmenex.R;
import com.pelmenex.common.base.EmptyViewHelper;
import com.pelmenex.common.base.VRBaseActivity;
import com.pelmenex.common.utils.ImageLoaderUtil;
import com.pelmenex.common.utils.SHVRToastUtil;
import com.pelmenex.common.utils.StringUtil;
import com.pelmenex.common.utils.VRActLauncher;
import com.pelmenex.common.widget.LoadMoreAdapter;
import com.pelmenex.sdk.SHVRFavorite;
import com.pelmenex.sdk.SHVRFavorite.SHVRFavoriteInfo;
import com.pelmenex.sdk.common.SHVRResult;
import com.pelmenex.sdk.common.SHVRResult.SHVRResultState;

import java.util.ArrayList;

/**
 * The signed-in user's favorites, paged as the list reaches its end. A tap plays the video; the
 * delete button of a row removes it from the favorites.
 */
public class CollectionActivity extends VRBaseActivity implements LoadMoreAdapter.LoadMoreListener {
    private CollectionAdapter adapter;
    private EmptyViewHelper emptyHelper;
    /**
     * Number of the last page loaded.
     */
    private int page;
    /**
     * Set once a page comes back empty; nothing here clears it, so hasMore stops asking for pages
     * after that.
     */
    private boolean noMoreData;

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        initToolbarDefault();
        setTitleResId(R.string.mine_collect);
        showLoadingAt(R.id.rv_collection);
        emptyHelper = new EmptyViewHelper((ViewStub) findViewById(R.id.vs_empty));

        adapter = new CollectionAdapter();
        adapter.setLoadMoreListener(this);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_collection);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter.getAdapter());

        showLoading();
        // Pages are numbered from 1, so the first load asks for page 1.
        loadPage(1);
    }

    /**
     * np is the page asked for; page is moved to it only when that page brings items, so a failed
     * request is retried with the same number. For example, with page 2 loaded, a failed page 3
     * leaves page at 2 and the next load-more asks for 3 again.
     */
    private void loadPage(final int np) {
        SHVRFavorite.getInstance().list(np, new SHVRFavorite.SHVRGetFavoriteListListener() {
            @Override
            public void onGetFavoriteList(ArrayList<SHVRFavoriteInfo> items, SHVRResult result) {
                super.onGetFavoriteList(items, result);
                hideLoading();
                // The load-more state is reset on every response, success or not, so the footer
                // can trigger again.
                adapter.resetLoadMoreState();
                if (result.getState() != SHVRResultState.SHVRResultState_Success) {
                    showToastOrEmpty(result.getDesc());
                } else if (items == null || items.isEmpty()) {
                    // 没有更多
                    noMoreData = true;
                    adapter.setNoMoreData(true);
                    showToastOrEmpty(null);
                } else {
                    page = np;
                    // New items are appended after the existing ones, keeping pages in the order
                    // they were loaded.
                    adapter.items.addAll(items);
                    adapter.refresh();
                }
            }
        });
    }

    /**
     * An empty list shows the empty view; otherwise a message, if any, is toasted.
     */
    private void showToastOrEmpty(String message) {
        // Decided by the data count: with no favorites the empty view replaces the list, so a
        // failed first load shows the empty view instead of a toast.
        if (adapter.getDataCount() == 0) {
            emptyHelper.showEmptyText(R.string.empty_collection, 0);
        } else if (!StringUtil.empty(message)) {
            SHVRToastUtil.showShortToast(this, message);
        }
    }

    private void remove(final SHVRFavoriteInfo info) {
        // The favorite is removed by its video id, passed as a string.
        SHVRFavorite.getInstance().remove(String.valueOf(info.getVid()), new SHVRFavorite.SHVRCommonListener() {
            @Override
            public void onSuccess(SHVRResult result) {
                super.onSuccess(result);
                if (result.getState() == SHVRResultState.SHVRResultState_Success) {
                    // The row is dropped locally only after the server accepts the removal;
                    // removing the last row then shows the empty view.
                    adapter.items.remove(info);
                    adapter.refresh();
                    showToastOrEmpty(null);
                } else {
                    SHVRToastUtil.showShortToast(CollectionActivity.this, R.string.toast_delete_failed_tip);
                }
            }
        });
    }

    /**
     * Asked when the whole list fits on screen, where no scroll can reach its end: the next page is
     * asked for here, until one comes back empty.
     */
    @Override
    public boolean hasMore() {
        if (!noMoreData) {
            onLoadMore();
        }
        return !noMoreData;
    }

    @Override
    public void onLoadMore() {
        // page starts at 0, so a load-more after a failed first page still asks for page 1.
        loadPage(page + 1);
    }

    private static class CollectionViewHolder extends RecyclerView.ViewHolder {
        private ImageView cover;
        private TextView nameText;
        private TextView timeText;
        private View deleteView;

        public CollectionViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_collection_cover);
            nameText = (TextView) itemView.findViewById(R.id.tv_collection_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_collection_time);
            deleteView = itemView.findViewById(R.id.tv_collection_delete);
        }
    }

    private class CollectionAdapter extends LoadMoreAdapter<CollectionViewHolder> {
        /**
         * The activity reads and changes this list directly in loadPage and remove, then calls
         * refresh.
         */
        private ArrayList<SHVRFavoriteInfo> items = new ArrayList<>();

        @Override
        public CollectionViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new CollectionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection, parent, false));
        }

        @Override
        public void onBindItemViewHolder(CollectionViewHolder holder, int position) {
            final SHVRFavoriteInfo info = items.get(position);
            ImageLoader.getInstance().displayImage(info.getPic_url(), holder.cover, ImageLoaderUtil.getWatchPlayOptions());
            holder.nameText.setText(StringUtil.string(info.getTitle()));
            holder.timeText.setText(StringUtil.formatVideoTime(info.getDuration()));
            // Listeners are set on every bind so a recycled row opens or removes the favorite it
            // now shows, not an earlier one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VRActLauncher.startVRMediaActivity(CollectionActivity.this, info.getVid(), info.getSite(), info.isVR());
                }
            });
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remove(info);
                }
            });
        }

        @Override
        public int getDataCount() {
            // This count drives the empty check in showToastOrEmpty.
            return items.size();
        }
    }
}
