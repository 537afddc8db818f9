/*
 * Two interfaces split the player: PlayerView covers what the screen shows and does (tips,
 * loading, details, favourite state, seeking, pausing, finishing). PlayerControl holds the current
 * media, the mobile-data choice, the play record and the reports. Only method declarations appear
 * here, so any call order comes from the implementations.
 */
package com.pelmenex.module.vrmidia;

import android.content.Context;
import android.content.Intent;

import com.pelmenex.common.model.MediaInfo;
import com.pelmenex.module.vrmidia.detail.DetailViewType;
import com.pelmenex.sdk.SHVRApp;
import com.pelmenex.sdk.SHVRPingback;

/**
 * The player screen (VRMediaActivity) and its presenter (VideoPlayPresenter). Positions are in
 * milliseconds.
 */
public interface PlayerContract {

    interface PlayerView {
        Context getContext();

        void showToast(int resId);

        void logError(String method, String content);

        void showLoading();

        void showErrorTips(int resId);

        void showErrorTips(int resId, boolean canRetry);

        void hideErrorTips();

        void onMediaInfoChanged(MediaInfo mediaInfo);

        /**
         * Loads the media's play URL; state tells the next onPrepared where to start (512 first
         * play or record, 513 retry, 515 resolution switch, 516 back from pause, 130 next video).
         */
        void sendPlayMessage(int state);

        void showNetworkAlert();

        void showDetail(DetailViewType type);

        void showVideoInfo(SHVRApp.SHVRVideoInfo videoInfo);

        void onVidChanged(long vid);

        void onVideoInfoFailed();

        void onNextVidChecked();

        void setFavoriteState(boolean favorite);

        void showLogin();

        /**
         * The position is a long in milliseconds, while getSavedPosition returns an int, so a
         * saved position widens without loss when passed to seekTo.
         */
        long getCurrentPosition();

        void seekTo(long position);

        void pause();

        void showRecordTips(int position, boolean isEnd);

        void showReplayView();

        void finishPlay();
    }

    /**
     * Implementations keep state across calls: the current media, the mobile-data choice and the
     * record position each have a getter that reads back what was loaded or set.
     */
    interface PlayerControl {
        void loadFromIntent(Intent intent);

        MediaInfo getMediaInfo();

        boolean isSupportDetail();

        boolean isLocal();

        boolean isOnlineVod();

        boolean isVr();

        void requestVideoInfoAndStart(boolean reportInfo, boolean resetPosition);

        void startPlay(boolean tryRecord);

        void retryPlay();

        void handlePlayError(int errorCode);

        boolean isAllowMobileData();

        void setAllowMobileData(boolean allowMobileData);

        /**
         * seekToRecordPosition takes no argument, so it depends on the value kept here through
         * setRecordPosition or loading.
         */
        long getRecordPosition();

        void setRecordPosition(long recordPosition);

        int getSavedPosition();

        void seekToRecordPosition();

        void savePlayRecord();

        void reportHistory();

        void reportPlayStatus(SHVRPingback.SHVRReportPlayStatus playStatus);

        void onStopPlayback();

        void onPlayCompleted();

        boolean updateFavorite(boolean favorite);

        void refreshUserState();
    }
}
