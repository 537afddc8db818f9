/*
 * Loads one category's videos from SHVRHome into a RecyclerView through CinemaAdapter, with
 * pull-to-refresh and an empty/error view. onStart shows the loading indicator, calls requestList
 * and installs the refresh handler. A pull or a retry from the empty view calls requestList again.
 * requestList shows any list returned directly, and the listener's result either replaces that
 * list or, on failure, shows the empty view when nothing is displayed yet, or a failure message
 * when older data remains. updateList creates the adapter on the first data and reuses it
 * afterwards.
 */
package com.pelmenex.module.cinema.fragment;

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
import com.pelmenex.module.cinema.adapter.CinemaAdapter;
import com.pelmenex.sdk.SHVRHome;
import com.pelmenex.sdk.common.SHVRResult;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class CinemaFragment extends MainFragment implements EmptyViewHelper.RetryListener {

    public static String fragmentName = "cinemaFragment";
    /**
     * Category id passed to getOtherList on every request.
     */
    private static String categoryId = "20100000";
    private RecyclerView recyclerView;
    private CinemaAdapter adapter;
    private PtrFrameLayout refreshLayout;
    private EmptyViewHelper emptyView;
    private ArrayList<SHVRHome.SHVRVideoItem> videos;
    /**
     * Copied from the latest listener callback; when true, updateList clears the adapter's
     * remembered expanded rows.
     */
    private boolean hasMore;

    /**
     * The first call builds the adapter with the fragment context and attaches it. Later calls
     * hand the new list to the same adapter, so the RecyclerView keeps one adapter instance.
     */
    private void updateList(ArrayList<SHVRHome.SHVRVideoItem> videos) {
        this.videos = videos;
        if (adapter == null) {
            adapter = new CinemaAdapter(getContext(), this.videos);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setVideos(this.videos);

        }
        // hasMore 为真时清除已展开的位置
        if (hasMore) {
            adapter.clearChecked();
        }

    }

    /**
     * getOtherList both returns a list, which is shown right away when not null, and reports
     * through the listener, whose result then overwrites what is on screen.
     */
    private void requestList() {

        // 在请求列表的时候，需要传递一个listener
        ArrayList<SHVRHome.SHVRVideoItem> items = SHVRHome.getInstance().getOtherList(categoryId, new
                SHVRHome.SHVROtherListListener() {
                    @Override
                    public void onGetOtherList(ArrayList<SHVRHome.SHVRVideoItem> list, boolean hasMore, SHVRResult
                            result) {
                        super.onGetOtherList(list, hasMore, result);
                        // Stored before updateList runs, because updateList reads it to decide
                        // whether to clear expanded rows.
                        CinemaFragment.this.hasMore = hasMore;
                        if (SHVRResult.SHVRResultState.SHVRResultState_Success == result.getState()) {
                            // 界面直接展示新的结果
                            updateList(list);
                            // 当新的列表展示落地的时候，设置刷新控件可以见
                            if (refreshLayout.getVisibility() != View.VISIBLE) {
                                refreshLayout.setVisibility(View.VISIBLE);
                            }
                            emptyView.hide();
                        } else {
                            // 如果当前已经有数据就不显示空页面，显示失败提示
                            if (videos == null || videos.size() == 0) {
                                refreshLayout.setVisibility(View.INVISIBLE);
                                emptyView.showEmptyText(R.string.empty_error_line1, R.string.empty_error_line2);
                            } else {
                                emptyView.hide();
                                refreshLayout.setVisibility(View.VISIBLE);
                                showStateFailed();
                            }

                        }
                        // 完成刷新
                        if(refreshLayout.isRefreshing()){
                            // refreshComplete only ends a pull that is in progress; requests
                            // started from onStart or onRetry skip it.
                            refreshLayout.refreshComplete();
                        }
                        // Runs on both outcomes, ending the indicator shown by onStart or onRetry.
                        hideLoading();
                    }
                });
        if (items != null) {
            updateList(items);
        }
    }

    /**
     * checkCanDoRefresh lets a pull start only when the list content cannot scroll further up,
     * using the library's default check.
     */
    private void initRefresh() {
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 下拉刷新时需要也需要重新拉一下列表
                requestList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

    }

    @Override
    public void onRetry() {
        showLoading();
        requestList();
    }

    @Override
    public boolean isLoginRequired() {
        return true;
    }

    @Override
    public String getTitle() {
        return fragmentName;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cinema, null);
        ViewStub emptyLayout = (ViewStub) view.findViewById(R.id.vs_empty);
        // The empty/error view comes from the vs_empty ViewStub, wrapped by EmptyViewHelper.
        emptyView = new EmptyViewHelper(emptyLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_cinema);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout = (PtrFrameLayout) view.findViewById(R.id.swipe_refresh_cinema);
        PullToRefreshHeaderView ptrHeaderView = new PullToRefreshHeaderView(getActivity());
        refreshLayout.setHeaderView(ptrHeaderView);
        // Registering the header as a UI handler lets it react to pull progress and refresh state,
        // not just be displayed.
        refreshLayout.addPtrUIHandler(ptrHeaderView);
        // The value is in milliseconds: the header stays for at least one second even when the
        // response is immediate.
        refreshLayout.setLoadingMinTime(1000);// 刷新最短时间

        emptyView.setRetryListener(this);

        return view;


    }

    @Override
    public void onStart() {
        // Runs on every start, so returning to the screen reloads the list; initRefresh sets the
        // handler again, replacing the previous one.
        super.onStart();
        showLoading();
        requestList();
        initRefresh();
    }

}
