/*
 * Loads play history from SHVRHistory page by page, deletes records remotely, and pushes each
 * outcome to a PlayRecordView. Every entry point first checks the network and only shows a toast
 * when it is poor. page holds the last page loaded successfully: refresh resets it to 1, and
 * loadNextPage requests page + 1 and commits it only when that page brings records. Results arrive
 * in listener callbacks, which update the view directly.
 */
package com.pelmenex.module.mine.activity.playrecord;

import com.pelmenex.R;
import com.pelmenex.common.utils.SHVRNetWorkUtils;
import com.pelmenex.sdk.SHVRHistory;
import com.pelmenex.sdk.SHVRHistory.SHVRHistoryInfo;
import com.pelmenex.sdk.common.SHVRResult;
import com.pelmenex.sdk.common.SHVRResult.SHVRResultState;

import java.util.ArrayList;
import java.util.Set;

public class PlayRecordPresenter {
    private PlayRecordContract.PlayRecordView view;
    /**
     * Last page whose records are shown; starts at 1 because refresh loads page 1.
     */
    private int page = 1;

    public PlayRecordPresenter(PlayRecordContract.PlayRecordView view) {
        this.view = view;
    }

    /**
     * True when each of the three lists is null or empty.
     */
    private boolean allEmpty(ArrayList<SHVRHistoryInfo> last3Days, ArrayList<SHVRHistoryInfo> last7Days, ArrayList<SHVRHistoryInfo> earlier) {
        return !((last3Days != null && last3Days.size() != 0) || (last7Days != null && last7Days.size() != 0) || (earlier != null && earlier.size() != 0));
    }

    public void refresh() {
        // Without a good network the refresh indicator is stopped, and the empty state is shown
        // only when nothing is on screen yet.
        if (!SHVRNetWorkUtils.isGoodNet(view.getContext())) {
            view.hideRefreshing();
            if (view.hasData()) {
                view.showToast(R.string.toast_net_disconnection);
            } else {
                view.showToast(R.string.toast_net_disconnection);
                view.showEmpty();
            }
        } else {
            SHVRHistory.getInstance().list(1, new SHVRHistory.SHVRGetHistoryListListener() {
                @Override
                public void onGetHistoryList(ArrayList<SHVRHistoryInfo> last3Days, ArrayList<SHVRHistoryInfo> last7Days, ArrayList<SHVRHistoryInfo> earlier, SHVRResult result) {
                    super.onGetHistoryList(last3Days, last7Days, earlier, result);
                    view.hideRefreshing();
                    // On success page goes back to 1 and setNoMoreData(false) re-enables loading
                    // more pages; on failure existing data is kept, and the empty state appears
                    // only if there is none.
                    if (result.getState() == SHVRResultState.SHVRResultState_Success) {
                        page = 1;

                        if (allEmpty(last3Days, last7Days, earlier)) {
                            view.showEmpty();
                        } else {
                            view.showData(last3Days, last7Days, earlier);
                            view.showContent();
                            view.setNoMoreData(false);
                        }
                    } else if (!view.hasData()) {
                        view.showEmpty();
                    }
                }
            });
        }
    }

    public void deleteRecords(Set<SHVRHistoryInfo> selectedItems, final boolean editMode) {
        if (!SHVRNetWorkUtils.isGoodNet(view.getContext())) {
            view.showToast(R.string.toast_net_disconnection);
        } else {
            // A null or empty selection sends nothing and shows no progress.
            if( selectedItems != null && selectedItems.size() != 0) {
                // Request body: "vid|aid" pairs joined by ';'
                StringBuffer buf = new StringBuffer();
                // i tracks the position so the separator follows every entry except the last: two
                // records give "v1|a1;v2|a2".
                int i = 0;
                for (SHVRHistoryInfo selectedItem : selectedItems) {
                    buf.append(selectedItem.getVid() + "|" + selectedItem.getAid());
                    if(i < selectedItems.size() - 1) {
                        buf.append(";");
                    }
                    ++i;
                }
                view.showLoading();
                SHVRHistory.getInstance().remove(buf.toString(), new SHVRHistory.SHVRHistoryCommonListener() {
                    @Override
                    public void onSuccess(SHVRResult result) {
                        super.onSuccess(result);
                        // Progress is hidden whatever the result; editMode is handed back so the
                        // view acts on the mode that was in force when deletion started.
                        view.hideDeleteProgress();
                        if (result.getState() == SHVRResultState.SHVRResultState_Success) {
                            view.onDeleted(editMode);
                        } else {
                            view.showToast(R.string.toast_delete_failed_tip);
                        }
                    }
                });
            }
        }
    }

    public void loadNextPage() {
        if (!SHVRNetWorkUtils.isGoodNet(view.getContext())) {
            view.showToast(R.string.toast_net_disconnection);
        } else {
            // np becomes page only after a non-empty success, so a failed or empty request leaves
            // page unchanged and the next call asks for the same page again.
            final int np = page + 1;
            SHVRHistory.getInstance().list(np, new SHVRHistory.SHVRGetHistoryListListener() {
                @Override
                public void onGetHistoryList(ArrayList<SHVRHistoryInfo> last3Days, ArrayList<SHVRHistoryInfo> last7Days, ArrayList<SHVRHistoryInfo> earlier, SHVRResult result) {
                    super.onGetHistoryList(last3Days, last7Days, earlier, result);
                    // An empty page marks the end of the history; the other two paths call
                    // stopLoadMore.
                    if (result.getState() == SHVRResultState.SHVRResultState_Success) {
                        if (allEmpty(last3Days, last7Days, earlier)) {
                            // 没有更多
                            view.setNoMoreData(true);
                        } else {
                            // 可以继续加载更多
                            page = np;
                            view.appendData(last3Days, last7Days, earlier);
                            view.stopLoadMore();
                        }
                    } else {
                        // 加载下一页失败
                        view.stopLoadMore();
                    }
                }
            });
        }
    }
}
