/*
 * Acts as the view for PlayRecordPresenter. It forwards refresh, next-page and delete requests to
 * the presenter and applies what comes back: section data, no-more flags, empty or content state,
 * and toasts. The toolbar's right button toggles edit mode, which shows the bar holding select-all
 * and delete. The adapter reports selection changes through onSelectedCountChanged and
 * onAllSelectedChanged to keep those labels current. A swipe refresh and the first load both call
 * presenter.refresh, and load-more callbacks from the adapter call loadNextPage.
 */
package com.pelmenex.module.mine.activity.playrecord;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.pelmenex.R;
import com.pelmenex.common.base.EmptyViewHelper;
import com.pelmenex.common.base.VRBaseActivity;
import com.pelmenex.common.utils.SHVRToastUtil;
import com.pelmenex.common.utils.VRActLauncher;
import com.pelmenex.common.widget.LoadMoreAdapter;
import com.pelmenex.sdk.SHVRHistory.SHVRHistoryInfo;

import java.util.ArrayList;

/**
 * The signed-in user's play history in three sections (3 days, 7 days, earlier), paged as the list
 * reaches its end. Edit mode selects records for deletion; outside it a tap plays the record.
 */
public class PlayRecordActivity extends VRBaseActivity implements PlayRecordContract.PlayRecordView,
        PlayRecordAdapter.SelectionListener, LoadMoreAdapter.LoadMoreListener, View.OnClickListener {
    private SwipeRefreshLayout refreshLayout;
    private View editBar;
    private TextView selectAllButton;
    private TextView deleteButton;
    private TextView editButton;
    private EmptyViewHelper emptyHelper;
    private PlayRecordAdapter adapter;
    private PlayRecordPresenter presenter;
    /**
     * Mirrors the presenter's last setNoMoreData call so hasMore can stop asking for pages.
     */
    private boolean noMoreData;

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_record);
        initToolbarDefault();
        setTitleResId(R.string.mine_play_record);
        showLoadingAt(View.NO_ID);

        editButton = (TextView) findViewById(R.id.tv_right);
        editButton.setText(R.string.edit);
        editButton.setOnClickListener(this);
        editBar = findViewById(R.id.layout_play_record_edit);
        selectAllButton = (TextView) findViewById(R.id.tv_play_record_select_all);
        selectAllButton.setOnClickListener(this);
        deleteButton = (TextView) findViewById(R.id.tv_play_record_delete);
        deleteButton.setOnClickListener(this);
        emptyHelper = new EmptyViewHelper((ViewStub) findViewById(R.id.vs_empty));

        adapter = new PlayRecordAdapter();
        adapter.setListener(this);
        adapter.setLoadMoreListener(this);
        RecyclerView recordList = (RecyclerView) findViewById(R.id.rv_play_record);
        recordList.setLayoutManager(new LinearLayoutManager(this));
        recordList.setAdapter(adapter.getAdapter());

        presenter = new PlayRecordPresenter(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_play_record);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });
        // The spinner is shown by hand for the first load, since no swipe started it;
        // hideRefreshing turns it off.
        refreshLayout.setRefreshing(true);
        presenter.refresh();
    }

    private void setEditMode(boolean editMode) {
        adapter.setEditMode(editMode);
        editButton.setText(editMode ? R.string.cancel : R.string.edit);
        editBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The delete and select-all labels are reset to their plain forms on every mode change.
        onSelectedCountChanged(0);
        onAllSelectedChanged(false);
    }

    @Override
    public void onClick(View v) {
        if (v == editButton) {
            // The same button enters and leaves edit mode, its text switching between edit and
            // cancel.
            setEditMode(!adapter.isEditMode());
        } else if (v == selectAllButton) {
            adapter.toggleSelectAll();
        } else if (v == deleteButton) {
            // With nothing selected no request is sent; a hint is toasted instead.
            if (adapter.getSelectedItems().isEmpty()) {
                showToast(R.string.select_hint);
            } else {
                // The current edit mode goes with the request and comes back in onDeleted, which
                // uses it to decide whether to leave edit mode.
                presenter.deleteRecords(adapter.getSelectedItems(), adapter.isEditMode());
            }
        }
    }

    @Override
    public void onItemClick(View itemView, SHVRHistoryInfo info, int position) {
        // The record carries no VR flag; the player takes it from the video's info.
        VRActLauncher.startVRMediaActivity(this, info.getVid(), info.getSite(), true);
    }

    @Override
    public void onSelectedCountChanged(int selectedCount) {
        // The count is appended only when positive: with 3 selected the label reads the delete
        // text followed by (3).
        deleteButton.setText(selectedCount == 0 ? getString(R.string.delete)
                : getString(R.string.delete) + "(" + selectedCount + ")");
    }

    @Override
    public void onAllSelectedChanged(boolean allSelected) {
        selectAllButton.setText(allSelected ? R.string.all_remove : R.string.all_select);
    }

    /**
     * Asked when the whole list fits on screen, where no scroll can reach its end: the next page is
     * asked for here, until one comes back empty.
     */
    @Override
    public boolean hasMore() {
        if (!noMoreData) {
            presenter.loadNextPage();
        }
        return !noMoreData;
    }

    @Override
    public void onLoadMore() {
        presenter.loadNextPage();
    }

    @Override
    public void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void hideDeleteProgress() {
        // Deletion progress is cleared through the shared loading indicator.
        hideLoading();
    }

    @Override
    public void showEmpty() {
        emptyHelper.showEmptyText(R.string.empty_play_record, 0);
        // Leaving edit mode and hiding the edit button stop edits on an empty list; showContent
        // shows the button again.
        setEditMode(false);
        editButton.setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        emptyHelper.hide();
        editButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showData(ArrayList<SHVRHistoryInfo> last3Days, ArrayList<SHVRHistoryInfo> last7Days, ArrayList<SHVRHistoryInfo> earlier) {
        // showData replaces the sections, while appendData adds a next page to them.
        adapter.setData(last3Days, last7Days, earlier);
    }

    /**
     * The presenter passes true once a next page came back empty, false after a refresh.
     */
    @Override
    public void setNoMoreData(boolean noMore) {
        noMoreData = noMore;
        adapter.setNoMoreData(noMore);
    }

    @Override
    public void appendData(ArrayList<SHVRHistoryInfo> last3Days, ArrayList<SHVRHistoryInfo> last7Days, ArrayList<SHVRHistoryInfo> earlier) {
        adapter.appendData(last3Days, last7Days, earlier);
    }

    @Override
    public void onDeleted(boolean editMode) {
        // The selected rows are removed locally once the presenter reports the deletion, and the
        // list is then checked for being empty.
        adapter.deleteSelected();
        if (editMode) {
            setEditMode(false);
        }
        if (!hasData()) {
            showEmpty();
        }
    }

    @Override
    public void stopLoadMore() {
        // Lets the adapter's footer trigger load-more again after a page request ends.
        adapter.resetLoadMoreState();
    }

    @Override
    public void showToast(int stringId) {
        SHVRToastUtil.showShortToast(this, stringId);
    }

    @Override
    public boolean hasData() {
        return adapter.getDataCount() > 0;
    }

    @Override
    public Context getContext() {
        // The activity itself serves as the presenter's context.
        return this;
    }
}
