/*
 * Shows the live list in a pull-to-refresh RecyclerView and loads it through SHVRHome.getLiveList
 * on every start, on each pull and on retry from the empty view. getLiveList may return a list at
 * once, which is shown immediately. It later reports through its listener, whose result decides
 * between showing the new list, showing the empty view, or keeping the old rows with a failure
 * notice. The adapter is created with the first list shown and reused after that.
 */
package com.pelmenex.module.live.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.pelmenex.R;
import com.pelmenex.common.base.EmptyViewHelper;
import com.pelmenex.common.base.MainFragment;
import com.pelmenex.common.widget.PullToRefreshHeaderView;
import com.pelmenex.module.live.adapter.LiveAdapter;
import com.pelmenex.sdk.SHVRHome;
import com.pelmenex.sdk.common.SHVRResult;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class LiveFragment extends MainFragment implements EmptyViewHelper.RetryListener {

    private EmptyViewHelper emptyController;
    private RecyclerView recyclerView;
    private LiveAdapter adapter;
    /**
     * The list last passed to showVideos. The failure branch checks it to decide whether anything
     * is already on screen.
     */
    private ArrayList<SHVRHome.SHVRVideoItem> videos;
    private PtrFrameLayout refreshLayout;

    /**
     * Creates and attaches the adapter on the first call; later calls only hand the new list to
     * the existing adapter.
     */
    private void showVideos(ArrayList<SHVRHome.SHVRVideoItem> videos) {
        this.videos = videos;
        if (this.adapter == null) {
            this.adapter = new LiveAdapter(getContext(), this.videos);
            this.recyclerView.setAdapter(this.adapter);
        } else {
            this.adapter.setVideos(this.videos);
        }
    }

    private void loadLiveList() {
        // The returned list is shown right away if present. The listener call that follows can
        // replace it with a fresh result.
        ArrayList<SHVRHome.SHVRVideoItem> videos =
                SHVRHome.getInstance().getLiveList(new SHVRHome.SHVRLiveListListener() {
            @Override
            public void onGetLiveList(ArrayList<SHVRHome.SHVRVideoItem> videos,
                                      boolean isFromCache,
                                      SHVRResult result) {
                super.onGetLiveList(videos, isFromCache, result);
                if (SHVRResult.SHVRResultState.SHVRResultState_Success == result.getState()) {
                    showVideos(videos);
                    if (refreshLayout.getVisibility() != View.VISIBLE)
                        refreshLayout.setVisibility(View.VISIBLE);
                    emptyController.hide();
                } else {
                    // A failure with no rows on screen hides the list and shows the empty view,
                    // whose retry button leads to onRetry. If rows are already shown, they stay
                    // and only a failure notice appears.
                    if (LiveFragment.this.videos == null || LiveFragment.this.videos.size() == 0) {
                        refreshLayout.setVisibility(View.INVISIBLE);
                        emptyController.showEmptyText(R.string.empty_download_line1, R.string.empty_download_line2);
                    } else {
                        emptyController.hide();
                        refreshLayout.setVisibility(View.VISIBLE);
                        showStateFailed();
                    }
                }
                // Ends the pull animation when this load was started by a pull. Loads from onStart
                // or onRetry leave it untouched.
                if (refreshLayout.isRefreshing())  {
                    refreshLayout.refreshComplete();
                }
                // Runs on success and on failure, closing the indicator opened by showLoading in
                // onStart or onRetry.
                hideLoading();
            }
        });
        // Show cached entries right away, if any.
        if (videos != null) {
            showVideos(videos);
        }
    }

    private void setupRefresh() {
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The default check allows a pull only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadLiveList();
            }
        });
    }

    @Override
    public void onRetry() {
        showLoading();
        loadLiveList();
    }

    @Override
    public boolean isLoginRequired() {
        return false;
    }

    @Override
    public String getTitle() {
        return "LiveFragment";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_live, null);
        recyclerView = (RecyclerView)fragmentView.findViewById(R.id.rv_live);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        refreshLayout = (PtrFrameLayout)fragmentView.findViewById(R.id.swipe_refresh_live);
        PullToRefreshHeaderView headerView = new PullToRefreshHeaderView(getActivity());
        // The header is added both as the visible view and as a UI handler, so it receives the
        // pull and refresh state changes.
        refreshLayout.setHeaderView(headerView);
        refreshLayout.addPtrUIHandler(headerView);
        // A minimum loading time of 1000 ms keeps the refresh header visible that long even when
        // the result arrives sooner.
        refreshLayout.setLoadingMinTime(1000);

        // The empty view is a ViewStub wrapped by EmptyViewHelper. Its retry calls back into
        // onRetry.
        emptyController = new EmptyViewHelper((ViewStub)fragmentView.findViewById(R.id.vs_empty));
        emptyController.setRetryListener(this);

        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start shows the loading indicator and reloads. The pull handler is also set again
        // each time, replacing the previous one.
        showLoading();
        loadLiveList();
        setupRefresh();
    }
}
