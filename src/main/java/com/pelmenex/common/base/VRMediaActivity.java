/*
 * Hosts a full-screen VR video player and keeps it on screen by re-hiding the system bars.
 * onCreate builds the VRVideoView and its VRPlayerController, registers the six player listeners
 * and reads the play parameters from the intent. loadVideoInfo then resolves a playable URL
 * through the SDK and openPlayback opens it. The controller calls back through the PlayControl
 * methods, and the player events update the controller. Mobile-network prompts come from playback
 * start, play() and EventBus network events. When gyro mode and gestures are both on, touch drags
 * change volume, brightness or the seek preview.
 */
package com.pelmenex.common.base;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qf56.qfvr.sdk.listener.PlayerListener;
import com.qf56.qfvr.sdk.player.VideoPlayerBase;
import com.qf56.qfvr.sdk.widget.VRVideoView;
import com.pelmenex.R;
import com.pelmenex.common.event.SHVRNetChangeEvent;
import com.pelmenex.common.model.LivePlayParam;
import com.pelmenex.common.model.PlayParam;
import com.pelmenex.common.model.VideoPlayParam;
import com.pelmenex.common.receiver.NetworkChangeReceiver;
import com.pelmenex.common.utils.DialogUtils;
import com.pelmenex.common.utils.NetworkUtils;
import com.pelmenex.common.utils.StringUtils;
import com.pelmenex.common.widget.VRPlayerController;
import com.pelmenex.sdk.SHVRApp;
import com.pelmenex.sdk.common.SHVRResult;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import de.greenrobot.event.EventBus;

/**
 * 播放界面基类
 *
 * @see VRBaseActivity
 */

public class VRMediaActivity extends VRBaseActivity implements
        PlayerListener, VRPlayerController.PlayControl {

    /**
     * Set on MEDIA_INFO_BUFFERING_START and cleared on any other buffering info code;
     * isBuffering() reports it.
     */
    private boolean buffering = false;
    private PlayParam playParam;
    private VRVideoView videoView;
    private VRPlayerController controller;
    private Context context;
    private Window window;
    private boolean gestureEnabled = false;
    private GestureDetector gestureDetector;
    private AudioManager audioManager;
    /**
     * Pixels a drag must travel on either axis before decideGestureMode picks volume, brightness
     * or seek.
     */
    private final int touchThreshold = 40;
    /**
     * Pixels of vertical drag per volume step. It starts at 40 and onDown recomputes it from the
     * view height.
     */
    private int volumeScrollStep = 40;
    /**
     * Brightness change per pixel of scroll. onDown replaces the starting 40 with 1 / (70% of the
     * view height).
     */
    private float brightnessScale = 40;
    /**
     * Horizontal pixels per unit passed to the seek preview; a 400 px drag becomes 50.
     */
    private final int seekDivisor = 8;
    private int maxVolume;
    private final int MODE_VOLUME = 1;
    private final int MODE_BRIGHTNESS = 2;
    private final int MODE_SEEK = 3;
    private final int MODE_NONE = 0;
    private final int MODE_UNSET = -1;
    /**
     * MODE_UNSET means the gesture is ignored, and MODE_NONE means it is still undecided. onDown
     * and the ACTION_UP handling reset it.
     */
    private int gestureMode = MODE_UNSET;
    /**
     * Stream volume captured when a vertical drag is classified as volume, so the drag adjusts
     * from that base rather than compounding.
     */
    private int startVolume;
    private int touchStartX;
    private int touchStartY;
    /**
     * Position to resume at on the next onStartPlay; 0 means nothing to restore. retry and
     * savePlayPosition fill it.
     */
    private long savedPosition = 0;


    private NetworkChangeReceiver networkReceiver;


    //回调部分
    private VideoPlayerBase.OnCompletionListener completionListener = new VideoPlayerBase.OnCompletionListener() {
        @Override
        public void onCompletion(VideoPlayerBase player) {
            // Only ends the activity when playback stopped within 5 s of the end. With duration
            // 120000 and position 117000 the gap is 3000, so it finishes. Position 60000 or
            // duration 0 shows an error tip instead.
            long len = player.getDuration();
            if (len != 0 && len - player.getCurrentPosition() < 5000) {
                finish();
            } else {
                showPlayError();
            }
        }
    };
    private VideoPlayerBase.OnStartPlayListener startPlayListener = new VideoPlayerBase.OnStartPlayListener() {
        @Override
        public void onStartPlay(VideoPlayerBase player) {
            // Runs on every playback start, including restarts after retry.
            controller.hideLoading();
            controller.hideTips();
            //重新seek到之前播放的位置
            if (savedPosition != 0 && videoView.isSeekable()) {
                // Resumes 9 s before the saved point, clamped at 0: 60000 seeks to 51000 and 5000
                // seeks to 0. Clearing the field makes the restore one-shot.
                videoView.seekTo(Math.max(savedPosition - 9000, 0));
                savedPosition = 0;
            }
            Log.e("aaa", "onStartPlay");
            // Passes false (not a network change), so the prompt appears only while on mobile data
            // and not yet accepted.
            checkMobileNetwork(false);
            controller.updatePlayState();
        }
    };
    private VideoPlayerBase.OnBufferingInfoListener bufferingListener = new VideoPlayerBase.OnBufferingInfoListener() {
        @Override
        public void onBufferingInfo(VideoPlayerBase player, int what) {
            // Every code other than BUFFERING_START is treated as buffering end.
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                buffering = true;
                if (!controller.isLoadingShowing()) {
                    controller.showLoading();
                }
            } else {
                controller.hideLoading();
                if (controller != null) {
                    controller.onBufferingEnd();
                }
                buffering = false;
            }
        }
    };
    private VideoPlayerBase.OnErrorListener errorListener = new VideoPlayerBase.OnErrorListener() {
        @Override
        public void onError(VideoPlayerBase player, int what, int extra) {
            // Player errors are routed into the same tip selection used for missing or failed
            // resources.
            if (controller != null) {
                showPlayError();
            }
        }
    };
    private VideoPlayerBase.OnVideoSizeChangedListener videoSizeListener = new VideoPlayerBase.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(VideoPlayerBase player, int width, int height) {
        }
    };
    private VideoPlayerBase.OnSeekCompleteListener seekCompleteListener = new VideoPlayerBase.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(VideoPlayerBase player) {

        }
    };

    private void startPlayback() {
        if (videoView != null) videoView.start();
        // The play-state refresh is delayed 200 ms so the controller reads the player's state
        // after start takes effect. The Handler binds to the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (controller != null)
                    controller.updatePlayState();
            }
        }, 200);
    }

    private void restartPlayback() {
        // Order matters: restart the view, register the listeners again, then open the current
        // playParam URL.
        controller.hideGestureTips();
        videoView.restart();
        bindPlayerListeners();
        openPlayback();
    }

    private void showPlayError() {
        // With no connection, the disconnected tip is chosen regardless of the parameters.
        // Otherwise the choice is: no resource, then a live id without URL (live over), then a
        // generic error.
        if (NetworkUtils.isConnected(VRMediaActivity.this)) {
            if ((playParam == null || playParam.isEmpty())) {
                controller.showTips(R.string.play_tips_error_no_resource, 1);
            } else {
                if ((playParam.getLiveId() != 0 && playParam.getUrl() == null)) {
                    controller.showTips(R.string.play_tips_error_live_over, 1);
                } else {
                    controller.showTips(R.string.play_tips_error, 2);
                }
            }

        } else {
            controller.showTips(R.string.play_tips_error_net_disconnected, 2);

        }
    }

    private void adjustBrightness(float deltaY) {
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // A negative window brightness means the window follows the system setting, so the
            // system value (0 to 255) is scaled to 0 to 1; 255 is assumed if it is missing.
            float current = params.screenBrightness < 0
                    ? Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) / 255f
                    : params.screenBrightness;
            // Clamped to 0.01 to 1. For example, 0.5 plus 0.1 gives 0.6, and the controller shows
            // 60.
            float brightness = Math.min(Math.max(current + deltaY, 0.01f), 1);
            setWindowBrightness(brightness);
            float v = Math.round(brightness * 100);
            controller.showBrightness((int) v);
        }
    }

    private void decideGestureMode(int deltaX, int deltaY) {
        int absX = Math.abs(deltaX);
        int absY = Math.abs(deltaY);
        // Nothing is decided until one axis passes 40 px. A horizontal-dominant drag on
        // non-seekable media leaves the mode at MODE_NONE, so later scrolls re-evaluate it.
        if (absX > touchThreshold || absY > touchThreshold) {
            if (absX > absY) {
                if (videoView.isSeekable())
                    gestureMode = MODE_SEEK;
            } else {
                // A vertical drag that began in the right half of the view controls volume; one in
                // the left half controls brightness.
                if (touchStartX > videoView.getMeasuredWidth() / 2) {
                    gestureMode = MODE_VOLUME;
                    startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                } else {
                    gestureMode = MODE_BRIGHTNESS;
                }

            }
        }
    }

    private void setWindowBrightness(float brightness) {
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.screenBrightness = brightness;
            window.setAttributes(params);
        }
    }

    private void openMedia(String path) {
        // Only these three prefixes are parsed as URIs; any other string is wrapped as a local
        // file path.
        if (path.startsWith("http://") || path.startsWith("rtsp://") || path.startsWith("rtmp://")) {
            videoView.openMediaUri(Uri.parse(path));
        } else {
            videoView.openMediaUri(Uri.fromFile(new File(path)));
        }
    }

    private void seekBy(int deltaX) {
        // Only updates the controller's seek preview. The actual seek happens on ACTION_UP in
        // dispatchTouchEvent, using controller.getSeekPosition().
        controller.showSeek(deltaX);
    }

    private void adjustVolume(int deltaY) {
        // The result is clamped to 0 to maxVolume. If the silent set did not take, it is repeated
        // with the system volume UI shown. For example, startVolume 7 with step 3 on a maximum of
        // 15 gives 10, shown as 66 percent.
        int v = startVolume + deltaY;
        v = Math.min(Math.max(0, v), maxVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, v, 0);
        if (v != audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, v, AudioManager.FLAG_SHOW_UI);
        }

        int percent = (v) * 100 / maxVolume;
        controller.showVolume(percent);
    }


    /**
     * Set once the user continues from a prompt that was not raised by a network change; it
     * suppresses later non-change prompts.
     */
    private boolean mobileTipAccepted = false;

    private boolean checkMobileNetwork(boolean MobileStateChange) {
        // Returns true when playback is held for the prompt, so callers such as play() must not
        // start it themselves. A network-change call prompts even after earlier acceptance.
        if ((NetworkUtils.getNetType(this) == NetworkUtils.NetType.MOBLIE)) {
            Log.e("aa", "checkShow3GTipDialog " + MobileStateChange + " " + mobileTipAccepted);
            if (MobileStateChange || !mobileTipAccepted) {
                if (videoView != null && videoView.isPlaying()) {
                    pause();
                }
                showMobileTipDialog(MobileStateChange);
                return true;
            }
        }
        return false;
    }

    private boolean continueOnMobile;
    private Dialog tipDialog;

    private void showMobileTipDialog(boolean first) {
        // The dialog is built once and its listener reads this field at click time, so the flag
        // from the latest call decides whether Continue records acceptance.
        continueOnMobile = first;
        if (tipDialog == null) {
            tipDialog = DialogUtils.createMobileTipDialog(this, new DialogUtils.OnMobileTipListener() {
                @Override
                public void onCancel() {
                    pause();
                }

                @Override
                public void onContinue() {
                    if (!continueOnMobile)
                        mobileTipAccepted = true;
                    startPlayback();
                }
            });
        }
        if (!tipDialog.isShowing()) {
            tipDialog.show();
        }
    }

    private void initPlayer() {
        videoView = new VRVideoView(this);
        videoView.setPlayerListener(this);
        // The video view is the whole content view, and the controller is attached over it.
        // Gestures start disabled until setGestureEnabled(true).
        setContentView(videoView);
        controller = new VRPlayerController(context, videoView, this);
        gestureDetector = new GestureDetector(new GestureListener());
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        setGestureEnabled(false);
    }

    private void openPlayback() {
        // A param without a URL goes to the error tips. The title is set before the media is
        // opened.
        if (playParam != null && playParam.getUrl() != null) {
            controller.setTitle(StringUtils.format(playParam.getTitle()));
            openMedia(playParam.getUrl());
        } else {
            showPlayError();
        }
    }

    private void bindPlayerListeners() {
        // Registers all six player callbacks. onCreate, preparePlayback and restartPlayback call
        // it before opening media.
        videoView.setBufferingInfoListener(bufferingListener);
        videoView.setErrorListener(errorListener);
        videoView.setVideoSizeChangedListener(videoSizeListener);
        videoView.setSeekCompleteListener(seekCompleteListener);
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnStartPlayListener(startPlayListener);
    }


    //播放控制
    @Override
    public void preparePlayback() {
        bindPlayerListeners();
        openPlayback();
    }

    @Override
    public void seekTo(long pos) {
        // Seeks landing within 10 s of the end are pulled back 9 s. With duration 100000, a seek
        // to 95000 becomes 86000, so the 5 s completion window is not hit immediately.
        if (videoView.getDuration() - pos < 10000) {
            pos -= 9000;
        }
        videoView.seekTo(pos);
    }

    public void setGestureEnabled(boolean enable) {
        this.gestureEnabled = enable;
    }

    @Override
    public void savePlayPosition() {
        // Consumed by the next onStartPlay, which resumes 9 s earlier.
        savedPosition = controller.getCurrentPosition();
    }

    @Override
    public void setDoubleScreen(boolean b) {
        videoView.setDoubleScreen(b);
    }

    @Override
    public void setGyroEnable(boolean b) {
        videoView.setGyroEnable(b);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Ending a drag commits a pending seek and resets the mode. This runs before the detector
        // sees the event and only while gyro and gestures are both enabled.
        if (ev.getAction() == MotionEvent.ACTION_UP && isGyroEnabled() && gestureEnabled) {
            if (gestureMode == MODE_SEEK) {
                seekTo(controller.getSeekPosition());
            }
            gestureMode = MODE_UNSET;
            controller.hideGestureTips();
        }
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void play() {
        // Starts playback directly only when no mobile-data prompt was raised; otherwise the
        // dialog's Continue starts it.
        if (!checkMobileNetwork(false)) {
            startPlayback();
        }
    }

    @Override
    public void retry() {
        controller.showLoading();
        controller.hideTips();
        // The controller's position is kept so the restarted stream resumes near where it was.
        if (playParam == null || playParam.isEmpty()) {
            showPlayError();
        } else {
            savedPosition = controller.getCurrentPosition();
            if (playParam.getLiveId() != 0) {
                // Relies on any param with a nonzero live id being a LivePlayParam.
                LivePlayParam liveParam = (LivePlayParam) playParam;
                SHVRApp.getInstance().getLiveVideoInfo(liveParam.getLiveId(),
                        liveParam.getLiveSource(), new SHVRApp.SHVROnGetLiveVideoInfoListener() {

                            @Override
                            public void onGetLiveVideoInfo(
                                    SHVRApp.SHVRLiveVideoInfo videoInfo,
                                    SHVRResult result) {
                                super.onGetLiveVideoInfo(videoInfo, result);
                                // A successful live lookup replaces the params with the fresh live
                                // info before restarting. A failure shows the error tips.
                                if (SHVRResult.SHVRResultState.SHVRResultState_Success == result
                                        .getState()) {
                                    playParam = new LivePlayParam(
                                            videoInfo);
                                    restartPlayback();
                                } else {
                                    showPlayError();
                                }
                            }

                        });
            } else {
                // A VOD param without a URL goes through the full info lookup; one with a URL
                // restarts directly.
                if (playParam.getUrl() == null) {
                    loadVideoInfo();
                } else {
                    restartPlayback();
                }
            }
        }

    }

    @Override
    public void exit() {//退出播放
        finish();
    }

    @Override
    public void pause() {
        // The play-state refresh is still posted when nothing was playing, so the controller's
        // button always resyncs after 200 ms.
        if (videoView.isPlaying()) videoView.pause();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (controller != null)
                    controller.updatePlayState();
            }
        }, 200);

    }

    @Override
    public long getDuration() {
        return videoView.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    @Override
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public boolean isBuffering() {
        return buffering;
    }

    @Override
    public int getBufferPercentage() {
        // Always reports 0.
        return 0;
    }

    @Override
    public boolean isDoubleScreen() {
        return videoView.isDoubleScreen();
    }

    @Override
    public boolean isGyroEnabled() {
        // Gesture handling is gated on this value together with gestureEnabled.
        return videoView.isGryo();
    }

    @Override
    public boolean isSeekable() {
        return videoView.isSeekable();
    }

    @Override
    public void stopAndExit() {
        // Stops and releases the player before finishing.
        videoView.stop();
        videoView.release();
        finish();
    }

    @Override
    public void resetPosition() {
        videoView.positionRefix(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context and window must be set before initPlayer, which uses context; the controller
        // must exist before loadVideoInfo shows loading.
        context = this;
        window = getWindow();
        initPlayer();
        bindPlayerListeners();
        // Intent key as written; a missing extra leaves playParam null, which loadVideoInfo
        // reports as no resource.
        playParam = (PlayParam) getIntent().getSerializableExtra("palyparam");
        loadVideoInfo();
        // Registers for onEvent network notifications until onDestroy unregisters.
        EventBus.getDefault().register(this);
        keepImmersiveMode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (videoView != null) videoView.release();
    }

    public void onEvent(SHVRNetChangeEvent event) {
        // Only the mobile-data type acts; the WIFI and NONE branches do nothing.
        if (event.getNetWorkType() == NetworkUtils.NetType.WIFI) {
        }
        if (event.getNetWorkType() == NetworkUtils.NetType.NONE) {
        }
        if (event.getNetWorkType() == NetworkUtils.NetType.MOBLIE) {
            Log.e("aaa", "onEvent");
            // Passing true forces the prompt even if the user accepted mobile data earlier.
            checkMobileNetwork(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) videoView.pause();
        // Registration is paired with onResume, which reuses the same receiver instance.
        if (networkReceiver != null) unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (networkReceiver == null) networkReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, filter);
        // Resumes the video paused by onPause and reapplies the full-screen immersive flags.
        if (videoView != null) videoView.start();
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    public void loadVideoInfo() {
        // Live ids take precedence over video ids. Each successful lookup replaces playParam with
        // a parameter object built from the returned info, then opens it.
        if (playParam == null || playParam.isEmpty()) {
            showPlayError();
        } else {
            controller.showLoading();
            controller.hideTips();
            if (playParam.getLiveId() != 0) {
                SHVRApp.getInstance().getLiveVideoInfo(playParam.getLiveId(),
                        playParam.getLiveSource(), new SHVRApp.SHVROnGetLiveVideoInfoListener() {
                            @Override
                            public void onGetLiveVideoInfo(
                                    SHVRApp.SHVRLiveVideoInfo videoInfo,
                                    SHVRResult result) {
                                super.onGetLiveVideoInfo(videoInfo, result);
                                if (SHVRResult.SHVRResultState.SHVRResultState_Success == result
                                        .getState()) {
                                    playParam = new LivePlayParam(
                                            videoInfo);
                                    openPlayback();
                                } else {
                                    showPlayError();
                                }
                            }
                        });
            } else {
                // When neither id is set and the param is not empty, no request is made and the
                // loading indicator stays.
                if (playParam.getVideoId() != 0) {
                    SHVRApp.getInstance().getVideoInfo(playParam.getVideoId(),
                            playParam.getVideoSource(), new SHVRApp.SHVROnGetVideoInfoListener() {

                                @Override
                                public void onGetVideoInfo(
                                        SHVRApp.SHVRVideoInfo videoInfo,
                                        SHVRResult result) {
                                    super.onGetVideoInfo(videoInfo, result);
                                    if (SHVRResult.SHVRResultState.SHVRResultState_Success == result
                                            .getState()) {
                                        playParam = new VideoPlayParam(
                                                videoInfo);
                                        openPlayback();
                                    } else {
                                        showPlayError();
                                    }
                                }

                            });
                }

            }
        }
    }

    /*
    隐藏虚拟按键
    */
    private void keepImmersiveMode() {
        // Whenever the bars become visible (FULLSCREEN flag cleared), they are hidden again after
        // 1 s. The Timer thread cancels itself and hands the flag change to the UI thread. Below
        // API 19 the IMMERSIVE flags do not exist, so only hide-navigation and fullscreen are set.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(final int visibility) {
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                timer.cancel();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                                            if (Build.VERSION.SDK_INT < 19)
                                                getWindow()
                                                        .getDecorView()
                                                        .setSystemUiVisibility(
                                                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                                                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
                                            else
                                                window.getDecorView()
                                                        .setSystemUiVisibility(
                                                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                                                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                                                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                                                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                                                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
                                        }
                                    }
                                });
                            }
                        }, 1000);
                    }
                });
    }

    /**
     * Classifies drags into volume, brightness or seek and toggles the controller on taps. Drags
     * are active only with gyro and gestures enabled.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            boolean ret = false;
            if (videoView.isGryo() && gestureEnabled) {
                // A touch inside visible controls sets MODE_UNSET, so the whole drag falls to the
                // default branch and is ignored.
                if (controller.isShowing() && !controller.isOutsideControls((int) e.getRawX(), (int) e.getRawY())) {
                    gestureMode = MODE_UNSET;
                    return false;
                }
                gestureMode = MODE_NONE;
                touchStartX = (int) e.getX();
                touchStartY = (int) e.getY();
                // Scales use 70% of the view height. For a 1080 px view, 756 px of drag spans full
                // brightness, and with a maximum volume of 15 each step is 50 px. A zero height
                // keeps the previous scales.
                int screenHeight = (int) (videoView.getMeasuredHeight() * 0.7);
                if (screenHeight != 0) {
                    brightnessScale = (float) 1 / screenHeight;
                    volumeScrollStep = screenHeight / maxVolume;
                }
            }
            ret = super.onDown(e);
            return ret;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (videoView.isGryo() && gestureEnabled) {
                int x2 = (int) e2.getX();
                int y2 = (int) e2.getY();
                int deltaX = x2 - touchStartX;
                int deltaY = y2 - touchStartY;
                switch (gestureMode) {
                    case MODE_NONE:
                        decideGestureMode(deltaX, deltaY);
                        break;
                    case MODE_VOLUME:
                        // Uses total displacement from the start point; upward is positive. A drag
                        // up of 150 px at 50 px per step adds 3 to startVolume.
                        adjustVolume(-deltaY / volumeScrollStep);
                        break;
                    case MODE_BRIGHTNESS:
                        // Brightness uses the incremental distanceY, which is positive when the
                        // finger moves up, so each scroll event nudges the current value.
                        adjustBrightness(brightnessScale * distanceY);
                        break;
                    case MODE_SEEK:
                        seekBy(deltaX / seekDivisor);
                        break;
                    default:
                        break;
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (controller.isShowing()) {
                // A tap inside visible controls leaves them showing, a tap outside hides them, and
                // any tap while hidden shows them.
                if (controller.isOutsideControls((int) e.getRawX(), (int) e.getRawY())) {
                    controller.hide();
                }
            } else {
                controller.show();
            }
            return true;
        }
    }
}
