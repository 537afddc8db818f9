/*
 * Runs a VR media player screen by holding the current media descriptor, turning it into playable
 * info through the SDK app service, and passing each result or error to the player view. Its state
 * is shared: mediaInfo is replaced inside asynchronous callbacks, nextVid caches the id of the
 * following video, recordPosition holds the resume point, and videoType decides which id pingbacks
 * use. Callers set media first, through loadFromIntent or setMediaInfo, and then call startPlay or
 * requestVideoInfoAndStart. Each successful on-demand lookup ends by prefetching the next id,
 * which onPlayCompleted later reads through hasNextVideo.
 */
package com.pelmenex.module.vrmidia;

import android.content.Intent;

import com.pelmenex.common.constants.VRConstants;
import com.pelmenex.R;
import com.pelmenex.common.model.ActionParser;
import com.pelmenex.common.model.LaunchAction;
import com.pelmenex.common.model.LiveMediaInfo;
import com.pelmenex.common.model.MediaInfo;
import com.pelmenex.common.model.VideoAction;
import com.pelmenex.common.model.VideoMediaInfo;
import com.pelmenex.common.utils.SHVRNetWorkUtils;
import com.pelmenex.common.utils.StringUtil;
import com.pelmenex.module.vrmidia.detail.DetailViewType;
import com.pelmenex.sdk.SHVRApp;
import com.pelmenex.sdk.SHVRFavorite;
import com.pelmenex.sdk.SHVRHistory;
import com.pelmenex.sdk.SHVRHome;
import com.pelmenex.sdk.SHVRPingback;
import com.pelmenex.sdk.SHVRPlayRecord;
import com.pelmenex.sdk.SHVRUser;
import com.pelmenex.sdk.common.SHVRResult;

public class VideoPlayPresenter implements PlayerContract.PlayerControl {
    /**
     * When false, a successful info lookup on a mobile network shows a network alert instead of
     * sending the play message.
     */
    private boolean allowMobileData;
    private MediaInfo mediaInfo;
    /**
     * A value of zero or less makes seekToRecordPosition fall back to the stored play record.
     */
    private long recordPosition;
    private PlayerContract.PlayerView view;
    private final int unsetIndex = -1;
    /**
     * Holds -1 before a next-id lookup finishes and after a failed one; a successful lookup stores
     * the service's id, where 0 leads playNextVideo to show the replay view.
     */
    private long nextVid = -1;
    /**
     * Picks whether reportPlayStatus reports the live id or the vid; loadFromIntent sets it from
     * liveId.
     */
    private SHVRPingback.SHVRReportVideoType videoType = SHVRPingback.SHVRReportVideoType.SHVRReport_VideoType_Video;
    /**
     * Gates showDetailView.
     */
    private boolean supportDetail;

    public VideoPlayPresenter(PlayerContract.PlayerView view) {
        recordPosition = 0;
        allowMobileData = false;
        this.view = view;
    }

    /**
     * Returns true once the network check passes, not when the server confirms. The final favorite
     * state reaches the view later through a listener. A non-video media asked to favorite only
     * resets the view to not-favorite, and it still returns true.
     */
    private boolean toggleFavorite(boolean favorite) {
        boolean success = false;
        if (mediaInfo == null) {
            return success;
        }
        if (!SHVRNetWorkUtils.isGoodNet(view.getContext())) {
            view.showToast(R.string.toast_net_check_please);
        } else {
            success = true;
            if (favorite) {
                if (!(mediaInfo instanceof VideoMediaInfo)) {
                    view.setFavoriteState(false);
                } else {
                    VideoMediaInfo info = (VideoMediaInfo) mediaInfo;
                    // The VR flag goes as 1 or 0 and the category id is narrowed to int.
                    SHVRFavorite.SHVRAddFavoriteInfo param = new SHVRFavorite.SHVRAddFavoriteInfo(info.getVid(), info.getSite(), info.getAlbumId(), (int) info.getCategoryId(), info.isVr() ? 1 : 0);
                    SHVRFavorite.getInstance().add(param, new SHVRFavorite.SHVRCommonListener() {
                        public void onSuccess(SHVRResult result) {
                            // Only a Failed state reverts the view to not-favorite; any other
                            // state counts as added.
                            if (result.getState() == SHVRResult.SHVRResultState.SHVRResultState_Failed) {
                                view.setFavoriteState(false);
                                view.showToast(R.string.toast_collect_add_failed);
                                return;
                            }
                            view.setFavoriteState(true);
                            view.showToast(R.string.toast_collect_add_success);
                        }
                    });
                }
            } else {
                // The vid becomes a string by concatenation, so vid 815 is sent as "815".
                SHVRFavorite.getInstance().remove(mediaInfo.getVid() + "", new SHVRFavorite.SHVRCommonListener() {
                    public void onSuccess(SHVRResult result) {
                        super.onSuccess(result);
                        if (result.getState() == SHVRResult.SHVRResultState.SHVRResultState_Failed) {
                            // Removal failed, so the view goes back to favorite.
                            view.setFavoriteState(true);
                            view.showToast(R.string.toast_collect_remove_failed);
                            return;
                        }
                        view.setFavoriteState(false);
                        view.showToast(R.string.toast_collect_remove_success);
                    }
                });
            }
        }
        return success;
    }

    /**
     * Prefetches the id of the video after the current one and tells the view through
     * onNextVidChecked. URL sources leave nextVid unchanged, and online media that are not
     * VideoMediaInfo reset it to -1 with no callback.
     */
    private void requestNextVideo() {
        if (mediaInfo == null || mediaInfo.isInvalid()) {
            view.logError("requestNextVideoInfo", "params is null = " + (mediaInfo == null));
            // handlePlayError sends no failure pingback for -9265.
            handlePlayError(-9265);
        } else if (!mediaInfo.isUrlSource()) {
            if (mediaInfo instanceof VideoMediaInfo) {
                SHVRApp.getInstance().getNextVid(mediaInfo.getVid(), ((VideoMediaInfo) mediaInfo).getAlbumId(), mediaInfo.getSite(), new SHVRApp.SHVRGetNextVidListener() {
                    public void onGetNextVid(long nvid, SHVRResult result) {
                        super.onGetNextVid(nvid, result);
                        if (SHVRResult.SHVRResultState.SHVRResultState_Success == result.getState()) {
                            nextVid = nvid;
                        } else {
                            nextVid = -1;
                        }
                        view.onNextVidChecked();
                    }
                });
                return;
            }
            nextVid = -1;
        }
    }

    @Override
    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    @Override
    public void handlePlayError(int errorCode) {
        // Tips are chosen in priority order: a poor network comes first, then missing or invalid
        // media, then non-live media or media with a play URL, and otherwise live-over. For
        // example, on a good network, liveId 7 with an empty play URL shows the live-over tip.
        if (SHVRNetWorkUtils.isGoodNet(view.getContext())) {
            if (mediaInfo == null || mediaInfo.isInvalid()) {
                view.showErrorTips(R.string.play_tips_error_no_resource);
            } else if (mediaInfo.getLiveId() == 0 || !StringUtil.empty(mediaInfo.getPlayUrl())) {
                switch (errorCode) {
                    case -9267:
                        // Code -9267 and the URL-source default use the two-argument form with
                        // false; the other cases use the one-argument form.
                        view.showErrorTips(R.string.play_tips_error, false);
                        break;
                    case -9266:
                        view.showErrorTips(R.string.play_tips_param_error);
                        break;
                    case -9265:
                        view.showErrorTips(R.string.play_tips_error);
                        break;
                    default:
                        if (!mediaInfo.isUrlSource()) {
                            view.showErrorTips(R.string.play_tips_error);
                            break;
                        } else {
                            view.showErrorTips(R.string.play_tips_error, false);
                            break;
                        }
                }
            } else {
                view.showErrorTips(R.string.play_tips_error_live_over);
            }
        } else {
            view.showErrorTips(R.string.play_tips_error_net_disconnected);
        }
        // Every other code also reports a failed play status, even when a tip was already shown.
        if (errorCode != -9265) {
            reportPlayStatus(SHVRPingback.SHVRReportPlayStatus.SHVRReport_PlayStatus_Fail);
        }
    }

    @Override
    public void setRecordPosition(long recordPosition) {
        this.recordPosition = recordPosition;
    }

    @Override
    public void loadFromIntent(Intent intent) {
        // The media comes from the serialized extra; when that is absent, it is built from the
        // intent's data URI below.
        setMediaInfo((MediaInfo) intent.getSerializableExtra("palyparam"));
        // The int extra is widened to long, and a default of 0 makes seekToRecordPosition use the
        // saved record.
        recordPosition = intent.getIntExtra("palyrecordposition", 0);
        setSupportDetail(intent.getBooleanExtra("support_detail_param", true));
        // Local files and live streams have no detail view
        if (mediaInfo != null && (mediaInfo.isUrlSource() || mediaInfo.getMediaType() == SHVRHome.SHVRMediaType.SHVRMediaType_Live)) {
            // This runs before the URI fallback, so media built from the URI keep the extra's
            // detail flag, which defaults to true.
            setSupportDetail(false);
        }
        if (mediaInfo == null) {
            LaunchAction launchAction = ActionParser.parseAction(intent.getDataString());
            // Only a VideoAction that passes the version check is used; any other action leaves
            // mediaInfo null.
            if (launchAction != null && launchAction.meetsMinVersion(view.getContext()) && (launchAction instanceof VideoAction)) {
                VideoAction videoAction = (VideoAction) launchAction;
                MediaInfo info = new MediaInfo(SHVRHome.SHVRMediaType.SHVRMediaType_None, videoAction.getLiveId(), videoAction.getLiveType(), videoAction.getVid(), videoAction.getSite(), null, 0);
                // The media type comes from liveId alone: 0 gives Video and anything else gives
                // Live.
                if (info.getLiveId() == 0) {
                    info.setMediaType(SHVRHome.SHVRMediaType.SHVRMediaType_Video);
                } else {
                    info.setMediaType(SHVRHome.SHVRMediaType.SHVRMediaType_Live);
                }
                setMediaInfo(info);
            }
        }
        if (mediaInfo != null) {
            if (mediaInfo.getLiveId() != 0) {
                this.videoType = SHVRPingback.SHVRReportVideoType.SHVRReport_VideoType_Live;
            } else {
                this.videoType = SHVRPingback.SHVRReportVideoType.SHVRReport_VideoType_Video;
            }
        }
    }

    public void setMediaInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    @Override
    public void reportPlayStatus(SHVRPingback.SHVRReportPlayStatus playStatus) {
        String vid = "";
        // The id is turned into a string; for example, a live stream with liveId 42 is reported as
        // "42".
        if (this.videoType == SHVRPingback.SHVRReportVideoType.SHVRReport_VideoType_Live) {
            vid = vid + this.mediaInfo.getLiveId();
        } else {
            vid = vid + this.mediaInfo.getVid();
        }
        SHVRPingback.getInstance().playReport(playStatus, getReportVideoType(), vid, null);
    }

    @Override
    public void setAllowMobileData(boolean isAllowMobileData) {
        this.allowMobileData = isAllowMobileData;
    }

    @Override
    public void requestVideoInfoAndStart(final boolean reportInfo, final boolean resetPosition) {
        // A nonzero liveId takes priority over vid, and when both are zero no lookup is made.
        if (mediaInfo == null || mediaInfo.isInvalid()) {
            view.logError("requestVideoInfoAndStart", "param==null is " + (mediaInfo == null));
            handlePlayError(-9265);
            return;
        }
        view.hideErrorTips();
        view.showLoading();
        if (mediaInfo.getLiveId() != 0) {
            SHVRApp.getInstance().getLiveVideoInfo(mediaInfo.getLiveId(), mediaInfo.getLiveType(), new SHVRApp.SHVROnGetLiveVideoInfoListener() {
                public void onGetLiveVideoInfo(SHVRApp.SHVRLiveVideoInfo param, SHVRResult result) {
                    super.onGetLiveVideoInfo(param, result);
                    if (SHVRResult.SHVRResultState.SHVRResultState_Success == result.getState()) {
                        // The live path replaces the media with the response but leaves the record
                        // position, the detail view and nextVid untouched.
                        setMediaInfo(new LiveMediaInfo(param));
                        view.onMediaInfoChanged(mediaInfo);
                        if (allowMobileData || SHVRNetWorkUtils.getNetType(view.getContext()) != SHVRNetWorkUtils.NetWorkType.MOBLIE) {
                            // Play message 512 is sent only when mobile data is allowed or the
                            // network is not mobile.
                            view.sendPlayMessage(512);
                        } else {
                            view.showNetworkAlert();
                        }
                    } else {
                        view.logError("onGetLiveVideoInfo", "getLiveVideoInfo failed");
                        handlePlayError(-9266);
                    }
                }
            });
        } else if (mediaInfo.getVid() != 0) {
            SHVRApp.getInstance().getVideoInfo(mediaInfo.getVid(), mediaInfo.getSite(), new SHVRApp.SHVROnGetVideoInfoListener() {
                public void onGetVideoInfo(SHVRApp.SHVRVideoInfo videoInfo, SHVRResult result) {
                    super.onGetVideoInfo(videoInfo, result);
                    if (SHVRResult.SHVRResultState.SHVRResultState_Success == result.getState()) {
                        // Order matters here: the media is replaced first, so the later
                        // showDetailView and requestNextVideo work with the fetched vid, site and
                        // album.
                        setMediaInfo(new VideoMediaInfo(videoInfo));
                        // startPlay passes its tryRecord flag through here, so startPlay(true)
                        // zeroes the resume point.
                        if (resetPosition) {
                            setRecordPosition(0);
                        }
                        showDetailView();
                        view.onMediaInfoChanged(mediaInfo);
                        if (reportInfo) {
                            view.showVideoInfo(videoInfo);
                        }
                        view.onVidChanged(videoInfo.getVid());
                        if (allowMobileData || SHVRNetWorkUtils.getNetType(view.getContext()) != SHVRNetWorkUtils.NetWorkType.MOBLIE) {
                            view.sendPlayMessage(512);
                        } else {
                            view.showNetworkAlert();
                        }
                        requestNextVideo();
                        return;
                    }
                    // On failure, the detail view is still shown for the previous media before the
                    // error tip.
                    showDetailView();
                    view.onVideoInfoFailed();
                    view.logError("requestVideoInfoAndStart", "getViewInfo failed");
                    handlePlayError(-9266);
                }
            });
        }
    }

    @Override
    public long getRecordPosition() {
        return this.recordPosition;
    }

    @Override
    public void startPlay(boolean tryRecord) {
        // retryPlay calls this with false and keeps recordPosition; other callers choose reset or
        // keep through tryRecord.
        requestVideoInfoAndStart(true, tryRecord);
    }

    @Override
    public boolean isAllowMobileData() {
        return this.allowMobileData;
    }

    @Override
    public boolean updateFavorite(boolean favorite) {
        boolean ret = false;
        // A logged-out user gets the login view and false, and no favorite request is made.
        if (isUserLoggedIn()) {
            return toggleFavorite(favorite);
        }
        view.showLogin();
        return ret;
    }

    public void setSupportDetail(boolean supportDetail) {
        this.supportDetail = supportDetail;
    }

    @Override
    public boolean isSupportDetail() {
        return this.supportDetail;
    }

    @Override
    public boolean isLocal() {
        // Null media counts as not local.
        if (this.mediaInfo != null) {
            return this.mediaInfo.isUrlSource();
        }
        return false;
    }

    @Override
    public boolean isOnlineVod() {
        // Null media counts as online VOD; any URL source or non-Video type does not.
        if (this.mediaInfo == null) {
            return true;
        }
        if (this.mediaInfo.isUrlSource() || this.mediaInfo.getMediaType() != SHVRHome.SHVRMediaType.SHVRMediaType_Video) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isVr() {
        if (this.mediaInfo == null) {
            return false;
        }
        return this.mediaInfo.isVr();
    }

    @Override
    public void retryPlay() {
        // On a good network there are three routes: live media re-fetch live info, on-demand media
        // without a play URL restart through startPlay(false), and media with a URL resend message
        // 513 directly.
        if (SHVRNetWorkUtils.isGoodNet(view.getContext())) {
            view.hideErrorTips();
            view.showLoading();
            if (this.mediaInfo == null || this.mediaInfo.isInvalid()) {
                view.logError("retry", "param==null is " + (this.mediaInfo == null));
                handlePlayError(-9265);
            } else if (this.mediaInfo.getLiveId() != 0) {
                // Any media with a nonzero liveId is treated as live here.
                final MediaInfo liveMediaInfo = this.mediaInfo;
                SHVRApp.getInstance().getLiveVideoInfo(liveMediaInfo.getLiveId(), liveMediaInfo.getLiveType(), new SHVRApp.SHVROnGetLiveVideoInfoListener() {
                    public void onGetLiveVideoInfo(SHVRApp.SHVRLiveVideoInfo param, SHVRResult result) {
                        super.onGetLiveVideoInfo(param, result);
                        if (SHVRResult.SHVRResultState.SHVRResultState_Success == result.getState()) {
                            setMediaInfo(new LiveMediaInfo(param));
                            // The live retry sends 513 without the mobile-network alert check.
                            view.sendPlayMessage(513);
                            return;
                        }
                        view.logError("retry", "getLiveVideoInfo failed");
                        handlePlayError(-9266);
                    }
                });
            } else if (StringUtil.empty(this.mediaInfo.getPlayUrl())) {
                startPlay(false);
            } else {
                view.sendPlayMessage(513);
            }
        } else {
            view.showToast(R.string.toast_net_disconnection);
        }
    }

    @Override
    public void savePlayRecord() {
        // Local files are keyed by play URL and online videos by vid; live media are never
        // recorded.
        if (mediaInfo == null) {
            return;
        }
        if(mediaInfo.isUrlSource()){
            // The view position is narrowed to int before it is stored.
            SHVRPlayRecord.getInstance().addLocal(mediaInfo.getPlayUrl(), (int) view.getCurrentPosition());
        } else {
            if(mediaInfo.getLiveId() == 0){
                SHVRPlayRecord.getInstance().addOnline(mediaInfo.getVid(), (int) view.getCurrentPosition());
            }
        }
    }

    @Override
    public int getSavedPosition() {
        int position = 0;
        // Returns 0 for null media and for live media.
        if (mediaInfo == null) {
            return 0;
        }
        if(mediaInfo.isUrlSource()){
            position = SHVRPlayRecord.getInstance().recordLocal(mediaInfo.getPlayUrl());
        } else {
            if(mediaInfo.getLiveId() == 0){
                position = SHVRPlayRecord.getInstance().recordOnline(mediaInfo.getVid());
            }
        }
        return position;
    }

    @Override
    public void onStopPlayback() {
        if (this.mediaInfo != null) {
            // Preloaded is set by onPlayCompleted, so a finished video has its record cleared
            // instead of saved and next time starts from the beginning.
            if (!this.mediaInfo.isPreloaded()) {
                savePlayRecord();
            } else {
                clearPlayRecord();
            }
            reportHistory();
        }
    }

    @Override
    public void reportHistory() {
        // This needs a logged-in user, a good network and a VideoMediaInfo; otherwise no history
        // is sent.
        if (SHVRUser.getInstance().isLogin() && SHVRNetWorkUtils.isGoodNet(view.getContext()) && this.mediaInfo != null && (this.mediaInfo instanceof VideoMediaInfo)) {
            VideoMediaInfo videoMediaInfo = (VideoMediaInfo) this.mediaInfo;
            // A finished video reports its full duration, otherwise the current position, each
            // divided by 1000; for example, 125500 becomes 125.
            int time = (int) (this.mediaInfo.isPreloaded() ? this.mediaInfo.getDuration() : view.getCurrentPosition()) / 1000;
            SHVRHistory.getInstance().ping(videoMediaInfo.getAlbumId(), videoMediaInfo.getVid(), videoMediaInfo.getSite(), time, videoMediaInfo.getUgcVideoType(), false, new SHVRHistory.SHVRHistoryCommonListener() {
                public void onSuccess(SHVRResult result) {
                    super.onSuccess(result);
                }
            });
        }
    }

    @Override
    public void seekToRecordPosition() {
        // Live media never seek.
        if (mediaInfo != null && this.mediaInfo.getLiveId() == 0) {
            if (recordPosition <= 0) {
                recordPosition = getSavedPosition();
            }
            if (recordPosition > 0) {
                // A resume point at or past the duration shows the tip without seeking; for
                // example, a record of 60000 on a 60000 duration counts as the end.
                boolean isEnd = recordPosition >= mediaInfo.getDuration();
                view.showRecordTips((int) recordPosition, isEnd);
                if (!isEnd) {
                    view.seekTo(recordPosition);
                }
            }
        }
    }

    @Override
    public void onPlayCompleted() {
        // Marking preloaded first makes reportHistory send the full duration and makes a later
        // onStopPlayback clear the record rather than save it.
        mediaInfo.setPreloaded(true);
        clearPlayRecord();
        reportHistory();
        // Local files just finish; online media need a good network to go on.
        if (mediaInfo.isUrlSource()) {
            view.finishPlay();
            return;
        }
        if (SHVRNetWorkUtils.isGoodNet(view.getContext())) {
            // This reads the cached nextVid from the last prefetch, while playNextVideo fetches a
            // fresh id itself.
            if (hasNextVideo()) {
                playNextVideo();
            } else {
                view.showToast(R.string.toast_video_no_next);
                view.pause();
                view.seekTo(0);
                view.showReplayView();
            }
        } else {
            view.finishPlay();
        }
    }

    @Override
    public void refreshUserState() {
        if (this.mediaInfo != null) {
            // The view changes only on a successful lookup, so a failed check keeps the current
            // favorite state.
            SHVRFavorite.getInstance().exist(this.mediaInfo.getVid(), new SHVRFavorite.SHVRGetHasFavoriteListener() {
                public void onGetHasFavorite(boolean vaule, SHVRResult result) {
                    super.onGetHasFavorite(vaule, result);
                    if (result.getState() == SHVRResult.SHVRResultState.SHVRResultState_Success) {
                        view.setFavoriteState(vaule);
                    }
                }
            });
        }
    }

    /**
     * Returns false only when the cached id is exactly 0.
     */
    public boolean hasNextVideo() {
        if (nextVid != 0) {
            return true;
        }
        return false;
    }

    public SHVRPingback.SHVRReportVideoType getReportVideoType() {
        return this.videoType;
    }

    /**
     * Chains two lookups, next id and then video info, before replacing the media. It sends play
     * message 130 without the mobile-network check and then prefetches the next id again.
     */
    public void playNextVideo() {
        if (mediaInfo == null || mediaInfo.isInvalid()) {
            view.logError("requestNextVideoInfoAndStart", "params is null = " + (mediaInfo == null));
            handlePlayError(-9265);
        } else if (!mediaInfo.isUrlSource()) {
            view.hideErrorTips();
            view.showLoading();
            if (mediaInfo instanceof VideoMediaInfo) {
                VideoMediaInfo videoMediaInfo = (VideoMediaInfo) mediaInfo;
                SHVRApp.getInstance().getNextVid(mediaInfo.getVid(), videoMediaInfo.getAlbumId(), mediaInfo.getSite(), new SHVRApp.SHVRGetNextVidListener() {
                    public void onGetNextVid(final long nextVid, SHVRResult result) {
                        super.onGetNextVid(nextVid, result);
                        if (SHVRResult.SHVRResultState.SHVRResultState_Success == result.getState()) {
                            // The outer field is set explicitly because the callback parameter
                            // shadows it.
                            VideoPlayPresenter.this.nextVid = nextVid;
                            if (nextVid == 0) {
                                view.showToast(R.string.toast_video_no_next);
                                view.pause();
                                view.seekTo(0);
                                view.showReplayView();
                                return;
                            } else {
                                SHVRApp.getInstance().getVideoInfo(nextVid, mediaInfo.getSite(), new SHVRApp.SHVROnGetVideoInfoListener() {
                                    public void onGetVideoInfo(SHVRApp.SHVRVideoInfo videoInfo, SHVRResult result) {
                                        super.onGetVideoInfo(videoInfo, result);
                                        if (SHVRResult.SHVRResultState.SHVRResultState_Success == result.getState()) {
                                            setMediaInfo(new VideoMediaInfo(videoInfo));
                                            // The next video always starts from zero instead of
                                            // any saved record.
                                            setRecordPosition(0);
                                            view.onMediaInfoChanged(mediaInfo);
                                            view.sendPlayMessage(130);
                                            showDetailView();
                                            view.onVidChanged(videoInfo.getVid());
                                            requestNextVideo();
                                            return;
                                        }
                                        view.logError("onGetVideoInfo", "getVideoInfo failed");
                                        handlePlayError(-9266);
                                    }
                                });
                                return;
                            }
                        }
                        // Only a failed next-id lookup reaches this point, because both success
                        // branches return.
                        VideoPlayPresenter.this.nextVid = -1;
                        view.logError("onGetNextVid", "getNextId failed");
                        handlePlayError(-9266);
                    }
                });
            }
        }
    }

    public void showDetailView() {
        // Nothing is shown when media is null or detail support is off.
        if (mediaInfo != null && isSupportDetail()) {
            DetailViewType detailType = DetailViewType.DETAIL_VIEW_TYPE_COMMON;
            // UGC media use the UGC detail layout; every other site uses the common one.
            if (mediaInfo.getSite() == VRConstants.SITE_UGC) {
                detailType = DetailViewType.DETAIL_VIEW_TYPE_UGC;
            }
            this.view.showDetail(detailType);
        }
    }

    public void clearPlayRecord() {
        // The keys match savePlayRecord: play URL for local files and vid for online videos, and
        // nothing for live media.
        if (mediaInfo == null) {
            return;
        }
        if(mediaInfo.isUrlSource()){
            SHVRPlayRecord.getInstance().removeLocal(mediaInfo.getPlayUrl());
        } else {
            if(mediaInfo.getLiveId() == 0){
                SHVRPlayRecord.getInstance().removeOnline(mediaInfo.getVid());
            }
        }
    }

    public boolean isUserLoggedIn() {
        // This is the same login check reportHistory makes directly.
        return SHVRUser.getInstance().isLogin();
    }
}
