/*
 * Hosts a video player for normal and 360-degree media and works as the view half of a presenter
 * pair. VideoPlayPresenter reads the intent and owns the MediaInfo, play record and error
 * handling, and it calls back into this activity through PlayerContract.PlayerView. Loading always
 * goes through sendPlayMessage: it releases the old player, rebinds the player listeners and sets
 * the play URL, and the state code passed in later decides where onPrepared seeks. Drags over the
 * video change volume, brightness or seek position through a GestureDetector and the shared
 * gestureMode fields. Media with a detail panel switches between a portrait panel layout and
 * fullscreen landscape, other media stays in landscape, and EventBus events bring video selection,
 * network changes and finish requests.
 */
package com.pelmenex.module.vrmidia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.qf56.qfvr.sdk.media.IPlayer;
import com.qf56.qfvr.sdk.widget.VRPlayerMode;
import com.qf56.qfvr.sdk.widget.VideoType;
import com.pelmenex.common.constants.VRConstants;
import com.pelmenex.R;
import com.pelmenex.common.base.VRSwipeBackActivity;
import com.pelmenex.common.model.MediaInfo;
import com.pelmenex.common.model.PlayerState;
import com.pelmenex.common.model.VideoMediaInfo;
import com.pelmenex.common.model.VideoQuality;
import com.pelmenex.common.event.SHVRMediaActivityFinishEvent;
import com.pelmenex.common.event.SHVRNetChangeEvent;
import com.pelmenex.common.utils.CenterDialogBuilder;
import com.pelmenex.common.utils.SHVRClientInfoUtil;
import com.pelmenex.common.utils.SHVRMediaPlayerSettings;
import com.pelmenex.common.utils.SHVRNetWorkUtils;
import com.pelmenex.common.utils.SHVRToastUtil;
import com.pelmenex.common.utils.StringUtil;
import com.pelmenex.common.widget.VRMediaController;
import com.pelmenex.common.widget.VRVideoView;
import com.pelmenex.module.login.SHVRLoginActivity;
import com.pelmenex.module.vrmidia.detail.DetailViewType;
import com.pelmenex.module.vrmidia.detail.InteractionBar;
import com.pelmenex.module.vrmidia.detail.LoadingController;
import com.pelmenex.module.vrmidia.detail.ShareDialogFragment;
import com.pelmenex.module.vrmidia.detail.TvDetailView;
import com.pelmenex.module.vrmidia.detail.UgcDetailView;
import com.pelmenex.module.vrmidia.detail.VideoDetailView;
import com.pelmenex.module.vrmidia.helpers.ShareHelper;
import com.pelmenex.module.vrmidia.helpers.ShareInfo;
import com.pelmenex.module.vrmidia.model.VideoItem;
import com.pelmenex.module.vrmidia.state.FlagPair;
import com.pelmenex.module.vrmidia.state.SelectedVideo;
import com.pelmenex.sdk.SHVRApp;
import com.pelmenex.sdk.SHVRHome;
import com.pelmenex.sdk.SHVRPingback;
import com.pelmenex.unityplayerlib.DecoderType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the presenter's view, the media controller's callback, the interaction bar's listener
 * and the video view's play-life listener, so most of its methods are called from those objects
 * rather than from within this class; nearly all of them dereference presenter, videoView or
 * controlView, so they rely on onCreate having set these first.
 */
public class VRMediaActivity extends VRSwipeBackActivity implements VRVideoView.PlayLifeListener, PlayerContract.PlayerView, VRMediaController.MediaControlCallback, InteractionBar.InteractionListener {
    /**
     * Holds this activity so the anonymous listeners can show toasts and check the network without
     * qualifying VRMediaActivity.this each time.
     */
    private Context context;
    /**
     * Highest STREAM_MUSIC index, read once in initViews; adjustVolume clamps to it and uses it as
     * the percent divisor, and onDown divides the drag range by it.
     */
    private int maxVolume;
    private AudioManager audioManager;
    private PowerManager.WakeLock wakeLock;
    private RelativeLayout mediaLayout;
    private VRVideoView videoView;
    private VRMediaController controlView;
    private InteractionBar interactionBar;
    /**
     * True from onBufferingStart until onBufferingEnd; isLoading returns it to the controller.
     */
    private boolean buffering = false;
    private GestureDetector gestureDetector;
    private GestureListener gestureListener;
    /**
     * Starts false because initViews calls setGestureEnabled(false); onDown, onScroll and
     * handleTouch all ignore drag gestures until setGestureEnabled(true) is called.
     */
    private boolean touchGestureEnabled = false;
    /**
     * Position of the last armed down event in view coordinates; onScroll measures drags from it,
     * detectScrollMode uses the X value to pick volume or brightness, and isTapMoved compares the
     * release point against it.
     */
    private int touchDownX;
    private int touchDownY;
    /**
     * A drag must pass 40 px on either axis before detectScrollMode picks a mode; the same 40 also
     * seeds volumeStep and brightnessStep until the first onDown recomputes them.
     */
    private final int defaultStep = 40;
    private int volumeStep = this.defaultStep;
    private float brightnessStep = ((float) this.defaultStep);
    /**
     * Horizontal drag pixels are divided by this before going to seekPreview, so a 240 px drag
     * gives a shift of 30.
     */
    private final int seekDivisor = 8;
    /**
     * These are final and set from literals, so Java treats them as constants and onScroll can use
     * them as switch case labels; making them non-final would stop that switch from compiling.
     */
    private final int modeVolume = 1;
    private final int modeBrightness = 2;
    private final int modeSeek = 3;
    private final int modeNone = 0;
    private final int noValue = -1;
    /**
     * noValue inactive, modeNone direction undecided, then modeVolume, modeBrightness or modeSeek.
     */
    private int gestureMode = noValue;
    /**
     * Stream volume captured when volume mode is chosen; adjustVolume adds the whole drag offset
     * to this start value, so each scroll event sets an absolute level instead of adding to the
     * last one.
     */
    private int volumeStart;
    private Toast toast;
    /**
     * Used only by completionListener to allow or refuse an automatic retry after an abnormal
     * stop.
     */
    private RetryTracker retryTracker = new RetryTracker();
    /**
     * False until the first onPrepared of a media item; it goes back to false when a new video is
     * selected or a new intent arrives, which is when onPrepared reapplies the default player
     * mode.
     */
    private boolean prepared = false;
    /**
     * Set by startLoad from the sendPlayMessage argument and to 516 in onPause; onPrepared reads
     * it to choose where to seek. It starts at 512, the same value the fresh-load paths send.
     */
    private int playbackState = 512;
    /**
     * Created in onCreate before any view or callback can run; it holds the MediaInfo that most
     * methods here read through getMediaInfo().
     */
    private PlayerContract.PlayerControl presenter;
    private OrientationEventListener orientationListener;
    /**
     * Last orientation applied by applyOrientation; starts portrait, is forced to landscape in
     * onCreate for media without a detail view, and is updated in onConfigurationChanged.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    private RelativeLayout detailContainer;
    /**
     * A one-shot latch for the sensor listener: readings near 90 or 270 degrees set it, and the
     * next reading near 0 or 180 degrees clears it and hands rotation back to
     * SCREEN_ORIENTATION_USER once.
     */
    private boolean portraitLock = true;
    private DetailViewType detailViewType = DetailViewType.DETAIL_VIEW_TYPE_COMMON;
    /**
     * Mobile-data warning dialog, built lazily on the first showNetworkAlert and reused after
     * that.
     */
    private Dialog alertDialog;
    /**
     * Current detail panel; showDetail replaces it only when none exists or the requested type
     * changes.
     */
    private LoadingController detailView;
    /**
     * 16:9 as a float; it is the default video aspect, the portrait area's height ratio, and the
     * threshold that decides whether video is fitted by width or by height.
     */
    private final float wideRatio = 1.7777778f;
    /**
     * Width over height of the decoded video, updated by sizeListener; applyOrientation sizes the
     * video view from it.
     */
    private float videoAspect = wideRatio;
    /**
     * Used only for VR media in portrait, where the media area becomes a square.
     */
    private final float squareRatio = 1.0f;
    private ShareHelper shareManager;
    private ShareInfo shareInfo;
    /**
     * Non-null only while the share dialog is shown; onResume checks it so it does not re-enable
     * the sensor listener while the dialog holds the screen in portrait.
     */
    private ShareDialogFragment shareDialog;
    /**
     * Called both when playback ends and when the player stops early, so it compares the position
     * with the duration to tell the two apart; a duration of 0 always takes the abnormal path.
     */
    private IPlayer.OnCompletionListener completionListener = new IPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IPlayer mp) {
            long duration = mp.getDuration();
            // Stopping within the last 5 seconds counts as a normal finish
            if (duration != 0 && duration - mp.getCurrentPosition() < 5000) {
                VRMediaActivity.this.presenter.onPlayCompleted();
                return;
            }
            // An early stop saves the play record and history and stores the controller's time as
            // the record position, so a retry's onPrepared can seek back to it.
            VRMediaActivity.this.logError("onCompletion", "区分是否播完和异常的地方");
            VRMediaActivity.this.presenter.savePlayRecord();
            VRMediaActivity.this.presenter.reportHistory();
            VRMediaActivity.this.presenter.setRecordPosition(VRMediaActivity.this.controlView.getCurrentTime());
            // URL sources are never retried. Otherwise a poor network or an exhausted RetryTracker
            // reports -9265, and only the remaining case retries.
            if (VRMediaActivity.this.presenter.getMediaInfo() != null && VRMediaActivity.this.presenter.getMediaInfo().isUrlSource()) {
                VRMediaActivity.this.presenter.handlePlayError(-9267);
            } else if (!SHVRNetWorkUtils.isGoodNet(VRMediaActivity.this) || !VRMediaActivity.this.retryTracker.shouldRetry(VRMediaActivity.this.presenter.getMediaInfo(), VRMediaActivity.this.controlView.getCurrentTime())) {
                VRMediaActivity.this.presenter.handlePlayError(-9265);
            } else {
                VRMediaActivity.this.retry();
            }
        }
    };
    /**
     * Runs after each source prepares: it clears the center status and tip, seeks according to
     * playbackState, applies the default player mode on the first prepare, checks mobile data and
     * reports success.
     */
    private IPlayer.OnPreparedListener preparedListener = new IPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IPlayer mp) {
            Log.e("VRMediaActivity", "onPrepared " + Integer.toHexString(VRMediaActivity.this.playbackState));
            VRMediaActivity.this.controlView.hideCenterStatus();
            VRMediaActivity.this.controlView.dismissCenterTip();
            // Seeking applies only to video media. 130 and 512 let the presenter seek to its
            // record; 513 uses the record position, or the saved position when there is none; 515
            // (from switchResolution) and 516 (from onPause) go back to the record position and
            // pause again if the controller shows paused.
            if (VRMediaActivity.this.presenter.getMediaInfo().getMediaType() == SHVRHome.SHVRMediaType.SHVRMediaType_Video) {
                switch (VRMediaActivity.this.playbackState) {
                    case 130:
                    case 512:
                        VRMediaActivity.this.presenter.seekToRecordPosition();
                        break;
                    case 513:
                        Log.e("VRMediaActivity", "onPrepared retry");
                        Log.e("VRMediaActivity", "onPrepared last=" + VRMediaActivity.this.presenter.getRecordPosition());
                        if (VRMediaActivity.this.presenter.getRecordPosition() > 0) {
                            VRMediaActivity.this.seekTo(VRMediaActivity.this.presenter.getRecordPosition());
                            break;
                        } else {
                            VRMediaActivity.this.seekTo((long) VRMediaActivity.this.presenter.getSavedPosition());
                            break;
                        }
                    case 515:
                    case 516:
                        if (VRMediaActivity.this.presenter.getRecordPosition() > 0) {
                            VRMediaActivity.this.seekTo(VRMediaActivity.this.presenter.getRecordPosition());
                        }
                        if (VRMediaActivity.this.controlView != null && VRMediaActivity.this.controlView.isPaused()) {
                            VRMediaActivity.this.videoView.pause();
                        }
                        break;
                    default:
                        break;
                }
                // Clearing the record position stops a later prepare of the same media from
                // jumping back to it.
                VRMediaActivity.this.presenter.setRecordPosition(0L);
            }
            // Because prepared stays true across retries and resolution switches, a mode the user
            // picked survives them; only a new video or intent resets it to VR single 360 or
            // normal.
            if (!VRMediaActivity.this.prepared && VRMediaActivity.this.presenter.getMediaInfo() != null && VRMediaActivity.this.videoView != null) {
                VRMediaActivity.this.applyPlayerMode(VRMediaActivity.this.presenter.isVr() ? VRPlayerMode.VRSingle360Mode : VRPlayerMode.VRNomalMode);
            }
            VRMediaActivity.this.prepared = true;
            // When mobile data has not been allowed, the alert pauses playback if the device is on
            // a mobile network.
            if (!VRMediaActivity.this.presenter.isAllowMobileData()) {
                VRMediaActivity.this.showNetworkAlert();
            }
            // The controls are shown 200 ms later on a new Handler of the calling thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (VRMediaActivity.this.controlView != null) {
                        VRMediaActivity.this.controlView.showControlsTemporarily();
                    }
                }
            }, 200);
            VRMediaActivity.this.presenter.reportPlayStatus(SHVRPingback.SHVRReportPlayStatus.SHVRReport_PlayStatus_Success);
        }
    };
    /**
     * Buffering start marks the flag and shows the center loading layout unless a center status is
     * already visible; buffering end hides it, refreshes progress and clears the flag.
     */
    private IPlayer.OnBufferingUpdateListener bufferingListener = new IPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IPlayer mp, int percent, int extra) {
        }

        @Override
        public void onBufferingStart(IPlayer mp) {
            VRMediaActivity.this.buffering = true;
            if (!VRMediaActivity.this.controlView.isCenterStatusShown()) {
                VRMediaActivity.this.controlView.syncCenterLayout();
            }
        }

        @Override
        public void onBufferingEnd(IPlayer mp) {
            VRMediaActivity.this.controlView.hideCenterStatus();
            if (VRMediaActivity.this.controlView != null) {
                VRMediaActivity.this.controlView.updateProgress();
            }
            VRMediaActivity.this.buffering = false;
        }
    };
    /**
     * Passes the error code to the presenter, which decides on tips or retry; returning false
     * leaves the error unhandled for the player.
     */
    private IPlayer.OnErrorListener errorListener = new IPlayer.OnErrorListener() {
        @Override
        public boolean onError(IPlayer mp, int errorCode) {
            if (VRMediaActivity.this.controlView != null) {
                VRMediaActivity.this.presenter.handlePlayError(errorCode);
            }
            return false;
        }
    };
    /**
     * Layout is redone only when the ratio actually changes; a 3840x1920 frame gives 2.0, which
     * differs from the 16:9 default and makes applyOrientation resize the view for the current
     * orientation.
     */
    private IPlayer.OnVideoSizeChangedListener sizeListener = new IPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IPlayer mp, int width, int height) {
            if (VRMediaActivity.this.videoAspect != ((float) width) / ((float) height)) {
                VRMediaActivity.this.videoAspect = ((float) width) / ((float) height);
                VRMediaActivity.this.applyOrientation(VRMediaActivity.this.orientation);
            }
        }
    };
    /**
     * Share outcomes produce no UI here.
     */
    private ShareHelper.ShareCallback shareCallback = new ShareHelper.ShareCallback() {
        @Override
        public void onError() {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete() {
        }
    };
    /**
     * Shown when the share helper reports it cannot use the chosen app.
     */
    private ShareHelper.FallbackListener shareFailCallback = new ShareHelper.FallbackListener() {
        @Override
        public void onFallback() {
            SHVRToastUtil.showShortToast(VRMediaActivity.this.context, R.string.wechat_no_valid);
        }
    };

    /**
     * Turns GestureDetector callbacks into changes of the activity's gesture fields; lastDownTime
     * lets isTapMoved tell short moved taps apart.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private long lastDownTime;

        private GestureListener() {
            this.lastDownTime = 0;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            this.lastDownTime = System.currentTimeMillis();
            // Gestures run only while the video view does not take touches itself and gestures are
            // enabled; a down inside the play area, or anywhere while the controls are hidden,
            // arms a gesture with mode undecided, and any other down disarms it and returns false.
            if (!VRMediaActivity.this.videoView.isTouchAble() && VRMediaActivity.this.touchGestureEnabled) {
                if (!VRMediaActivity.this.controlView.isControlsVisible() || VRMediaActivity.this.controlView.isInPlayArea((int) e.getRawX(), (int) e.getRawY())) {
                    VRMediaActivity.this.gestureMode = VRMediaActivity.this.modeNone;
                    VRMediaActivity.this.touchDownX = (int) e.getX();
                    VRMediaActivity.this.touchDownY = (int) e.getY();
                    // The drag range is 70 % of the video height. For a 1000 px view it is 700, so
                    // brightnessStep is 1/700 and a 700 px drag changes brightness by 1.0; with
                    // maxVolume 15, volumeStep is 700/15 = 46 px per volume level. A zero height
                    // keeps the previous steps.
                    int step = (int) (((double) VRMediaActivity.this.videoView.getMeasuredHeight()) * 0.7d);
                    if (step != 0) {
                        VRMediaActivity.this.brightnessStep = 1.0f / ((float) step);
                        VRMediaActivity.this.volumeStep = step / VRMediaActivity.this.maxVolume;
                    }
                } else {
                    VRMediaActivity.this.gestureMode = VRMediaActivity.this.noValue;
                    return false;
                }
            }
            return super.onDown(e);
        }

        /**
         * Toggles play and pause, does nothing while the controls are locked, and always consumes
         * the event.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.e("VRMediaActivity", "onDoubleTap");
            if (VRMediaActivity.this.controlView.isLocked()) {
                return true;
            }
            if (VRMediaActivity.this.isPlaying()) {
                VRMediaActivity.this.pause();
                return true;
            }
            VRMediaActivity.this.resumePlayback();
            return true;
        }

        /**
         * Volume and seek use the total offset from the down point, but brightness uses distanceY,
         * the step since the previous scroll event, because adjustBrightness adds to whatever the
         * window brightness is now. Volume negates diffY, so dragging up 92 px with volumeStep 46
         * raises it by 2 levels.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!VRMediaActivity.this.videoView.isTouchAble() && VRMediaActivity.this.touchGestureEnabled) {
                final int x = (int) e2.getX();
                final int y = (int) e2.getY();
                final int diffX = x - VRMediaActivity.this.touchDownX;
                final int diffY = y - VRMediaActivity.this.touchDownY;
                switch (VRMediaActivity.this.gestureMode) {
                    case modeNone:
                        VRMediaActivity.this.detectScrollMode(diffX, diffY);
                        break;
                    case modeVolume:
                        VRMediaActivity.this.adjustVolume((-diffY) / VRMediaActivity.this.volumeStep);
                        break;
                    case modeBrightness:
                        VRMediaActivity.this.adjustBrightness(VRMediaActivity.this.brightnessStep * distanceY);
                        break;
                    case modeSeek:
                        VRMediaActivity.this.showProgress(diffX / VRMediaActivity.this.seekDivisor);
                        break;
                    default:
                        break;
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        /**
         * True only for an up or cancel that comes within 200 ms of the last down and lies more
         * than 4 px from the stored down point on either axis; handleTouch then passes the event
         * to the controller.
         */
        public boolean isTapMoved(MotionEvent e) {
            if ((e.getAction() == MotionEvent.ACTION_CANCEL || e.getAction() == MotionEvent.ACTION_UP) && System.currentTimeMillis() - this.lastDownTime < 200 && (Math.abs(VRMediaActivity.this.touchDownX - e.getX()) > 4.0f || Math.abs(VRMediaActivity.this.touchDownY - e.getY()) > 4.0f)) {
                return true;
            }
            return false;
        }
    }

    // Limits automatic retries when the same video stops abnormally near the same position
    private class RetryTracker {
        /**
         * lastVideoId and lastLiveId identify the video the count belongs to; lastPosition is
         * where it last stopped, and retryCount is how many retries remain near that spot.
         */
        private long lastPosition;
        private long lastVideoId;
        private int lastLiveId;
        private final int maxRetry;
        private int retryCount;

        private RetryTracker() {
            this.maxRetry = 1;
            this.retryCount = 1;
        }

        private void resetRetry() {
            this.retryCount = 1;
        }

        /**
         * Moving to another video resets the count to 1; the stop position is recorded in every
         * case.
         */
        public void updateState(MediaInfo video, long position) {
            if (!isSameVideo(video)) {
                this.lastVideoId = video.getVid();
                this.lastLiveId = video.getLiveId();
                resetRetry();
            }
            this.lastPosition = position;
        }

        public boolean isSameVideo(MediaInfo video) {
            return this.lastVideoId == video.getVid() && this.lastLiveId == video.getLiveId();
        }

        /**
         * A new video is recorded and its single retry used up, returning true; the same video
         * more than 10 s from the last stop resets the count and returns true; otherwise the count
         * is spent and then refused. Example: stops at 30000 ms gives true, again at 33000 gives
         * false, and at 50000 gives true again.
         */
        public boolean shouldRetry(MediaInfo video, long position) {
            boolean shouldRetry = true;
            if (!isSameVideo(video)) {
                updateState(video, position);
                this.retryCount--;
            } else if (Math.abs(this.lastPosition - position) > 10000) {
                resetRetry();
                this.lastPosition = position;
            } else if (this.retryCount == 0) {
                shouldRetry = false;
            } else {
                this.retryCount--;
                this.lastPosition = position;
            }
            return shouldRetry;
        }
    }

    private void configureScreenWake() {
        // From API 13 the window flag FLAG_KEEP_SCREEN_ON keeps the screen on. Older devices
        // use a SCREEN_BRIGHT wake lock, acquired in onResume and released in onPause.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            this.wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "MediaAct");
        }
    }

    /**
     * Reads the system auto-rotate setting on every callback, defaulting to on, and does nothing
     * while rotation is off or the controls are locked. The listener is only created here;
     * onResume, unlocking and closing the share dialog enable it.
     */
    private void setupOrientationListener() {
        this.orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                int autoRotate = Settings.System.getInt(VRMediaActivity.this.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
                Log.e("VRMediaActivity", "onOrientationChanged " + autoRotate + " " + orientation);
                if (autoRotate == 1 && (VRMediaActivity.this.controlView == null || !VRMediaActivity.this.controlView.isLocked())) {
                    // Readings from 10 to 350 degrees are checked by range; anything else,
                    // including ORIENTATION_UNKNOWN (-1) when the device lies flat, counts as
                    // upright and takes the final branch.
                    if (orientation <= 350 && orientation >= 10) {
                        if (orientation > 80 && orientation < 100) {
                            VRMediaActivity.this.portraitLock = true;
                        } else if (orientation > 170 && orientation < 190) {
                            if (VRMediaActivity.this.portraitLock) {
                                VRMediaActivity.this.portraitLock = false;
                                VRMediaActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                            }
                        } else if (orientation > 260 && orientation < 280) {
                            VRMediaActivity.this.portraitLock = true;
                        }
                    } else if (VRMediaActivity.this.portraitLock) {
                        VRMediaActivity.this.portraitLock = false;
                        VRMediaActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                    }
                }
            }
        };
    }

    /**
     * Must run before any code that touches videoView, controlView or the gesture detector; the
     * controller is built on the media layout and the volume range is read here for the gesture
     * math.
     */
    private void initViews() {
        setContentView(R.layout.activity_vrmedia);
        this.mediaLayout = (RelativeLayout) findViewById(R.id.flay_media);
        this.videoView = (VRVideoView) findViewById(R.id.vr_video);
        this.videoView.setPlayLifeListener(this);
        this.controlView = new VRMediaController(this, (RelativeLayout) findViewById(R.id.flay_media), this);
        this.controlView.showControls();
        this.interactionBar = new InteractionBar();
        this.interactionBar.setListener(this);
        this.gestureListener = new GestureListener();
        this.gestureDetector = new GestureDetector(this, this.gestureListener);
        this.detailContainer = (RelativeLayout) findViewById(R.id.player_detail_view);
        this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        setGestureEnabled(false);
    }

    /**
     * Called from sendPlayMessage right after videoView.release() and before startLoad, so each
     * new source has all five listeners attached before it can prepare.
     */
    private void bindPlayerListeners() {
        this.videoView.setBufferingUpdateListener(this.bufferingListener);
        this.videoView.setErrorListener(this.errorListener);
        this.videoView.setVideoSizeChangeListener(this.sizeListener);
        this.videoView.setCompletionListener(this.completionListener);
        this.videoView.setPreparedListener(this.preparedListener);
    }

    /**
     * Installed once in onCreate so that system bars revealed by the user are hidden again after a
     * delay.
     */
    private void setupSystemUiListener() {
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(final int visibility) {
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        VRMediaActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // When SYSTEM_UI_FLAG_FULLSCREEN clears (the bars
                                // came back), the hide is reapplied 1 s later: always below
                                // KitKat, only in landscape from 19. The TimerTask runs off the UI
                                // thread, hence runOnUiThread. Each change creates a new Timer,
                                // which ends after its one run.
                                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                        VRMediaActivity.this.getWindow().getDecorView().setSystemUiVisibility(
                                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
                                    } else if (VRMediaActivity.this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                        VRMediaActivity.this.setFullscreenUi();
                                    }
                                }
                            }
                        });
                    }
                }, 1000);
            }
        });
    }

    /**
     * With no play URL, the presenter fetches and starts the media; otherwise the preloaded flag
     * is cleared and the current player resumes if videoView.playback() allows it, or the source
     * is reloaded with state 512. Either way the controller's play button is synced 200 ms later.
     */
    private void resumePlayback() {
        if (this.videoView != null) {
            if (StringUtil.empty(this.presenter.getMediaInfo().getPlayUrl())) {
                this.presenter.startPlay(true);
            } else {
                this.presenter.getMediaInfo().setPreloaded(false);
                if (this.videoView.playback()) {
                    this.videoView.start();
                } else {
                    sendPlayMessage(512);
                }
            }
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (VRMediaActivity.this.controlView != null) {
                    VRMediaActivity.this.controlView.syncPlayState();
                }
            }
        }, 200);
    }

    /**
     * Only VideoMediaInfo carries share data; for other media shareInfo keeps its previous value,
     * and shareToPlatform returns early while it is null. The source id becomes the share title.
     */
    private void buildShareInfo() {
        if (this.presenter.getMediaInfo() != null && (this.presenter.getMediaInfo() instanceof VideoMediaInfo)) {
            String content = ((VideoMediaInfo) this.presenter.getMediaInfo()).getVideoDesc();
            String title = this.presenter.getMediaInfo().getSourceId();
            this.shareInfo = new ShareInfo(content, title, ((VideoMediaInfo) this.presenter.getMediaInfo()).getShareUrl(), ((VideoMediaInfo) this.presenter.getMediaInfo()).getShareImageUrl());
        }
    }

    /**
     * EventBus delivers this on the main thread. The current video's record and history are saved
     * first, then the same MediaInfo object is overwritten with the selected item's fields and
     * prepared is cleared, so the next prepare starts fresh.
     */
    public void onEventMainThread(SelectedVideo event) {
        if (event != null) {
            if (this.videoView != null) {
                this.videoView.setPlayStatus(PlayerState.idle);
            }
            this.presenter.savePlayRecord();
            this.presenter.reportHistory();
            VideoItem item = event.getVideo();
            this.presenter.getMediaInfo().setVid(item.getVid());
            this.presenter.getMediaInfo().setTitle(item.getTitle());
            this.presenter.getMediaInfo().setSourceId(item.getSourceId());
            this.presenter.getMediaInfo().setDuration(item.getDuration());
            this.presenter.getMediaInfo().setLiveId(item.getLiveId());
            this.presenter.getMediaInfo().setPreloaded(false);
            this.prepared = false;
            // The first argument to requestVideoInfoAndStart follows needReloadDetail.
            if (event.needReloadDetail()) {
                this.presenter.requestVideoInfoAndStart(true, true);
            } else {
                this.presenter.requestVideoInfoAndStart(false, true);
            }
        }
    }

    /**
     * Any registered instance finishes on a FlagPair whose first value is true; the one onCreate
     * posts has first false.
     */
    public void onEventMainThread(FlagPair event) {
        if (event != null && event.getFirst()) {
            finish();
        }
    }

    /**
     * Hides the status and navigation bars with layout-stable and layout-hide flags, so content
     * keeps its size when the bars show and hide; IMMERSIVE keeps them hidden until the user
     * swipes.
     */
    private void setFullscreenUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    private void clearFullscreenUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    private void adjustBrightness(float deltaBrightness) {
        // Clamped to 0.01..1, so the screen never goes fully dark. screenBrightness is -1 while
        // the window follows the system setting, so the first drag starts from the system
        // brightness. Example: 0.5 shows as 50 %.
        float brightness = getWindow().getAttributes().screenBrightness;
        if (brightness < 0) {
            // The system setting runs from 0 to 255, with 255 used when it cannot be read.
            // Example: a system value of 128 gives 0.502, and a delta of 0.1 makes 0.602, shown as
            // 60.
            brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) / 255.0f;
        }
        float tempBrightness = Math.min(Math.max(brightness + deltaBrightness, 0.01f), 1.0f);
        setWindowBrightness(tempBrightness);
        this.controlView.showBrightnessPercent(Math.round(tempBrightness * 100.0f));
    }

    /**
     * Changes only this window's brightness; the system setting is left as it is.
     */
    private void setWindowBrightness(float brightness) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = brightness;
        getWindow().setAttributes(params);
    }

    // Horizontal drags seek (not for live), vertical drags change volume on the right half and brightness on the left
    private void detectScrollMode(int dx, int dy) {
        // Until a drag passes 40 px the mode stays undecided and the next scroll checks again.
        // Example: dx 50 and dy 10 selects seek for on-demand media; dx 10 and dy -60 with the
        // down point on the right half selects volume. A horizontal drag on live media, or with no
        // media, leaves the mode undecided.
        int absX = Math.abs(dx);
        int absY = Math.abs(dy);
        if (absX > this.defaultStep || absY > this.defaultStep) {
            if (absX > absY) {
                if (this.presenter.getMediaInfo() != null && this.presenter.getMediaInfo().getLiveId() == 0) {
                    this.gestureMode = this.modeSeek;
                }
            } else {
                if (this.touchDownX > this.videoView.getMeasuredWidth() / 2) {
                    this.gestureMode = this.modeVolume;
                } else {
                    this.gestureMode = this.modeBrightness;
                }
                if (this.gestureMode == this.modeVolume) {
                    this.volumeStart = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }
            }
        }
    }

    /**
     * The controller only previews the new position; handleTouch commits it with seekTo when the
     * finger lifts.
     */
    private void showProgress(int shift) {
        this.controlView.seekPreview(shift);
    }

    /**
     * Clamped to 0..maxVolume. Example: start 7, shift 10 and maximum 15 give 15, shown as 100; a
     * level of 7 of 15 shows as 46 through integer division.
     */
    private void adjustVolume(int shift) {
        int tempVolume = Math.min(Math.max(0, this.volumeStart + shift), this.maxVolume);
        this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, tempVolume, 0);
        // If the silent set did not take, it is repeated with FLAG_SHOW_UI.
        if (tempVolume != this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) {
            this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, tempVolume, AudioManager.FLAG_SHOW_UI);
        }
        this.controlView.showVolumePercent((tempVolume * 100) / this.maxVolume);
    }

    private void startLoad(int state, MediaInfo video) {
        // The state is stored before the URL check, so onPrepared sees the caller's state even
        // after an error path.
        this.playbackState = state;
        if (video == null || StringUtil.empty(video.getPlayUrl())) {
            // A missing media item or an empty URL goes to the presenter as error -9265 and
            // nothing is loaded.
            logError("loadVideo", "params is null = " + (video == null));
            this.presenter.handlePlayError(-9265);
            return;
        }
        this.controlView.setTitle(StringUtil.string(video.getSourceId()));
        setVideoSource(video.getPlayUrl());
        this.controlView.refreshBottomText();
    }

    /**
     * Sizes only the video view, which sits inside mediaLayout; applyOrientation sizes mediaLayout
     * separately.
     */
    private void setVideoSize(int width, int height) {
        if (this.videoView != null) {
            ViewGroup.LayoutParams params = this.videoView.getLayoutParams();
            params.width = width;
            params.height = height;
            this.videoView.setLayoutParams(params);
        }
    }

    private void applyPlayerMode(VRPlayerMode mode) {
        if (this.videoView != null) {
            this.videoView.setPlayerMode(mode);
        }
        if (this.controlView != null) {
            this.controlView.refreshBottomText();
        }
    }

    /**
     * The decoder is hardware when the player settings say media codec is supported, software
     * otherwise.
     */
    private void setVideoSource(String playUrl) {
        if (this.videoView != null) {
            this.videoView.setVideoPath(playUrl, 0, SHVRMediaPlayerSettings.getSuportMediaCodec(this) ? DecoderType.DECODER_TYPE_HARDWARE : DecoderType.DECODER_TYPE_SOFTWARE);
        }
    }

    /**
     * Landscape fills the screen with the media layout and fits the video by screen width when it
     * is wider than 16:9, by screen height otherwise; portrait shows the detail container and
     * sizes the media area from the portrait width. Does nothing until the views exist.
     */
    private void applyOrientation(int newOrientation) {
        if (this.videoView != null && this.detailContainer != null) {
            if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                setFullscreenUi();
                this.detailContainer.setVisibility(View.GONE);
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                // The portrait branch clears both flags.
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(attrs);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                int width = SHVRClientInfoUtil.getRawWidth(this);
                int height = SHVRClientInfoUtil.getRawHeight(this);
                // Keep width as the shorter side
                if (width >= height) {
                    width ^= height;
                    height = width ^ height;
                    width ^= height;
                }
                this.mediaLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                this.mediaLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                if (this.controlView != null) {
                    this.controlView.setLayoutMode(newOrientation, this.presenter.isLocal(), this.presenter.isOnlineVod());
                }
                // With width 1080 and height 2340 after the swap, a 2.0 video becomes 2340x1170
                // and a 16:9 video about 1920x1080.
                if (this.videoAspect > this.wideRatio) {
                    setVideoSize(height, (int) (((float) height) / this.videoAspect));
                    return;
                } else {
                    setVideoSize((int) (((float) width) * this.videoAspect), width);
                    return;
                }
            } else if (newOrientation == Configuration.ORIENTATION_PORTRAIT) {
                clearFullscreenUi();
                this.detailContainer.setVisibility(View.VISIBLE);
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(attrs);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                int width = SHVRClientInfoUtil.getPotraitWidth(this);
                // Example: width 1080 gives a 607 px tall 16:9 area, or 1080 when isVr()
                // makes it square.
                int height = (int) (((float) width) / this.wideRatio);
                if (this.presenter.isVr()) {
                    height = (int) (((float) width) / this.squareRatio);
                }
                this.mediaLayout.getLayoutParams().width = width;
                this.mediaLayout.getLayoutParams().height = height;
                if (this.controlView != null) {
                    this.controlView.setLayoutMode(newOrientation, this.presenter.isLocal(), this.presenter.isOnlineVod());
                }
                // VR video fills the square; a 2.0 video at width 1080 becomes 1080x540; a 4:3
                // video in a 607 px tall area becomes 809x607.
                if (this.presenter.isVr()) {
                    setVideoSize(width, width);
                } else if (this.videoAspect > this.wideRatio) {
                    setVideoSize(width, (int) (((float) width) / this.videoAspect));
                } else {
                    setVideoSize((int) (((float) height) * this.videoAspect), height);
                }
            }
        }
    }

    @Override
    public void finishPlay() {
        finish();
    }

    /**
     * Request code 261 is the one onActivityResult checks before refreshing user state.
     */
    @Override
    public void showLogin() {
        startActivityForResult(new Intent(this, SHVRLoginActivity.class), 261);
    }

    @Override
    public void hideErrorTips() {
        this.controlView.dismissCenterTip();
    }

    /**
     * Null when no media is loaded.
     */
    @Override
    public ArrayList<VideoQuality> getVideoQualities() {
        return this.presenter.getMediaInfo() != null ? this.presenter.getMediaInfo().getAvailableQualities() : null;
    }

    /**
     * Shows the loading layout, stores the current time as the record position and reloads with
     * state 515, so onPrepared seeks back to the same spot and keeps a paused video paused;
     * missing or invalid media goes to the presenter as error -9265 instead.
     */
    public void switchResolution() {
        this.controlView.syncCenterLayout();
        this.controlView.dismissCenterTip();
        if (this.presenter.getMediaInfo() == null || this.presenter.getMediaInfo().isInvalid()) {
            logError("startNewResolution", "param==null is " + (this.presenter.getMediaInfo() == null));
            this.presenter.handlePlayError(-9265);
            return;
        }
        this.presenter.setRecordPosition(this.controlView.getCurrentTime());
        this.controlView.dismissCenterStatus();
        sendPlayMessage(515);
    }

    @Override
    public void onVideoInfoFailed() {
        // Safe to call before showDetail has created a panel.
        if (this.detailView != null) {
            this.detailView.showErrorDelayed();
        }
    }

    @Override
    public void onBackPressed() {
        // The order decides what back does: an open picker is closed first; while locked only a
        // toast appears; landscape detail media returns to portrait instead of leaving; all other
        // cases go through the normal back handling.
        if (!this.controlView.dismissPickers()) {
            boolean locked = false;
            if (this.controlView != null) {
                locked = this.controlView.isLocked();
            }
            if (locked) {
                SHVRToastUtil.showShortToast(this, R.string.unlock);
            } else if (!this.presenter.isSupportDetail() || this.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                super.onBackPressed();
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Nothing happens without media. While the dialog is up the sensor listener is off, and its
     * dismiss listener restores the listener and user orientation.
     */
    @Override
    public void onShare() {
        if (this.presenter.getMediaInfo() != null) {
            this.shareDialog = ShareDialogFragment.newInstance();
            this.shareDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (SHVRNetWorkUtils.isGoodNet(VRMediaActivity.this.context)) {
                        VRMediaActivity.this.shareToPlatform(parent, position);
                    } else {
                        SHVRToastUtil.showShortToast(VRMediaActivity.this.context, R.string.toast_net_check_please);
                    }
                    // The dialog closes after every pick, whether the share was started or refused
                    // for lack of network.
                    VRMediaActivity.this.shareDialog.dismiss();
                }
            });
            this.shareDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    VRMediaActivity.this.shareDialog = null;
                    VRMediaActivity.this.orientationListener.enable();
                    VRMediaActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                }
            });
            // While the share dialog is open, the sensor listener is off and the screen is held in
            // user portrait.
            this.orientationListener.disable();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
            this.shareDialog.show(getSupportFragmentManager(), "shareDialog");
        }
    }

    @Override
    public void onDownload() {
    }

    /**
     * The only place touchGestureEnabled changes after initViews.
     */
    public void setGestureEnabled(boolean enable) {
        this.touchGestureEnabled = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        int[] loc = new int[2];
        this.videoView.getLocationInWindow(loc);
        if (x > ((float) loc[0]) && x < ((float) (loc[0] + this.videoView.getMeasuredWidth())) && y > ((float) loc[1]) && y < ((float) (loc[1] + this.videoView.getMeasuredHeight()))) {
            handleTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 261 matches requestLogin.
        if (requestCode == 261 && resultCode == Activity.RESULT_OK) {
            this.presenter.refreshUserState();
        }
    }

    /**
     * Only detail media react, and only when the orientation really changed; the layout is applied
     * from the current resources configuration before the field is updated.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.e("VRMediaActivity", "onConfigurationChanged " + newConfig.orientation);
        super.onConfigurationChanged(newConfig);
        if (this.presenter.isSupportDetail() && this.orientation != newConfig.orientation) {
            applyOrientation(getResources().getConfiguration().orientation);
            this.orientation = newConfig.orientation;
        }
    }

    public void handleTouch(MotionEvent ev) {
        // On up or cancel: moved taps go to the controls, a pending seek is committed, and
        // the mode is reset before the detector sees the event.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (this.gestureListener != null && this.gestureListener.isTapMoved(ev)) {
                this.controlView.handleTouch(ev);
            }
            if (this.touchGestureEnabled) {
                if (this.gestureMode == this.modeSeek) {
                    // The committed time is whatever position the controller's seek preview
                    // reached during the drag.
                    seekTo(this.controlView.getSeekPosition());
                }
                this.gestureMode = this.noValue;
                this.controlView.dismissCenterStatus();
            }
        }
        this.gestureDetector.onTouchEvent(ev);
    }

    /**
     * Each dialog item is a HashMap whose ItemImage value is a drawable id; the icon that matches
     * picks WeChat, WeChat Moments, QQ or Weibo, and any other icon shares nothing.
     */
    public void shareToPlatform(AdapterView<?> parent, int position) {
        buildShareInfo();
        if (this.shareInfo == null) {
            return;
        }
        HashMap<String, Object> mapItemAtPosition = (HashMap) parent.getItemAtPosition(position);
        if (mapItemAtPosition.get("ItemImage").equals(Integer.valueOf(R.drawable.circle_wechat))) {
            this.shareManager.shareToPlatform(Wechat.NAME, this.shareInfo.getContent(), this.shareInfo.getTitle(), this.shareInfo.getUrl(), this.shareInfo.getImageUrl());
        } else if (mapItemAtPosition.get("ItemImage").equals(Integer.valueOf(R.drawable.circle_wechat_friend))) {
            this.shareManager.shareToPlatform(WechatMoments.NAME, this.shareInfo.getContent(), this.shareInfo.getTitle(), this.shareInfo.getUrl(), this.shareInfo.getImageUrl());
        } else if (mapItemAtPosition.get("ItemImage").equals(Integer.valueOf(R.drawable.circle_qq))) {
            this.shareManager.shareToPlatform(QQ.NAME, this.shareInfo.getContent(), this.shareInfo.getTitle(), this.shareInfo.getUrl(), this.shareInfo.getImageUrl());
        } else if (mapItemAtPosition.get("ItemImage").equals(Integer.valueOf(R.drawable.circle_weibo))) {
            this.shareManager.shareToWeibo(this.shareInfo.getContent(), this.shareInfo.getTitle(), this.shareInfo.getUrl(), this.shareInfo.getImageUrl());
        }
    }

    @Override
    public void onMediaInfoChanged(MediaInfo video) {
        // The controller takes the media's title and other display data from this call.
        this.controlView.bindMedia(video);
    }

    @Override
    public void start() {
        // Playback starts directly on Wi-Fi or with no mobile network, or when mobile data was
        // allowed; otherwise the mobile-data alert is shown instead.
        if (SHVRNetWorkUtils.getNetType(this) != SHVRNetWorkUtils.NetWorkType.MOBLIE || this.presenter.isAllowMobileData()) {
            resumePlayback();
        } else {
            showNetworkAlert();
        }
    }

    /**
     * Acts only on a mobile network: playback is paused and the lazily built dialog is shown if it
     * is not already showing. The left button refuses mobile data and pauses, the right allows it
     * and resumes.
     */
    @Override
    public synchronized void showNetworkAlert() {
        if (SHVRNetWorkUtils.getNetType(this) == SHVRNetWorkUtils.NetWorkType.MOBLIE) {
            if (this.videoView != null && this.videoView.isPlaying()) {
                this.videoView.pause();
            }
            if (this.alertDialog == null) {
                this.alertDialog = CenterDialogBuilder.create3GWifiAlertDialog(this, new CenterDialogBuilder.DialogClickListener() {
                    @Override
                    public void onLeftClick() {
                        VRMediaActivity.this.presenter.setAllowMobileData(false);
                        VRMediaActivity.this.pause();
                    }

                    @Override
                    public void onRightClick() {
                        VRMediaActivity.this.presenter.setAllowMobileData(true);
                        VRMediaActivity.this.resumePlayback();
                    }
                });
            }
            if (!this.alertDialog.isShowing()) {
                this.alertDialog.show();
            }
        }
    }

    /**
     * Playback resumes only if the alert was actually showing; onEvent calls this when Wi-Fi comes
     * back.
     */
    public void dismissNetworkAlert() {
        if (this.alertDialog != null && this.alertDialog.isShowing()) {
            this.alertDialog.dismiss();
            resumePlayback();
        }
    }

    /**
     * Same decision as onBackPressed, without the picker and lock checks.
     */
    @Override
    public void goBack() {
        if (this.orientation != Configuration.ORIENTATION_LANDSCAPE || !this.presenter.isSupportDetail()) {
            finish();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public VRPlayerMode getPlayerMode() {
        // Defaults to VR single 360 while no view or mode exists.
        return (this.videoView == null || this.videoView.getVRPlayerMode() == null) ? VRPlayerMode.VRSingle360Mode : this.videoView.getVRPlayerMode();
    }

    @Override
    public void onPlayLifeEnd() {
        // Stores the controller's time so the next prepare can seek back to it.
        this.presenter.setRecordPosition(this.controlView.getCurrentTime());
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean isLoading() {
        return this.buffering;
    }

    /**
     * Unlike applyPlayerMode this assumes both views exist, and it also shows the controller's
     * reset button.
     */
    @Override
    public void setPlayerMode(VRPlayerMode mode) {
        this.videoView.setPlayerMode(mode);
        this.controlView.showResetButton();
    }

    @Override
    public VideoQuality getVideoQuality() {
        return this.presenter.getMediaInfo() != null ? this.presenter.getMediaInfo().getQuality() : VideoQuality.HIGH;
    }

    /**
     * The quality is stored on the media first, since switchResolution reloads from
     * getMediaInfo().
     */
    @Override
    public void setVideoQuality(VideoQuality quality) {
        this.presenter.getMediaInfo().setQuality(quality);
        switchResolution();
    }

    @Override
    public long getCurrentPosition() {
        return this.videoView.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return this.videoView.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return this.videoView.isPlaying();
    }

    @Override
    public void pause() {
        // The center status is cleared even when nothing was playing, and the play button is
        // synced 200 ms later.
        if (this.videoView.isPlaying()) {
            this.videoView.pause();
        }
        if (this.controlView != null) {
            this.controlView.dismissCenterStatus();
            this.controlView.hideCenterStatus();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (VRMediaActivity.this.controlView != null) {
                    VRMediaActivity.this.controlView.syncPlayState();
                }
            }
        }, 200);
    }

    @Override
    public void seekTo(long milliSecs) {
        // Example: duration 60000 and a target of 55000 leave 5000 to the end, so the seek goes to
        // 51000.
        long duration = this.videoView.getDuration();
        // Never seek into the last 10 seconds
        if (duration - milliSecs < 10000) {
            milliSecs = duration - 9000;
        }
        // Very short videos can go negative here: duration 5000 and a target of 1000 give -4000,
        // which becomes 999.
        if (milliSecs <= 0) {
            milliSecs = 999;
        }
        this.videoView.seekTo((int) milliSecs);
    }

    public long getSeekPosition() {
        // Reads the controller's time, not the player's.
        return this.controlView.getCurrentTime();
    }

    @Override
    public void showErrorTips(int resId) {
        this.controlView.showTip(resId);
    }

    @Override
    public void showErrorTips(int resId, boolean canRetry) {
        this.controlView.showTipWithRetry(resId, canRetry);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        // Registered before posting, so this instance also receives the FlagPair. It finishes only
        // if getFirst() is true.
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new FlagPair(false, true));
        // The presenter must exist and load the intent before isSupportDetail and getMediaInfo are
        // asked below.
        this.presenter = new VideoPlayPresenter(this);
        configureScreenWake();
        this.presenter.loadFromIntent(getIntent());
        // Media without a detail view is fixed to landscape. orientation is set to landscape so the
        // applyOrientation call below enters fullscreen.
        if (this.presenter.isSupportDetail()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            this.orientation = Configuration.ORIENTATION_LANDSCAPE;
        }
        // The views must exist before sendPlayMessage and applyOrientation use them.
        initViews();
        setupSystemUiListener();
        // URL sources skip the info request, bind the media to the controller and load at once
        // with state 512; other media wait for the presenter's info request to start playback.
        if (this.presenter.getMediaInfo() == null || !this.presenter.getMediaInfo().isUrlSource()) {
            this.presenter.requestVideoInfoAndStart(true, false);
        } else {
            onMediaInfoChanged(this.presenter.getMediaInfo());
            sendPlayMessage(512);
        }
        // Created after the views, but left disabled until onResume for detail media.
        setupOrientationListener();
        // Sets the first layout for the starting orientation, portrait with the detail panel or
        // fullscreen landscape.
        applyOrientation(this.orientation);
        this.shareManager = new ShareHelper();
        this.shareManager.setShareCallback(this.shareCallback);
        this.shareManager.setFallbackListener(this.shareFailCallback);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent replaces the media in the presenter; prepared is cleared so the next
        // prepare reapplies the default player mode.
        super.onNewIntent(intent);
        this.presenter.loadFromIntent(intent);
        this.prepared = false;
        if (this.presenter.getMediaInfo() == null || !this.presenter.getMediaInfo().isUrlSource()) {
            this.presenter.startPlay(true);
        } else {
            sendPlayMessage(512);
        }
    }

    @Override
    public void reset() {
        // Only the view is reset; the media and position stay as they are.
        this.videoView.visualReset();
    }

    @Override
    public void retryLive() {
        finish();
    }

    @Override
    public VideoType getVideoType() {
        // Defaults to normal when no view or type exists.
        return (this.videoView == null || this.videoView.getVideoType() == null) ? VideoType.VRVideoType_Normal : this.videoView.getVideoType();
    }

    @Override
    public void setVideoType(VideoType type) {
        if (this.videoView != null) {
            this.videoView.setVideoType(type);
        }
        if (this.controlView != null) {
            this.controlView.refreshBottomText();
        }
    }

    @Override
    public void sendPlayMessage(int playbackState) {
        this.controlView.dismissCenterStatus();
        this.videoView.release();
        if (this.presenter.getMediaInfo() != null) {
            this.controlView.updateForMedia(this.presenter.getMediaInfo());
        }
        bindPlayerListeners();
        startLoad(playbackState, this.presenter.getMediaInfo());
    }

    @Override
    public void showDetail(DetailViewType type) {
        // A panel is built only when none exists or the type changes, then placed at index 0 of
        // the emptied container so it fills it; user state is refreshed on every call.
        if (this.detailView == null || type != this.detailViewType) {
            this.detailViewType = type;
            if (this.detailViewType == DetailViewType.DETAIL_VIEW_TYPE_UGC) {
                this.detailView = new UgcDetailView(this);
            } else if (this.presenter.getMediaInfo() instanceof VideoMediaInfo) {
                // TV series and cartoons use TvDetailView unless the video is a trailer. Everything
                // else uses VideoDetailView.
                if (((VideoMediaInfo) this.presenter.getMediaInfo()).getCategoryId() == VRConstants.CID_TVSERIES || ((VideoMediaInfo) this.presenter.getMediaInfo()).getCategoryId() == VRConstants.CID_CARTOON) {
                    if (((VideoMediaInfo) this.presenter.getMediaInfo()).isTrailer()) {
                        this.detailView = new VideoDetailView(this);
                    } else {
                        this.detailView = new TvDetailView(this);
                    }
                } else {
                    this.detailView = new VideoDetailView(this);
                }
            } else {
                this.detailView = new VideoDetailView(this);
            }
            this.detailView.bindViews();
            if (this.detailContainer != null) {
                this.detailContainer.removeAllViews();
                this.detailContainer.addView(this.detailView.getRootView(), 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                this.interactionBar.bindActivity(this);
            }
        }
        this.presenter.refreshUserState();
    }

    @Override
    public void showVideoInfo(SHVRApp.SHVRVideoInfo info) {
        if (this.detailView != null) {
            this.detailView.showVideoInfo(info);
        }
    }

    @Override
    protected void onDestroy() {
        // The finish event is posted before unregistering, so this instance is no longer
        // registered for later events, and the player is released last.
        super.onDestroy();
        EventBus.getDefault().post(new SHVRMediaActivityFinishEvent());
        EventBus.getDefault().unregister(this);
        if (this.videoView != null) {
            this.videoView.release();
        }
    }

    @Override
    protected void onPause() {
        // Sensor rotation stops for detail media, the old-device wake lock is released, the
        // presenter saves and reports history, and state 516 is stored before the player pauses.
        super.onPause();
        if (this.presenter.isSupportDetail() && this.orientationListener != null) {
            this.orientationListener.disable();
        }
        if (this.wakeLock != null) {
            this.wakeLock.release();
        }
        this.presenter.onStopPlayback();
        this.presenter.reportHistory();
        this.playbackState = 516;
        if (this.videoView != null) {
            this.videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        // The sensor listener comes back only when no share dialog is open, playback restarts only
        // if the user had not paused, and the system bars are set again for the current
        // orientation.
        super.onResume();
        if (this.presenter.isSupportDetail() && this.shareDialog == null && this.orientationListener != null) {
            this.orientationListener.enable();
        }
        if (this.wakeLock != null) {
            this.wakeLock.acquire();
        }
        if (this.videoView != null && !this.controlView.isPaused()) {
            this.videoView.start();
        }
        if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullscreenUi();
        } else {
            clearFullscreenUi();
        }
    }

    @Override
    public void showToast(int resId) {
        // A single toast is reused, so rapid calls replace its text instead of queuing.
        if (this.toast == null) {
            this.toast = Toast.makeText(this, resId, Toast.LENGTH_SHORT);
        } else {
            this.toast.setText(resId);
            this.toast.setDuration(Toast.LENGTH_SHORT);
        }
        this.toast.show();
    }

    /**
     * Under EventBus naming, onEvent runs on the posting thread, unlike the onEventMainThread
     * handlers. Wi-Fi closes the alert and resumes; a mobile network shows it; losing the network
     * changes nothing here.
     */
    public void onEvent(SHVRNetChangeEvent event) {
        if (event.getNetWorkType() == SHVRNetWorkUtils.NetWorkType.WIFI) {
            dismissNetworkAlert();
        }
        if (event.getNetWorkType() == SHVRNetWorkUtils.NetWorkType.NONE) {
        }
        if (event.getNetWorkType() == SHVRNetWorkUtils.NetWorkType.MOBLIE) {
            showNetworkAlert();
        }
    }

    @Override
    public void logError(String method, String content) {
    }

    @Override
    public boolean isDualScreen() {
        // Double 360 mode is the only one counted as dual screen.
        return this.videoView.getVRPlayerMode() == VRPlayerMode.VRDouble360Mode;
    }

    @Override
    public boolean onCollectClick(boolean favorite) {
        // The presenter's return value tells the interaction bar whether the change went through.
        return this.presenter.updateFavorite(favorite);
    }

    @Override
    public void setFavoriteState(boolean favorite) {
        if (this.interactionBar != null) {
            this.interactionBar.setCollected(favorite);
        }
    }

    @Override
    public void switchLayoutMode(int orientation) {
        if (this.presenter.isSupportDetail()) {
            // Landscape requests landscape, anything else portrait. Ignored for media without a
            // detail view.
            setRequestedOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onLockChanged(boolean lock) {
        // Video view touch is set to the opposite of the lock, and swipe-back is turned off while
        // locked.
        this.videoView.setTouchEnable(!lock);
        if (this.orientationListener != null) {
            if (lock) {
                this.orientationListener.disable();
                // Both locking and unlocking request user landscape. Unlocking re-enables the
                // sensor listener only for detail media.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                setSwipeBackEnable(false);
            } else {
                if (this.presenter.isSupportDetail()) {
                    this.orientationListener.enable();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                }
                setSwipeBackEnable(true);
            }
        }
    }

    @Override
    public void retry() {
        // Delegates to the presenter, which also serves the automatic retry from
        // completionListener.
        this.presenter.retryPlay();
    }

    @Override
    public boolean isPrepared() {
        // Answers from the media type alone: true for video media, false when there is no media or
        // it is another type.
        if (this.presenter.getMediaInfo() != null && this.presenter.getMediaInfo().getMediaType() == SHVRHome.SHVRMediaType.SHVRMediaType_Video) {
            return true;
        }
        return false;
    }

    @Override
    public void showRecordTips(int position, boolean isEnd) {
        if (!isEnd) {
            // position is in ms and is shown in seconds.
            Toast.makeText(this, "上次观看到 " + StringUtil.formatVideoTime(position / 1000), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading() {
        // Shows the same center loading layout used while buffering.
        this.controlView.syncCenterLayout();
    }

    @Override
    public void showReplayView() {
        // Only the controller's progress is reset.
        this.controlView.resetProgress();
    }

    @Override
    public void onNextVidChecked() {
        this.controlView.refreshBottomText();
    }

    @Override
    public void onVidChanged(long vid) {
        // Ignored until a detail panel exists.
        if (this.detailView != null) {
            this.detailView.setCurrentVid(vid);
        }
    }
}
