/*
 * Shows one category of videos in a two-column grid, taking the category value, title and channel
 * tag from the launching intent. onCreate shows the loading state and calls loadList, which picks
 * the hot list or the tag's channel list by the category value. Both requests report through
 * onListResult, which shows the videos or an empty or failed state. The last list shown is kept in
 * videos, so a failed reload keeps what is on screen, and a retry from the empty view runs
 * loadList again.
 */
package com.pelmenex.module.homepage.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;

import com.pelmenex.R;
import com.pelmenex.common.base.EmptyViewHelper;
import com.pelmenex.common.base.VRBaseActivity;
import com.pelmenex.module.homepage.adapter.ColumnAdapter;
import com.pelmenex.sdk.SHVRHome;
import com.pelmenex.sdk.common.SHVRResult;

import java.util.ArrayList;

/**
 * 栏目页：extras "type"（类别值）、"typeName"（标题）、"tag"（频道标识），点击视频播放
 */
public class ColumnActivity extends VRBaseActivity implements EmptyViewHelper.RetryListener {

    private RecyclerView recyclerView;
    private EmptyViewHelper emptyView;
    private int type;
    private String tag;
    private ArrayList<SHVRHome.SHVRVideoItem> videos;

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column);
        // A missing "type" extra falls back to the Other value, which sends loadList down the
        // channel-list path with the tag.
        type = getIntent().getIntExtra("type", SHVRHome.SHVRCatagoryType.SHVRCatagoryType_Other.getValue());
        tag = getIntent().getStringExtra("tag");
        initToolbarDefault();
        setTitleText(getIntent().getStringExtra("typeName"));

        recyclerView = (RecyclerView) findViewById(R.id.rv_column);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        emptyView = new EmptyViewHelper((ViewStub) findViewById(R.id.vs_empty));
        emptyView.setRetryListener(this);
        showLoadingAt(R.id.rv_column);
        showLoading();
        loadList();
    }

    /**
     * 热门推荐取热门列表，其他类别按tag取频道列表
     */
    private void loadList() {
        ArrayList<SHVRHome.SHVRVideoItem> list;
        // Only the Hot category uses the hot list; any other category asks for the channel list by
        // tag, so the tag matters only there.
        if (SHVRHome.SHVRCatagoryType.getInstance(type) == SHVRHome.SHVRCatagoryType.SHVRCatagoryType_Hot) {
            list = SHVRHome.getInstance().getHotList(new SHVRHome.SHVRHotListListener() {
                @Override
                public void onGetHotList(ArrayList<SHVRHome.SHVRVideoItem> videoList, boolean isSucc, SHVRResult rspMsg) {
                    onListResult(videoList, rspMsg);
                }
            });
        } else {
            list = SHVRHome.getInstance().getOtherList(tag, new SHVRHome.SHVROtherListListener() {
                @Override
                public void onGetOtherList(ArrayList<SHVRHome.SHVRVideoItem> videoList, boolean isSucc, SHVRResult rspMsg) {
                    onListResult(videoList, rspMsg);
                }
            });
        }
        // A non-null list returned by the call is shown at once; the listener's result still goes
        // through onListResult, which may replace it.
        if (list != null) {
            showVideos(list);
        }
    }

    private void onListResult(ArrayList<SHVRHome.SHVRVideoItem> list, SHVRResult result) {
        if (result.getState() == SHVRResult.SHVRResultState.SHVRResultState_Success) {
            showVideos(list);
            emptyView.hide();
        } else if (videos == null || videos.size() == 0) {
            emptyView.showEmptyText(R.string.empty_download_line1, R.string.empty_download_line2);
        } else {
            showStateFailed();
        }
        // Loading is hidden on every outcome, success or not.
        hideLoading();
    }

    private void showVideos(ArrayList<SHVRHome.SHVRVideoItem> list) {
        videos = list;
        // A new adapter is set on each call rather than updating the old one, so the grid is
        // rebuilt from the given list.
        recyclerView.setAdapter(new ColumnAdapter(this, videos, type));
    }

    @Override
    public void onRetry() {
        showLoading();
        loadList();
    }
}
