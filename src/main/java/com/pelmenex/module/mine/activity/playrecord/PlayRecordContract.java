/*
 * Declares the screen-side interface that PlayRecordPresenter drives: loading, refresh and delete
 * indicators, empty versus content states, full data and appended pages in three age sections, the
 * no-more-data flag, toasts by string resource id, and queries for existing data and a Context.
 */
package com.pelmenex.module.mine.activity.playrecord;

import android.content.Context;

import com.pelmenex.sdk.SHVRHistory.SHVRHistoryInfo;

import java.util.ArrayList;

public class PlayRecordContract {
    interface PlayRecordView {
        void showLoading();
        void hideRefreshing();
        void hideDeleteProgress();
        void showEmpty();
        void showContent();
        void showData(ArrayList<SHVRHistoryInfo> last3Days, ArrayList<SHVRHistoryInfo> last7Days, ArrayList<SHVRHistoryInfo> earlier);
        void setNoMoreData(boolean noMore);
        void appendData(ArrayList<SHVRHistoryInfo> last3Days, ArrayList<SHVRHistoryInfo> last7Days, ArrayList<SHVRHistoryInfo> earlier);
        void onDeleted(boolean editMode);
        void stopLoadMore();
        void showToast(int stringId);
        boolean hasData();
        Context getContext();
    }
}
