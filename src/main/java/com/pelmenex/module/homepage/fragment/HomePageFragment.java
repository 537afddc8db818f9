/*
 * Runs the home screen: a pull-to-refresh layout wraps a ListView whose unselectable header is the
 * banner pager and whose rows come from the column adapter. initData loads the data, first taking
 * a one-shot cached result and otherwise asking SHVRHome, and refreshHomeInfo feeds the banner and
 * the adapter. initData runs on creation, on pull-to-refresh, on tapping the empty-data notice and
 * when the fragment is shown again with nothing loaded. Title and video clicks from the adapter go
 * to other tabs, action launches, the column list screen or the VR player.
 */
package com.pelmenex.module.homepage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.pelmenex.R;
import com.pelmenex.common.base.EmptyDataNoticeHelper;
import com.pelmenex.common.base.VRBaseMainFragment;
import com.pelmenex.common.entity.ChannelAction;
import com.pelmenex.common.entity.LaunchAction;
import com.pelmenex.common.entity.LaunchActionCreator;
import com.pelmenex.common.utils.VRActLauncher;
import com.pelmenex.common.widget.PullToRefreshHeaderView;
import com.pelmenex.common.widget.SHSwipeRefreshLayout;
import com.pelmenex.module.homepage.activity.ColumnActivity;
import com.pelmenex.module.homepage.adapter.HomePageAdapter;
import com.pelmenex.module.homepage.utils.DataCacheUtil;
import com.pelmenex.module.homepage.widget.HomePageHeadHolder;
import com.pelmenex.sdk.SHVRHome;
import com.pelmenex.sdk.common.SHVRResult;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class HomePageFragment extends VRBaseMainFragment implements HomePageAdapter.OnColumnClickListener,
        EmptyDataNoticeHelper.OnEmptyDataNoticeClickListener, PtrHandler {
    public static final String TAG = "HomePageFragment";
    /**
     * Last data passed to refreshHomeInfo; null means nothing has been shown yet, which picks the
     * empty notice over a toast on failure and triggers a reload when the fragment is shown again.
     */
    private SHVRHome.SHVRHomeInfo mHomeInfo;
    private HomePageAdapter mAdapter;
    private HomePageHeadHolder mHead;
    private PullToRefreshHeaderView headerView;
    private EmptyDataNoticeHelper mEmptyDataNoticeHelper;
    private ListView mListView;
    private SHSwipeRefreshLayout srLayout;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHead = new HomePageHeadHolder(getContext());
        mAdapter = new HomePageAdapter(getContext());
        mAdapter.setOnColumnClickListener(this);
        mEmptyDataNoticeHelper = new EmptyDataNoticeHelper();
        mEmptyDataNoticeHelper.setOnEmptyDataNoticeClickListener(this);
        // Loading starts here, before onCreateView assigns srLayout, so the cached branch of
        // initData has to tolerate a null srLayout.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_homepage, null);

        srLayout = (SHSwipeRefreshLayout) root.findViewById(R.id.srlay_homepage);
        srLayout.setPtrHandler(this);
        headerView = new PullToRefreshHeaderView(getActivity());
        srLayout.setHeaderView(headerView);
        srLayout.addPtrUIHandler(headerView);
        // Horizontal drags are left to the banner pager instead of starting a pull, and the
        // refresh indicator stays at least 1000 ms even when data comes back at once.
        srLayout.disableWhenHorizontalMove(true);
        srLayout.setLoadingMinTime(1000);

        mListView = (ListView) root.findViewById(R.id.lv_homePage);
        // The banner header is added before setAdapter, since older ListView versions reject
        // headers added after an adapter is set.
        mListView.addHeaderView(mHead.getView(), null, false);
        mListView.setAdapter(mAdapter);

        mEmptyDataNoticeHelper.findView(root);

        return root;
    }

    private void initData() {
        // A cached result is consumed once and then cleared, so the next refresh or retry goes to
        // SHVRHome instead of showing the same data again.
        SHVRHome.SHVRHomeInfo cachedInfo = DataCacheUtil.getInstance().getCachedHomeInfo();
        if (cachedInfo != null) {
            refreshHomeInfo(cachedInfo);
            DataCacheUtil.getInstance().clearCache();
            if(srLayout != null && srLayout.isRefreshing()) {
                srLayout.refreshComplete();
            }
            hideLoadingAnim();
        } else {
            // getHomeInfo may return data right away, which is shown immediately below, and also
            // reports through the listener, which can call refreshHomeInfo again with newer data.
            SHVRHome.SHVRHomeInfo homeInfo = SHVRHome.getInstance().getHomeInfo(new SHVRHome.SHVRHomeInfoListener() {
                @Override
                public void onGetHomeInfo(SHVRHome.SHVRHomeInfo homeInfoList, boolean hasUpdate, SHVRResult result) {
                    if (result.getState() == SHVRResult.SHVRResultState.SHVRResultState_Success) {
                        refreshHomeInfo(homeInfoList);
                        if (srLayout.getVisibility() != View.VISIBLE) {
                            srLayout.setVisibility(View.VISIBLE);
                        }
                        mEmptyDataNoticeHelper.hide();
                    } else {
                        // On failure the list is hidden behind the empty-data notice only if
                        // nothing was ever shown; otherwise the old content stays visible and a
                        // toast reports the failed request.
                        if (mHomeInfo == null) {
                            srLayout.setVisibility(View.INVISIBLE);
                            mEmptyDataNoticeHelper.show(getContext());
                        } else {
                            mEmptyDataNoticeHelper.hide();
                            srLayout.setVisibility(View.VISIBLE);
                            toastNetRequestFailed();
                        }
                    }
                    // Whatever the outcome, the pull indicator and the loading animation end here.
                    if (srLayout != null && srLayout.isRefreshing()) {
                        srLayout.refreshComplete();
                    }
                    hideLoadingAnim();
                }
            });
            if (homeInfo != null) {
                refreshHomeInfo(homeInfo);
            }
        }
    }

    /**
     * The banner gets the banner category and the adapter the hot, live and other lists; homeInfo
     * must not be null.
     */
    private void refreshHomeInfo(SHVRHome.SHVRHomeInfo homeInfo) {
        mHomeInfo = homeInfo;
        mHead.setSHVRCatagoryItem(homeInfo.getBanner());
        mAdapter.setData(mHomeInfo.getHot(), mHomeInfo.getLive(), mHomeInfo.getOtherList());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Banner auto-scroll follows visibility: started on resume and on being shown, stopped on
        // pause and on being hidden.
        if (mHead != null) {
            mHead.start();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mHead != null) {
            if (hidden) {
                mHead.stop();
            } else {
                // Being shown again with no data ever loaded retries the load.
                if (mHomeInfo == null) {
                    initData();
                }
                mHead.start();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mHead != null) {
            mHead.stop();
        }
    }

    @Override
    public void onTitleClick(SHVRHome.SHVRCatagoryItem item) {
        // An action is used only if it parses, is supported by the installed version and has a
        // non-zero type; otherwise the category decides: the live category switches to the live
        // tab and any other opens ColumnActivity with its type value, name and tag.
        LaunchAction action = LaunchActionCreator.create(item.getAction());
        if (action != null && action.versionIsSupport(getContext()) && action.getActionType() != 0) {
            if (action instanceof ChannelAction) {
                // For channel actions, type 0 shows a toast, 2 and 4 switch to the live and
                // picture tabs, 3 launches from the action, and any other value does nothing.
                switch (((ChannelAction) action).getChannelType()) {
                    case 0:
                        Toast.makeText(getContext(), R.string.toast_null, Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        mActivity.switchTab("LiveFragment");
                        break;
                    case 3:
                        VRActLauncher.startActivityFromAction(getContext(), action);
                        break;
                    case 4:
                        mActivity.switchTab("PictureFragment");
                        break;
                }
            } else {
                VRActLauncher.startActivityFromAction(getContext(), action);
            }
        } else if (item.getType() == SHVRHome.SHVRCatagoryType.SHVRCatagoryType_Live) {
            mActivity.switchTab("LiveFragment");
        } else {
            Intent intent = new Intent(getContext(), ColumnActivity.class);
            intent.putExtra("type", item.getType().getValue());
            intent.putExtra("typeName", item.getTypeName());
            intent.putExtra("tag", item.getTag());
            startActivity(intent);
        }
    }

    @Override
    public void onVideoItemClick(SHVRHome.SHVRVideoItem videoItem, SHVRHome.SHVRCatagoryType type) {
        // A null video item shows a toast instead of opening the player.
        if (videoItem != null) {
            VRActLauncher.startVRMediaActivity(getContext(), videoItem);
        } else {
            Toast.makeText(getContext(), R.string.toast_video_miss, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onEmptyDataNotice() {
        showProgressDialog(R.string.loading_tips);
        initData();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts only when the list is scrolled to its top and no refresh is already
        // running.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !srLayout.isRefreshing();
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        initData();
    }
}
