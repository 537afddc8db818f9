/*
 * Shows the home page: a pull-to-refresh layout wraps a list whose header is the banner and whose
 * rows come from ColumnListAdapter. loadHomeInfo takes data from HomeInfoCache once, clearing it
 * so later loads go to SHVRHome. Otherwise it asks SHVRHome and binds both the value returned at
 * once and the later callback result into the banner and adapter. A failure shows the empty view
 * only if nothing was bound yet, and otherwise keeps the old content and reports the failure.
 * Banner auto play follows visibility, stopping on pause or hide and restarting on resume or show.
 */
package com.pelmenex.module.homepage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Toast;

import com.pelmenex.R;
import com.pelmenex.common.model.ActionParser;
import com.pelmenex.common.model.ChannelAction;
import com.pelmenex.common.model.LaunchAction;
import com.pelmenex.common.base.EmptyViewHelper;
import com.pelmenex.common.base.MainFragment;
import com.pelmenex.common.utils.VRActLauncher;
import com.pelmenex.common.widget.HorizonCompatListView;
import com.pelmenex.common.widget.PullToRefreshHeaderView;
import com.pelmenex.common.widget.SHSwipeRefreshLayout;
import com.pelmenex.module.homepage.activity.ColumnActivity;
import com.pelmenex.module.homepage.banner.HomeBannerView;
import com.pelmenex.module.homepage.cache.HomeInfoCache;
import com.pelmenex.module.homepage.column.ColumnListAdapter;
import com.pelmenex.sdk.SHVRHome;
import com.pelmenex.sdk.common.SHVRResult;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 首页Fragment
 */
public class HomePageFragment extends MainFragment implements EmptyViewHelper.RetryListener, ColumnListAdapter.ColumnListener, PtrHandler {
    private SHSwipeRefreshLayout refreshLayout;
    private EmptyViewHelper emptyState;
    private PullToRefreshHeaderView headerView;

    private HorizonCompatListView listView;

    private SHVRHome.SHVRHomeInfo homeInfo;
    private ColumnListAdapter adapter;
    private HomeBannerView bannerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is made once per fragment, not per view, so a recreated view reattaches the
        // same adapter and its data.
        adapter = new ColumnListAdapter(getContext());
        adapter.setListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homepage, null);
        ///////初始化空网络状态容器
        emptyState = new EmptyViewHelper((ViewStub) view.findViewById(R.id.vs_empty));
        emptyState.setRetryListener(HomePageFragment.this);
        /////////初始化头部刷新Layout
        refreshLayout = (SHSwipeRefreshLayout) view.findViewById(R.id.srlay_homepage);
        refreshLayout.setPtrHandler(HomePageFragment.this);
        // header of the banner
        bannerView = new HomeBannerView(getContext(), refreshLayout);

        headerView = new PullToRefreshHeaderView(getActivity());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.addPtrUIHandler(headerView);
        // Horizontal drags, such as swiping the banner, do not start a pull-to-refresh.
        refreshLayout.disableWhenHorizontalMove(true);
        // The refresh indicator stays visible for at least 1000 ms, even when loading finishes
        // sooner.
        refreshLayout.setLoadingMinTime(1000);
        /////////////listView
        listView = (HorizonCompatListView) view.findViewById(R.id.lv_homePage);
        // The banner is added as a non-selectable header before setAdapter, the order older
        // ListView versions require.
        listView.addHeaderView(bannerView.getRootView(),null,false);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (bannerView != null){
            if (hidden) {
               bannerView.stopAutoPlay();
           }
            else {
                // Showing the fragment again retries the load if no home info has been bound yet.
                if (homeInfo == null){
                    loadHomeInfo();
                }
                bannerView.startAutoPlay();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerView != null)
            bannerView.stopAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerView != null)
            bannerView.startAutoPlay();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading waits until the view exists, because binding touches bannerView and the callback
        // touches refreshLayout and emptyState.
        loadHomeInfo();
    }

    /**
     * Must run after onCreateView, since bannerView is dereferenced. The field set here is what
     * the failure branch checks to decide between the empty view and keeping the old content.
     */
    private void bindHomeInfo(SHVRHome.SHVRHomeInfo homeInfo){
        this.homeInfo = homeInfo;
        //banner
        bannerView.bind(homeInfo.getBanner());
        //adapter
        adapter.setCatagories(this.homeInfo.getHot(), this.homeInfo.getLive(), this.homeInfo.getOtherList());
    }

    private void loadHomeInfo(){
        // Cached info is used once and cleared, so the next refresh or retry fetches fresh data
        // through SHVRHome.
        SHVRHome.SHVRHomeInfo cachedHome = HomeInfoCache.getInstance().getHomeInfo();
        if (cachedHome != null) {
            bindHomeInfo(cachedHome);
            HomeInfoCache.getInstance().clearHomeInfo();
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.refreshComplete();
            }
            hideLoading();
        } else {
            // getHomeInfo may return data immediately, which is bound below, and also report later
            // through the listener. Either path can update the screen.
            SHVRHome.SHVRHomeInfo homeInfo = SHVRHome.getInstance().getHomeInfo(new SHVRHome.SHVRHomeInfoListener() {
                @Override
                public void onGetHomeInfo(SHVRHome.SHVRHomeInfo info, boolean useCache, SHVRResult result) {
                    if (result.getState() == SHVRResult.SHVRResultState.SHVRResultState_Success) {
                        bindHomeInfo(info);
                        if (refreshLayout.getVisibility() != View.VISIBLE) {
                            refreshLayout.setVisibility(View.VISIBLE);
                        }
                        emptyState.hide();
                    } else {
                        // With nothing bound yet, the list is hidden behind the empty text and its
                        // retry. Otherwise the stale content stays visible and only a failure
                        // state is shown.
                        if (HomePageFragment.this.homeInfo == null) {
                            refreshLayout.setVisibility(View.INVISIBLE);
                            emptyState.showEmptyText(R.string.empty_download_line1, R.string.empty_download_line2);
                        } else {
                            emptyState.hide();
                            refreshLayout.setVisibility(View.VISIBLE);
                            showStateFailed();
                        }
                    }
                    // Every outcome ends a running refresh and hides loading, so a retry that
                    // called showLoading never leaves the spinner up.
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.refreshComplete();
                    }
                    hideLoading();
                }
            });
            if (homeInfo != null) {
                bindHomeInfo(homeInfo);
            }
        }
    }

    @Override
    public void onRetry() {
        showLoading();
        loadHomeInfo();
    }

    @Override
    public void onCategoryTitleClick(SHVRHome.SHVRCatagoryItem category) {
        // dealt records whether the parsed action already handled the click. Only when it stays
        // false does the type-based fallback below run.
        LaunchAction action = ActionParser.parseAction(category.getAction());
        boolean dealt = false;
        // An action is used only if it parsed, meets its minimum app version and has a non-zero
        // type.
        if (action != null && action.meetsMinVersion(getContext()) && action.getActionType() != 0) {
            if (action instanceof ChannelAction){
                ChannelAction act = (ChannelAction) action;
                // Channel type 0 only shows a toast, types 2 to 4 launch from the action, and any
                // other type is counted as handled and does nothing. None of these reach the
                // fallback.
                switch (act.getChannelType()){
                    case 0:
                        dealt = true;
                        Toast.makeText(getContext(), R.string.toast_null,Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                    case 3:
                    case 4:
                        dealt = true;
                        VRActLauncher.startActivityFromAction(getContext(),action);
                        break;
                    default:
                        // other channel types are handled by doing nothing
                        dealt = true;
                        break;
                }
            }
            else {
                dealt = true;
                VRActLauncher.startActivityFromAction(getContext(),action);
            }
        }

        if(!dealt) {
            // Fallback: a live category switches the main activity to the live tab. Any other type
            // opens ColumnActivity with the type value, name and tag as extras.
            if (category.getType() == SHVRHome.SHVRCatagoryType.SHVRCatagoryType_Live) {
                mainActivity.switchTab("LiveFragment");
            } else {
                Intent intent = new Intent(getContext(), ColumnActivity.class);
                intent.putExtra("type", category.getType().getValue());
                intent.putExtra("typeName", category.getTypeName());
                intent.putExtra("tag", category.getTag());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onVideoClick(SHVRHome.SHVRVideoItem videoItem, SHVRHome.SHVRCatagoryType type) {
        if (videoItem != null) {
            VRActLauncher.startVRMediaActivity(getContext(), videoItem);
        } else {
            Toast.makeText(getContext(),R.string.toast_video_miss,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        loadHomeInfo();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Refresh may start only when the list cannot scroll further up and no refresh is already
        // running.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !refreshLayout.isRefreshing();
    }

    @Override
    public boolean isLoginRequired() {
        return true;
    }

    @Override
    public String getTitle() {
        return "HomePageFragment";
    }
}
