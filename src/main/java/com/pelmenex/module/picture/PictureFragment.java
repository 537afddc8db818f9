/*
 * Shows a vertical list of items fetched from SHVRHome.getOtherList for the type key in mTypeName,
 * with pull-to-refresh and an empty-data notice. Each start, pull refresh or tap on the empty
 * notice runs initData. initData shows any list the call returns at once and registers a callback
 * that acts on the result later. On success the callback replaces the list; on failure it shows
 * the notice only if nothing has been shown yet. refreshImageList keeps videoItemList and the
 * single adapter in step, and the callback also ends a running refresh and the loading view.
 */
package com.pelmenex.module.picture;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmenex.R;
import com.pelmenex.common.base.EmptyDataNoticeHelper;
import com.pelmenex.common.base.MainFragment;
import com.pelmenex.common.widget.PullToRefreshHeaderView;
import com.pelmenex.sdk.SHVRHome;
import com.pelmenex.sdk.SHVRHome.SHVRVideoItem;
import com.pelmenex.sdk.common.SHVRResult;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class PictureFragment extends MainFragment implements EmptyDataNoticeHelper.OnEmptyDataNoticeClickListener {
    public static final String TAG = "PictureFragment";
    /**
     * Passed as-is to getOtherList as the list type key.
     */
    private final String mTypeName = "20030000";
    private RecyclerView mRecyclerView;
    private PictureItemAdapter mAdapter;
    private PtrFrameLayout mSwipeRefresh;
    private ArrayList<SHVRVideoItem> videoItemList;
    private EmptyDataNoticeHelper mEmptyDataNoticeHelper;

    @Override
    public String getTitle() {
        return TAG;
    }

    @Override
    public boolean isLoginRequired() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so it already exists when onCreateView calls findView on it and when
        // a callback later calls show or hide.
        mEmptyDataNoticeHelper = new EmptyDataNoticeHelper();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the inflater applies no layout params from
        // the root element.
        View view = inflater.inflate(R.layout.fragment_live, null);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_live);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mSwipeRefresh = (PtrFrameLayout) view.findViewById(R.id.swipe_refresh_live);
        PullToRefreshHeaderView headerView = new PullToRefreshHeaderView(getActivity());
        mSwipeRefresh.setHeaderView(headerView);
        mSwipeRefresh.addPtrUIHandler(headerView);
        // Keeps the refresh header in its loading state for at least 1000 ms, even when the data
        // comes back sooner.
        mSwipeRefresh.setLoadingMinTime(1000);
        mEmptyDataNoticeHelper.findView(view);
        mEmptyDataNoticeHelper.setOnEmptyDataNoticeClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both calls run on every onStart, so coming back to the fragment refetches the list and
        // sets the PtrHandler again.
        initData();
        initListener();
    }

    private void initData() {
        SHVRHome.SHVROtherListListener shvrResultCallback = new SHVRHome.SHVROtherListListener() {
            @Override
            public void onGetOtherList(ArrayList<SHVRVideoItem> list, boolean bIsLatest, SHVRResult shvrResult) {
                super.onGetOtherList(list, bIsLatest, shvrResult);
                // There are three outcomes. Success replaces the list and hides the notice.
                // Failure with nothing shown (videoItemList null or empty) hides the list and
                // shows the notice. Failure with items already shown keeps them and reports the
                // failed state.
                if (SHVRResult.SHVRResultState.SHVRResultState_Success == shvrResult.getState()) {
                    refreshImageList(list);
                    if (mSwipeRefresh.getVisibility() != View.VISIBLE) {
                        mSwipeRefresh.setVisibility(View.VISIBLE);
                    }
                    mEmptyDataNoticeHelper.hide();
                } else if (videoItemList == null || videoItemList.size() == 0) {
                    mSwipeRefresh.setVisibility(View.INVISIBLE);
                    mEmptyDataNoticeHelper.show(getContext());
                } else {
                    mEmptyDataNoticeHelper.hide();
                    mSwipeRefresh.setVisibility(View.VISIBLE);
                    showStateFailed();
                }
                // initData also runs from onStart and from the notice, so refreshComplete is only
                // called when a pull refresh is actually running.
                if (mSwipeRefresh.isRefreshing()) {
                    mSwipeRefresh.refreshComplete();
                }
                hideLoading();
            }
        };
        // 获取图片列表
        ArrayList<SHVRVideoItem> videoItems = SHVRHome.getInstance().getOtherList(mTypeName, shvrResultCallback);

        // A non-null list returned at once is shown immediately; the callback may replace it
        // later.
        if (null != videoItems) {
            refreshImageList(videoItems);
        }
    }

    private void refreshImageList(ArrayList<SHVRVideoItem> list) {

        // The callback reads this reference to choose between showing the notice and showing the
        // failed state.
        videoItemList = list;
        // The adapter is made once; later lists go through setData so the RecyclerView keeps the
        // same adapter.
        if (null == mAdapter) {
            mAdapter = new PictureItemAdapter(getContext(), videoItemList);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(videoItemList);
        }
    }

    private void initListener() {
        mSwipeRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only when the content cannot scroll further up, as
                // PtrDefaultHandler checks.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull refresh reuses initData, and its callback calls refreshComplete.
                initData();
            }
        });
    }

    @Override
    public void onEmptyDataNotice() {
        // Retry from the empty notice shows the loading view, which the callback's
        // hideLoading ends.
        showLoading();
        initData();
    }
}
