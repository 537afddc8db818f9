/*
 * Runs the on-screen controls of a VR player screen. It binds views from the activity into five
 * inner groups: bottom bar, top bar, center tip, center status, and the reset/lock buttons. User
 * actions go to a MediaControlCallback, and the widgets are redrawn from the state that callback
 * reports. One Handler carries all timed work by message code: 1 hides all controls, 2 hides the
 * lock button, 3 refreshes progress and re-posts itself while playing, 4 refreshes the clock, and
 * 5 re-syncs the play state. Which bottom widgets appear depends on the orientation passed to
 * setLayoutMode and on the controller type (live, local URL, or regular video). Seek bar values
 * are thousandths of the duration.
 */
package com.pelmenex.common.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qf56.qfvr.sdk.widget.VRPlayerMode;
import com.qf56.qfvr.sdk.widget.VideoType;
import com.pelmenex.R;
import com.pelmenex.common.model.MediaInfo;
import com.pelmenex.common.model.VideoQuality;
import com.pelmenex.common.utils.StringUtil;
import com.pelmenex.module.vrmidia.ModeListController;
import com.pelmenex.module.vrmidia.ResolutionListController;
import com.pelmenex.module.vrmidia.VRMediaActivity;
import com.pelmenex.module.vrmidia.VideoTypeListController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Formatter;
import java.util.Locale;

/**
 * Serves as the click listener for the play, retry, reset and lock views and as the seek bar
 * listener. Clicks are dispatched by view id in onClick.
 */
public class VRMediaController implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {
    private CenterTip centerTip;
    private CenterStatus centerStatus;
    private BottomControls bottomControls;
    private TopBar topBar;
    private ResetLockControls resetLockControls;
    /**
     * Seek preview step in seconds, set by seekPreview and turned into milliseconds in
     * computeSeekPosition. CenterStatus.hide sets it back to 0, which ends a preview.
     */
    private int seekOffset;
    /**
     * Last previewed seek target in milliseconds, clamped to the range 0 to duration by
     * computeSeekPosition and exposed through getSeekPosition.
     */
    private long seekPosition;
    private Context context;
    private MediaControlCallback callback;
    private RelativeLayout anchorLayout;
    /**
     * True from onStartTrackingTouch until onStopTrackingTouch. While set, updateProgress leaves
     * the bar untouched and message 3 skips recomputing the preview, so the timer does not pull
     * the thumb away from the finger.
     */
    private boolean seeking;
    /**
     * While true, showControls and hideAllControls act on the lock button only, and
     * isControlsVisible looks only at the reset/lock pair.
     */
    private boolean locked;
    /**
     * Delay shared by message 1, which hides all controls, and message 2, which hides the lock
     * button.
     */
    private final int hideDelayMs = 5000;
    private final int seekStepMs = 1000;

    /**
     * Holds a Configuration orientation constant and starts as portrait. TopBar.show, the three
     * layout methods and ResetLockControls.applyVisibility all branch on it, so it must be set
     * before they run.
     */
    private int layoutMode;
    private VRMediaController.ControllerType controllerType;
    private Handler handler;

    /**
     * Last nonzero playback position in milliseconds copied from the callback. The seek bar and
     * the current-time label are drawn from it rather than from the player directly.
     */
    private long currentTime = 0l;

    /**
     * Backing buffer for formatter. formatTime empties it before each call, so each returned
     * string holds exactly one formatted time.
     */
    StringBuilder formatBuilder;
    Formatter formatter;

    /**
     * Chosen per media item by updateForMedia. Live hides the seek bar and both time labels; Local
     * shows the video-type button; Video shows the version and mode buttons in landscape.
     */
    public enum ControllerType {
        MediaControllerType_Video, MediaControllerType_Live, MediaControllerType_Local
    }

    /**
     * Views are looked up by id in the activity during initViews, so the activity layout must
     * already contain them. The Handler is bound to the constructing thread's looper, so all
     * timers run on that thread.
     */
    public VRMediaController(VRMediaActivity context, RelativeLayout anchor,
                             MediaControlCallback callback) {
        layoutMode = Configuration.ORIENTATION_PORTRAIT;
        controllerType = ControllerType.MediaControllerType_Video;
        // A Handler made without a Looper argument uses the current thread's looper. Every timer
        // in this class is a message on it, removed and re-posted by its what code.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        VRMediaController.this.hideAllControls();
                        break;
                    case 2:
                        VRMediaController.this.hideLockControls();
                        break;
                    case 3:
                        // Progress tick. The position is refreshed first, so updateProgress and
                        // computeSeekPosition read a fresh currentTime.
                        long pos = 0l;
                        VRMediaController.this.updateCurrentTime();

                        // While the player is loading, the bar and labels are left alone and pos
                        // stays 0.
                        if (!callback.isLoading()) {
                            pos = VRMediaController.this.updateProgress();

                            // While a fast-forward or fast-back preview is on screen and the bar
                            // is not being dragged, the target is recomputed from the new position
                            // plus seekOffset, so the preview moves with playback.
                            if (centerStatus.isSeekingVisible() && !seeking) {
                                VRMediaController.this.computeSeekPosition();
                                VRMediaController.this.showSeekFeedback(seekPosition);
                            }
                        }
                        // The tick re-posts itself only while playing, so pausing ends the loop
                        // until something sends message 3 again. The delay lines up the next tick
                        // with the next whole second: at pos 12,300 ms it is 1000 - 300 = 700 ms;
                        // when pos is 0 it is a full 1000 ms.
                        if (callback.isPlaying()) {
                            // 同步进度
                            sendEmptyMessageDelayed(3, 1000 - pos % 1000);
                        }
                        break;
                    case 4:
                        // The clock is refreshed only while the top bar or the large title is
                        // visible. Because updateClock is what re-posts message 4, skipping it
                        // here stops the chain.
                        if (topBar.isAnyShowing()) {
                            topBar.updateClock();
                        }
                        break;
                    case 5:
                        VRMediaController.this.syncPlayState();
                }
            }
        };
        this.context = context;
        this.callback = callback;

        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());

        anchorLayout = anchor;
        initViews(context);
    }

    @Override
    public void onClick(View v) {
        // Every handled click restarts the 5 s auto-hide of all controls, including lock toggles
        // and retries.
        scheduleHide();

        switch (v.getId()) {
            case R.id.btn_play:
                togglePlayPause();
                break;
            case R.id.iv_control_reset:
                restartPlayback();
                break;
            case R.id.btn_player_retry:
                onRetryClicked();
                break;
            case R.id.iv_control_lock:
                toggleLock();
                break;
        }
    }

    private void restartPlayback() {
        callback.reset();
    }

    private void onRetryClicked() {
        // Chooses retryLive only when the tip type equals TIP_LIVE_STOP; any other value takes the
        // ordinary retry path.
        if (centerTip.tipType == CenterTip.TIP_LIVE_STOP) {
            callback.retryLive();
        } else {
            callback.retry();
        }
    }

    private void toggleLock() {
        // The new state is applied to the views first, then the icon is updated, and the callback
        // is told last, so it sees a controller already in the new mode.
        locked = !locked;
        if (locked)
            lockControls();
        else
            showControls();
        updateLockIcon();
        callback.onLockChanged(locked);
    }

    /**
     * The play state is read from the callback, not from the icon. After start, message 3 is sent
     * at once to restart the progress loop that stopped while paused.
     */
    private void togglePlayPause() {
        if (callback.isPlaying()) {
            callback.pause();
            setPlayIcon(false);
        } else {
            callback.start();
            setPlayIcon(true);
            handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Only user drags are previewed. setProgress calls from updateProgress arrive with
        // fromUser false. Example: duration 600,000 ms and progress 250 give 600,000 * 250 / 1000
        // = 150,000 ms, shown as 02:30.
        if (fromUser) {
            long duration = callback.getDuration();
            long newPosition = (duration * progress) / 1000l;
            if (bottomControls.currentTimeText != null) {
                bottomControls.currentTimeText
                        .setText(formatTime(newPosition));
            }

            showSeekFeedback(newPosition);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Both hide timers are cancelled so the controls stay up during the whole drag.
        cancelHide();
        seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Hiding the center status also zeroes seekOffset, so no gesture preview outlives the
        // drag.
        centerStatus.hide();

        seeking = false;
        int progress = seekBar.getProgress();

        // seeking is already false when this tick fires 500 ms later, so it can redraw the bar
        // from the player's new position.
        handler.sendEmptyMessageDelayed(3, 500);

        // Multiplying before dividing keeps precision: 600,000 * 250 / 1000 = 150,000 ms, where
        // dividing first would lose the fraction.
        callback.seekTo(callback.getDuration() * progress / 1000l);
        scheduleHide();
    }

    /**
     * Implemented by the owner of the player. Beyond currentTime, seeking, locked and the picker
     * state, the controller asks this interface for everything. Positions and durations are in
     * milliseconds, as formatTime and computeSeekPosition treat them.
     */
    public interface MediaControlCallback {
        void start();

        void pause();

        long getCurrentPosition();

        boolean isLoading();

        boolean isDualScreen();

        long getDuration();

        boolean isPlaying();

        int getBufferPercentage();

        boolean isPrepared();

        void retry();

        void goBack();

        VideoQuality getVideoQuality();

        void onLockChanged(boolean locked);

        void setPlayerMode(VRPlayerMode mode);

        void setVideoQuality(VideoQuality definition);

        void reset();

        void retryLive();

        ArrayList<VideoQuality> getVideoQualities();

        void seekTo(long position);

        void switchLayoutMode(int mode);

        VRPlayerMode getPlayerMode();

        void setVideoType(VideoType type);

        VideoType getVideoType();
    }

    /**
     * Each group finds its own views in the activity and wires its own listeners.
     * ResetLockControls also sets locked to false while binding.
     */
    private void initViews(VRMediaActivity activity) {
        bottomControls = new BottomControls(activity);
        centerStatus = new CenterStatus(activity);
        centerTip = new CenterTip(activity);
        topBar = new TopBar(activity);
        resetLockControls = new ResetLockControls(activity);
    }

    /**
     * Keeps bottomControls.paused in step with the icon; isPaused reads that flag rather than
     * asking the player.
     */
    private void setPlayIcon(boolean playing) {
        if (playing) {
            bottomControls.playButton
                    .setImageResource(R.drawable.ic_media_pause);
            bottomControls.paused = false;
        } else {
            bottomControls.playButton.setImageResource(R.drawable.ic_media_play);
            bottomControls.paused = true;
        }
    }

    /**
     * Example: 3,725,000 ms is 3725 s, which gives 1:02:05; 125,000 ms gives 02:05. Hours are
     * neither padded nor wrapped, and sub-second parts are dropped.
     */
    private String formatTime(long time) {
        int totalSeconds = (int) (time / 1000);

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        formatBuilder.setLength(0);
        if (hours > 0) {
            return formatter
                    .format("%d:%02d:%02d", new Object[]{Integer.valueOf(hours),
                            Integer.valueOf(minutes),
                            Integer.valueOf(seconds)}).toString();
        }

        return formatter
                .format("%02d:%02d",
                        new Object[]{Integer.valueOf(minutes),
                                Integer.valueOf(seconds)}).toString();
    }

    /**
     * Compares raw screen coordinates against the view's on-screen box built from its measured
     * size. The right and bottom edges are exclusive, and a view measured at zero width or height
     * never contains a point.
     */
    private boolean isPointInView(View targetView, int x, int y) {
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = location[0] + targetView.getMeasuredWidth();
        int bottom = location[1] + targetView.getMeasuredHeight();
        if (((left >= right) || (top >= bottom) || (x < left)
                || (x >= right) || (y < top)) || (y >= bottom)) {
            return false;
        }
        return true;
    }

    /**
     * The direction is chosen against the player's current position: a target ahead gets the
     * fast-forward icon; an equal or earlier target gets the fast-back icon.
     */
    private void showSeekFeedback(long position) {
        if (centerStatus != null) {
            if (position > callback.getCurrentPosition())
                centerStatus.showStatus(CenterStatus.FAST_FORWARD,
                        formatTime(position));
            else {
                centerStatus.showStatus(CenterStatus.FAST_BACK,
                        formatTime(position));
            }
        }
    }

    /**
     * Clears the bar and the current-time label before new media is shown; bindMedia calls it
     * first. Missing views are skipped.
     */
    public void resetProgress() {
        if (bottomControls == null)
            return;
        if (bottomControls.seekBar != null) {
            bottomControls.seekBar.setProgress(0);
        }
        if (bottomControls.currentTimeText != null) {
            bottomControls.currentTimeText.setText(formatTime(0l));
        }

        currentTime = 0l;
    }

    public void showTip(int tipTextId) {
        showTipWithRetry(tipTextId, true);
    }

    /**
     * Pauses playback before showing the message. The retry button is GONE rather than INVISIBLE
     * when retry is not allowed. Dismissing the center status also ends any seek preview.
     */
    public void showTipWithRetry(int tipTextId, boolean canRetry) {
        callback.pause();

        centerTip.text.setText(tipTextId);
        centerTip.retryButton.setVisibility(canRetry ? View.VISIBLE
                : View.GONE);
        centerTip.show();

        dismissCenterStatus();
    }

    /**
     * Landscape shows the large title with the clock, plus the lock and reset buttons. Any other mode
     * shows the small title and the fullscreen button, with no picker buttons.
     */
    public void setLayoutMode(int mode, boolean videoType, boolean modelType) {
        // Stored first because applyControllerType and the layout methods read layoutMode to
        // choose the seek container's LEFT_OF anchor.
        layoutMode = mode;

        if (mode == Configuration.ORIENTATION_LANDSCAPE) {
            // The controller type is applied first, then the two flags override the version and
            // video-type buttons. The flags therefore win over the type for those two buttons,
            // while the mode button keeps whatever the type set.
            applyControllerType();
            bottomControls.versionButton
                    .setVisibility(modelType ? View.VISIBLE : View.GONE);
            bottomControls.videoTypeButton
                    .setVisibility(videoType ? View.VISIBLE : View.GONE);
            bottomControls.fullscreenButton.setVisibility(View.GONE);
            topBar.titleLayout.setVisibility(View.VISIBLE);
            topBar.smallTitleLayout.setVisibility(View.GONE);
            topBar.updateClock();
            // Lock and reset are refreshed only when the controls are already up, so entering
            // landscape does not show them on their own.
            if (isControlsVisible())
                resetLockControls.applyVisibility();
        } else {
            // In portrait every picker button is hidden, and hidePickers closes any list still
            // open so none is left without its button.
            bottomControls.modelButton.setVisibility(View.GONE);
            bottomControls.versionButton.setVisibility(View.GONE);
            bottomControls.videoTypeButton.setVisibility(View.GONE);
            bottomControls.fullscreenButton.setVisibility(View.VISIBLE);

            bottomControls.hidePickers();

            topBar.titleLayout.setVisibility(View.GONE);
            topBar.smallTitleLayout.setVisibility(View.VISIBLE);
            topBar.cancelClockUpdate();
            // The seek bar ends at the fullscreen button, the only bottom button left visible here.
            RelativeLayout.LayoutParams seekParams = (RelativeLayout.LayoutParams) bottomControls.seekContainer
                    .getLayoutParams();
            // addRule with the same verb replaces the LEFT_OF anchor set earlier by a layout
            // method.
            seekParams.addRule(RelativeLayout.LEFT_OF, R.id.btn_fullscreen);
            bottomControls.seekContainer.setLayoutParams(seekParams);

            // In portrait this hides both the lock and the reset button.
            resetLockControls.applyVisibility();
        }
    }

    /**
     * Example: at 30,000 ms with offset -45, 30,000 - 45,000 = -15,000, clamped to 0. With offset
     * 10 and duration 35,000, 40,000 is clamped to 35,000.
     */
    private void computeSeekPosition() {
        seekPosition = callback.getCurrentPosition() + seekOffset * 1000;
        seekPosition = Math.min(Math.max(0, seekPosition), callback.getDuration());
    }

    /**
     * Live streams have no seek bar. Disabling it also keeps BottomControls.show from making it
     * visible again, because show requires it to be enabled. In landscape the seek container ends
     * at the mode button.
     */
    private void layoutLive() {
        if (layoutMode == Configuration.ORIENTATION_LANDSCAPE) {
            bottomControls.modelButton.setVisibility(View.VISIBLE);
        }
        bottomControls.currentTimeText.setVisibility(View.GONE);
        bottomControls.seekBar.setVisibility(View.GONE);
        bottomControls.seekBar.setEnabled(false);
        bottomControls.totalTimeText.setVisibility(View.GONE);
        bottomControls.versionButton.setVisibility(View.GONE);
        bottomControls.videoTypeButton.setVisibility(View.GONE);
        RelativeLayout.LayoutParams seekParams = (RelativeLayout.LayoutParams) bottomControls.seekContainer
                .getLayoutParams();
        seekParams.addRule(RelativeLayout.LEFT_OF,
                layoutMode == Configuration.ORIENTATION_LANDSCAPE ? R.id.btn_model : R.id.btn_fullscreen);
        bottomControls.seekContainer.setLayoutParams(seekParams);
    }

    /**
     * Regular video shows both time labels and an enabled bar. The version and mode buttons are
     * shown only in landscape, and the seek container ends at the version button there.
     */
    private void layoutVideo() {
        if (layoutMode == Configuration.ORIENTATION_LANDSCAPE) {
            bottomControls.versionButton.setVisibility(View.VISIBLE);
            bottomControls.modelButton.setVisibility(View.VISIBLE);
        }
        bottomControls.currentTimeText.setVisibility(View.VISIBLE);
        bottomControls.seekBar.setVisibility(View.VISIBLE);
        bottomControls.seekBar.setEnabled(true);
        bottomControls.totalTimeText.setVisibility(View.VISIBLE);
        bottomControls.videoTypeButton.setVisibility(View.GONE);
        RelativeLayout.LayoutParams seekParams = (RelativeLayout.LayoutParams) bottomControls.seekContainer
                .getLayoutParams();
        seekParams.addRule(RelativeLayout.LEFT_OF,
                layoutMode == Configuration.ORIENTATION_LANDSCAPE ? R.id.btn_version : R.id.btn_fullscreen);
        bottomControls.seekContainer.setLayoutParams(seekParams);
    }

    /**
     * Local sources show the video-type button in any orientation and hide the version button. The
     * mode button's visibility is left as it was.
     */
    private void layoutLocal() {
        bottomControls.currentTimeText.setVisibility(View.VISIBLE);
        bottomControls.seekBar.setVisibility(View.VISIBLE);
        bottomControls.seekBar.setEnabled(true);
        bottomControls.totalTimeText.setVisibility(View.VISIBLE);
        bottomControls.versionButton.setVisibility(View.GONE);
        bottomControls.videoTypeButton.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams seekParams = (RelativeLayout.LayoutParams) bottomControls.seekContainer
                .getLayoutParams();
        seekParams.addRule(RelativeLayout.LEFT_OF,
                layoutMode == Configuration.ORIENTATION_LANDSCAPE ? R.id.btn_video_type : R.id.btn_fullscreen);
        bottomControls.seekContainer.setLayoutParams(seekParams);
    }

    /**
     * Any type other than Live or Local, including the initial default, gets the video layout.
     */
    private void applyControllerType() {
        if (controllerType == ControllerType.MediaControllerType_Live) {
            layoutLive();
        } else if (controllerType == ControllerType.MediaControllerType_Local) {
            layoutLocal();
        } else {
            layoutVideo();
        }
    }

    /**
     * Touches are ignored while the center tip is up. With controls visible, a touch outside an
     * open picker's list closes pickers and stops there; otherwise a touch in the play area hides
     * everything. With controls hidden, any touch shows them and refreshes the play icon.
     */
    public void handleTouch(MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        if (centerTip.isShowing())
            return;
        if (isControlsVisible()) {
            // True when at least one open picker's list does not contain the touch point.
            if (((bottomControls.modePicker.isShowing()) && (!isPointInView(
                    bottomControls.modePicker.getListView(), x, y)))
                    || (((bottomControls.versionPicker.isShowing()) && (!isPointInView(
                    bottomControls.versionPicker.getListView(), x, y))) || (((bottomControls.videoTypePicker
                    .isShowing()) && (!isPointInView(bottomControls.videoTypePicker.getListView(), x, y)))))) {
                // Closing a picker counts as activity, so the 5 s hide is restarted.
                scheduleHide();
                // The picker whose own button was touched is left open, so the toggle is left to
                // that button's click listener.
                if (!isPointInView(bottomControls.modelButton, x, y)) {
                    bottomControls.modePicker.hide();
                }
                if (!isPointInView(bottomControls.versionButton, x, y)) {
                    bottomControls.versionPicker.hide();
                }
                if (!isPointInView(bottomControls.videoTypeButton, x, y)) {
                    bottomControls.videoTypePicker.hide();
                }
                return;
            }
            // Reached only when no open picker was dismissed. Touches on the reset/lock buttons,
            // an open list or outside the middle band leave the controls as they are.
            if (isInPlayArea((int) event.getRawX(),
                    (int) event.getRawY()))
                hideAllControls();
        } else {
            showControls();
            syncPlayState();
        }
    }

    /**
     * Fades alpha from 1 to 0 over 400 ms and sets the view GONE when the animation ends. The view
     * is left at alpha 0, so each show path sets alpha back before making it visible. A cancelled
     * fade leaves visibility unchanged.
     */
    public void fadeOut(final View view) {
        ObjectAnimator anim = new ObjectAnimator();
        anim.setFloatValues(new float[]{1.0F, 0.0F});
        anim.setTarget(view);
        anim.setPropertyName("alpha");
        anim.setDuration(400L);
        anim.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }

            public void onAnimationCancel(Animator animation) {
            }
        });
        anim.start();
    }

    /**
     * A nonzero live id wins over a URL source, and anything else counts as regular video.
     */
    public void updateForMedia(MediaInfo media) {
        if (media.getLiveId() != 0) {
            setControllerType(ControllerType.MediaControllerType_Live);
        } else if (media.isUrlSource()) {
            setControllerType(ControllerType.MediaControllerType_Local);
        } else {
            setControllerType(ControllerType.MediaControllerType_Video);
        }
    }

    /**
     * The layout is reapplied at once with the current layoutMode, so the type can change while
     * the controls are on screen.
     */
    public void setControllerType(VRMediaController.ControllerType controllerType) {
        this.controllerType = controllerType;
        applyControllerType();
    }

    public void setTitle(String title) {
        if (topBar != null) {
            if (topBar.titleText != null) {
                topBar.titleText.setText(title);
            }
            if (topBar.smallTitleText != null) {
                topBar.smallTitleText.setText(title);
            }
        }
    }

    /**
     * The duration text is written only when the bottom group and its label exist.
     */
    public void setTitleAndDuration(String title, long duration) {
        setTitle(title);
        if (bottomControls != null && bottomControls.totalTimeText != null) {
            bottomControls.totalTimeText.setText(formatTime(duration));
        }
    }

    /**
     * Also returns false over the visible reset/lock buttons and over any open picker list, so
     * taps on them do not hide the controls.
     */
    public boolean isInPlayArea(int x, int y) {
        // Only the band between the top bar and the bottom strip is the play area.
        if (!(getHitRect().contains(x, y))) {
            return false;
        }

        if (resetLockControls.isShowing()
                && (isPointInView(resetLockControls.resetButton, x, y) || isPointInView(
                resetLockControls.lockButton, x, y))) {
            return false;
        }

        if (bottomControls.modePicker.isShowing()
                && isPointInView(bottomControls.modePicker.getListView(), x, y)) {
            return false;
        }

        if (bottomControls.versionPicker.isShowing()
                && isPointInView(bottomControls.versionPicker.getListView(), x, y)) {
            return false;
        }

        if (bottomControls.videoTypePicker.isShowing()
                && isPointInView(bottomControls.videoTypePicker.getListView(), x, y)) {
            return false;
        }

        return true;
    }

    /**
     * Example: 35 is shown as "35%" with the volume icon.
     */
    public void showVolumePercent(int volumePercent) {
        if (centerStatus != null)
            centerStatus.showStatus(CenterStatus.VOLUME,
                    volumePercent + "%");
    }

    /**
     * The title is taken from the media's source id. The progress is cleared before the new
     * duration and controller type are applied.
     */
    public void bindMedia(MediaInfo media) {
        resetProgress();
        setTitleAndDuration(media.getSourceId(), media.getDuration());
        updateForMedia(media);
    }

    /**
     * Reports paused when the bottom group is missing.
     */
    public boolean isPaused() {
        return ((bottomControls != null) ? bottomControls.paused : true);
    }

    /**
     * Re-reads the mode, quality and video type from the callback and rewrites the three button
     * labels.
     */
    public void refreshBottomText() {
        if (bottomControls != null) {
            bottomControls.updateModelText();
            bottomControls.updateVersionText();
            bottomControls.updateVideoTypeText();
            bottomControls.clearPending();
        }

    }

    public void showBrightnessPercent(int brightnessPercent) {
        if (centerStatus != null)
            centerStatus.showStatus(CenterStatus.BRIGHTNESS,
                    brightnessPercent + "%");
    }

    public long getCurrentTime() {
        return currentTime;
    }

    /**
     * step is in seconds relative to the current position. Because it is stored in seekOffset,
     * later message 3 ticks keep moving the target while the preview is visible. Example: step 15
     * at 60,000 ms gives 75,000 ms, shown as 01:15 with the fast-forward icon.
     */
    public void seekPreview(int step) {
        seekOffset = step;
        computeSeekPosition();
        showSeekFeedback(seekPosition);
    }

    /**
     * Hides both center panels. Hiding the status also resets its icon state and seekOffset.
     */
    public void dismissCenterTip() {
        centerTip.hide();
        centerStatus.hide();
    }

    /**
     * Syncs the play icon now, then again 800 ms later through message 5. It does not change the
     * visibility of any control.
     */
    public void showControlsTemporarily() {
        syncPlayState();
        handler.sendEmptyMessageDelayed(5, 800l);
    }

    /**
     * When playing, it also restarts the progress loop and clears the center tip and center
     * status, so an error or preview left on screen goes away once playback runs.
     */
    public void syncPlayState() {
        if (bottomControls == null)
            return;
        if (bottomControls.playButton == null)
            return;

        if (callback.isPlaying()) {
            setPlayIcon(true);
            handler.sendEmptyMessage(3);
            dismissCenterTip();
        } else {
            setPlayIcon(false);
        }
    }

    /**
     * Dual-screen mode uses the two progress bars and never the spinner; single-screen mode uses
     * the spinner and hides both bars. The bars or the spinner are made visible only while
     * loading; otherwise their visibility is left as it was.
     */
    public void syncTopPanels() {
        if (callback.isDualScreen()) {
            centerStatus.spinner.setVisibility(View.GONE);
            if (callback.isLoading()) {
                centerStatus.progressContainer.setVisibility(View.VISIBLE);
                centerStatus.firstProgress.setVisibility(View.VISIBLE);
                centerStatus.secondProgress.setVisibility(View.VISIBLE);
            }
        } else {
            if (callback.isLoading())
                centerStatus.spinner.setVisibility(View.VISIBLE);
            centerStatus.progressContainer.setVisibility(View.GONE);
            centerStatus.firstProgress.setVisibility(View.GONE);
            centerStatus.secondProgress.setVisibility(View.GONE);
        }
    }

    /**
     * The bar value is the position in thousandths: 90,000 ms of 600,000 ms gives 150. With a zero
     * duration the bar keeps its value. The buffer percentage, 0 to 100, is multiplied by 10 to
     * fit the 1000 maximum. Returns 0 while dragging, otherwise currentTime, which message 3 uses
     * to time its next tick.
     */
    public long updateProgress() {
        if (seeking)
            return 0l;

        long duration = callback.getDuration();

        if (bottomControls.seekBar != null) {
            if (duration > 0l) {
                long pos = (currentTime * 1000) / duration;
                bottomControls.seekBar.setProgress((int) pos);
            }

            int percent = callback.getBufferPercentage();
            bottomControls.seekBar
                    .setSecondaryProgress(percent * 10);
        }

        if (bottomControls.totalTimeText != null) {
            bottomControls.totalTimeText.setText(formatTime(duration));
        }
        if (bottomControls.currentTimeText != null) {
            bottomControls.currentTimeText.setText(formatTime(currentTime));
        }

        return currentTime;
    }

    /**
     * Pending hide messages are dropped first. When locked, only the lock button fades; the bars
     * and the reset button are already hidden by lockControls.
     */
    public void hideAllControls() {
        cancelHide();
        if (locked) {
            resetLockControls.hideLock();
        } else {
            bottomControls.hide();
            topBar.hide();
            resetLockControls.hide();
        }
    }

    private void hideLockControls() {
        resetLockControls.hideLock();
    }

    /**
     * Restarts only the lock-button timer (message 2); a pending message 1 is not touched.
     */
    private void resetHideTimer() {
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(2, hideDelayMs);
    }

    /**
     * Hides everything except the lock button. hideReset also starts the 5 s timer that then fades
     * the lock button.
     */
    public void lockControls() {
        cancelHide();
        bottomControls.hide();
        topBar.hide();
        resetLockControls.hideReset();
    }

    /**
     * When locked, only the lock button comes back. In both cases a hide is scheduled 5 s later.
     */
    public void showControls() {
        if (locked) {
            resetLockControls.showLock();
        } else {
            bottomControls.show();
            topBar.show();
            resetLockControls.show();
        }
        scheduleHide();
    }

    /**
     * The ternary binds looser than ||, so the unlocked branch is true if any of the three groups
     * is visible.
     */
    public boolean isControlsVisible() {
        return locked ? resetLockControls.isShowing() : bottomControls
                .isShowing()
                || topBar.isShowing()
                || resetLockControls.isShowing();
    }

    public void cancelHide() {
        handler.removeMessages(1);
        handler.removeMessages(2);
    }

    /**
     * Pending hides of both kinds are removed, so only one 5 s hide of all controls is ever
     * queued.
     */
    public void scheduleHide() {
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(1, hideDelayMs);
    }

    /**
     * The open-lock icon marks the unlocked state, matching the icon set at bind time.
     */
    private void updateLockIcon() {
        if (locked)
            resetLockControls.lockButton
                    .setImageResource(R.drawable.ic_media_lock);
        else
            resetLockControls.lockButton
                    .setImageResource(R.drawable.ic_media_open);
    }

    private void updateCurrentTime() {
        // The position is capped at the media length. A result of 0 leaves currentTime
        // unchanged, so only resetProgress sets it back to 0.
        long position = callback.getCurrentPosition();
        long duration = callback.getDuration();
        if (duration <= 0l)
            duration = callback.getDuration();
        long timeMs = position <= duration ? position : duration;
        if (timeMs != 0l)
            currentTime = timeMs;
    }

    public long getSeekPosition() {
        return seekPosition;
    }

    /**
     * Starts from the anchor layout's on-screen bounds, then moves the top edge down to the top
     * bar's bottom and the bottom edge up to the bottom area's top. The result is the middle band
     * used by isInPlayArea.
     */
    public Rect getHitRect() {
        Rect r = new Rect();
        if (anchorLayout != null) {
            int[] location = new int[2];
            anchorLayout.getLocationOnScreen(location);

            r.set(location[0], location[1],
                    location[0] + anchorLayout.getMeasuredWidth(),
                    location[1] + anchorLayout.getMeasuredHeight());

            // The location array is reused; each getLocationOnScreen call overwrites both entries.
            topBar.container.getLocationOnScreen(location);
            r.top = (location[1] + topBar.container
                    .getMeasuredHeight());
            if ((bottomControls != null)
                    && (bottomControls.bottomArea != null)) {
                bottomControls.bottomArea.getLocationOnScreen(location);
                r.bottom = (location[1]);
            }
        }
        return r;
    }

    /**
     * Returns true only when it closed at least one open picker while the bottom bar was visible,
     * so a caller can tell whether the event was used up.
     */
    public boolean dismissPickers() {
        if (isControlsVisible()) {
            if (bottomControls.isShowing()
                    && ((bottomControls.modePicker.isShowing())
                    || (bottomControls.versionPicker.isShowing()) || (bottomControls.videoTypePicker
                    .isShowing()))) {
                bottomControls.modePicker.hide();
                bottomControls.versionPicker.hide();
                bottomControls.videoTypePicker.hide();
                return true;
            }
        }
        return false;
    }

    public void syncCenterLayout() {
        if (centerStatus != null)
            centerStatus.syncLayout();
    }

    public void hideCenterStatus() {
        if (centerStatus != null)
            centerStatus.hideAll();
    }

    public boolean isCenterStatusShown() {
        return centerStatus != null && centerStatus.isProgressShown();
    }

    public void dismissCenterStatus() {
        if (centerStatus != null)
            centerStatus.hide();
    }

    /**
     * Acts only while the button is disabled: it makes it visible and enabled. applyVisibility
     * shows the reset button only once it is enabled.
     */
    public void showResetButton() {
        if (!(resetLockControls.resetButton.isEnabled())) {
            resetLockControls.resetButton.setVisibility(View.VISIBLE);
            resetLockControls.resetButton.setEnabled(true);
        }
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Bottom strip: play button, seek bar with time labels, and three picker buttons, each opening
     * a list handled by its own list controller.
     */
    private class BottomControls {
        private ViewGroup controlLayout;
        private View bottomArea;
        private Button modelButton;
        private Button videoTypeButton;
        private ImageButton fullscreenButton;
        private ModeListController modePicker;
        private ResolutionListController versionPicker;
        private VideoTypeListController videoTypePicker;
        private Button versionButton;
        private ImageButton playButton;
        private SeekBar seekBar;
        private RelativeLayout seekContainer;
        private TextView currentTimeText;
        private TextView totalTimeText;
        private ListView modelList;
        private ListView versionList;
        private ListView videoTypeList;

        /**
         * Mirrors the play icon: true means the play icon is shown. It starts true before any
         * playback.
         */
        private boolean paused;

        private BottomControls(VRMediaActivity activity) {
            paused = true;

            bindViews(activity);
            bindListeners();
        }

        /**
         * Each picker's selection listener passes the choice to the callback, copies the chosen
         * label onto its button and restarts the lock timer.
         */
        private void bindViews(VRMediaActivity activity) {
            modelList = (ListView) activity.findViewById(R.id.lv_control_model);
            modelButton = (Button) activity.findViewById(R.id.btn_model);
            fullscreenButton = (ImageButton) activity
                    .findViewById(R.id.btn_fullscreen);
            videoTypeButton = (Button) activity
                    .findViewById(R.id.btn_video_type);
            videoTypeList = (ListView) activity
                    .findViewById(R.id.lv_control_video_type);
            versionList = (ListView) activity
                    .findViewById(R.id.lv_control_version);
            versionButton = (Button) activity.findViewById(R.id.btn_version);
            seekContainer = (RelativeLayout) activity
                    .findViewById(R.id.seekbarContainer);

            modePicker = new ModeListController(context, modelList);
            versionPicker = new ResolutionListController(context, versionList);
            videoTypePicker = new VideoTypeListController(context,
                    videoTypeList);

            modePicker
                    .setOnModeSelectedListener(new ModeListController
                            .ModeListener() {

                        public void onModeSelected(VRPlayerMode mode, String text) {
                            callback.setPlayerMode(mode);
                            modelButton.setText(text);
                            resetHideTimer();
                        }

                    });
            versionPicker
                    .setOnResolutionSelectedListener(new ResolutionListController.ResolutionListener() {

                        public void onResolutionSelected(VideoQuality resolution,
                                                         String resolutionName) {
                            callback.setVideoQuality(resolution);
                            versionButton.setText(resolutionName);
                            resetHideTimer();
                        }
                    });
            videoTypePicker
                    .setOnVideoTypeSelectedListener(new VideoTypeListController.VideoTypeListener() {

                        public void onVideoTypeSelected(VideoType videoType,
                                                        String videoTypeName) {
                            callback.setVideoType(videoType);
                            videoTypeButton.setText(videoTypeName);
                            resetHideTimer();
                        }
                    });

            // Opening a picker first loads the current value from the callback and closes the
            // other two, so at most one list is open at a time. A second tap on the button closes
            // it.
            modelButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    resetHideTimer();
                    if (modePicker != null) {
                        if (!modePicker.isShowing()) {
                            modePicker.setMode(callback.getPlayerMode());
                            versionPicker.hide();
                            videoTypePicker.hide();
                            modePicker.show();
                        } else {
                            modePicker.hide();
                        }
                    }
                }
            });

            // Asks the callback for landscape; the layout itself is changed only through
            // setLayoutMode.
            fullscreenButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    callback.switchLayoutMode(Configuration.ORIENTATION_LANDSCAPE);
                }
            });

            versionButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    resetHideTimer();
                    if (versionPicker != null) {
                        if (!versionPicker.isShowing()) {
                            // The quality list and its selection are reloaded from the callback
                            // each time the picker opens, so the list shows the player's current
                            // choices.
                            versionPicker.setResolutions(callback.getVideoQualities(),
                                    callback.getVideoQuality());
                            modePicker.hide();
                            videoTypePicker.hide();
                            versionPicker.show();
                        } else {
                            versionPicker.hide();
                        }
                    }
                }
            });

            videoTypeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    resetHideTimer();
                    if (videoTypePicker != null) {
                        if (!videoTypePicker.isShowing()) {
                            videoTypePicker.setVideoType(callback.getVideoType());
                            modePicker.hide();
                            versionPicker.hide();
                            videoTypePicker.show();
                        } else {
                            videoTypePicker.hide();
                        }
                    }
                }
            });

            controlLayout = (RelativeLayout) activity
                    .findViewById(R.id.layout_control);
            bottomArea = activity.findViewById(R.id.v_bottom_control_area);
            seekBar = (SeekBar) activity.findViewById(R.id.seekbar);
            // Sets the 0 to 1000 scale that onProgressChanged, onStopTrackingTouch and
            // updateProgress all rely on.
            seekBar.setMax(1000);
            currentTimeText = (TextView) activity
                    .findViewById(R.id.tv_currentTime);
            totalTimeText = (TextView) activity.findViewById(R.id.tv_totalTime);
            playButton = (ImageButton) activity.findViewById(R.id.btn_play);
        }

        private void bindListeners() {
            playButton.setOnClickListener(VRMediaController.this);
            seekBar.setOnSeekBarChangeListener(VRMediaController.this);
        }

        private void hidePickers() {
            if (modePicker != null) {
                modePicker.hide();
            }
            if (versionPicker != null) {
                versionPicker.hide();
            }
            if (videoTypePicker != null) {
                videoTypePicker.hide();
            }
        }

        /**
         * Any mode other than the two matched here, including the single 360 mode, is labelled as
         * single 360.
         */
        private void updateModelText() {
            int modelNameId = R.string.VRSingle360Mode;
            switch (callback.getPlayerMode()) {
                case VRDouble360Mode:
                    modelNameId = R.string.VRDouble360Mode;
                    break;
                case VRNomalMode:
                    modelNameId = R.string.VRNomalMode;
                    break;
                default:
                    break;
            }
            modelButton.setText(modelNameId);
        }

        /**
         * Any type other than left-right or up-down 3D is labelled normal.
         */
        private void updateVideoTypeText() {

            int videoTypeNameId = R.string.video_type_normal;
            switch (callback.getVideoType()) {
                case VRVideoType_LeftRight3D:
                    videoTypeNameId = R.string.video_type_leftright;
                    break;
                case VRVideoType_UpDown3D:
                    videoTypeNameId = R.string.video_type_updown;
                    break;
                default:
                    break;
            }
            videoTypeButton.setText(videoTypeNameId);
        }

        /**
         * Before the player is prepared the button is made INVISIBLE, which keeps its layout slot,
         * so a seek container anchored to it does not shift. Once prepared, the label is built
         * from the current quality.
         */
        private void updateVersionText() {
            if(!callback.isPrepared()){
                versionButton.setVisibility(View.INVISIBLE);
            }else{
                VideoQuality currentQuality = callback.getVideoQuality();
                versionButton.setText(StringUtil.getResolutionName(context,
                        currentQuality));
            }
            versionButton.setEnabled(true);

        }

        private void clearPending() {

        }

        /**
         * The picker buttons are disabled before the fade, so taps during the 400 ms fade and
         * while the bar is gone do nothing. Open lists are closed too.
         */
        public void hide() {
            modelButton.setEnabled(false);
            versionButton.setEnabled(false);
            videoTypeButton.setEnabled(false);
            VRMediaController.this.fadeOut(controlLayout);
            hidePickers();
        }

        /**
         * The seek bar appears only when the player is prepared and the bar is enabled, so live
         * layouts keep it hidden. Alpha is restored because fadeOut left it at 0, and message 3
         * refreshes progress at once.
         */
        public void show() {
            if (callback.isPrepared() && seekBar.isEnabled()) {
                seekBar.setVisibility(View.VISIBLE);
            } else {
                seekBar.setVisibility(View.GONE);
            }
            modelButton.setEnabled(true);
            videoTypeButton.setEnabled(true);

            updateModelText();
            updateVersionText();
            clearPending();
            updateVideoTypeText();

            controlLayout.setAlpha(1.0F);
            controlLayout.setVisibility(View.VISIBLE);
            VRMediaController.this.handler.sendEmptyMessage(3);
        }

        public boolean isShowing() {
            return (controlLayout.getVisibility() == View.VISIBLE);
        }
    }

    /**
     * Top strip with a large title plus clock, or a small title, and two back buttons that both
     * call goBack.
     */
    private class TopBar {
        private ViewGroup container;
        private ViewGroup titleLayout;
        private TextView titleText;
        private RelativeLayout smallTitleLayout;
        private TextView smallTitleText;
        private ImageView backSingleButton;
        private ImageButton backButton;

        private TextView timeText;

        public TopBar(VRMediaActivity activity) {
            bindViews(activity);
        }

        private void bindViews(VRMediaActivity activity) {
            container = (ViewGroup) activity.findViewById(R.id.control_top);
            titleLayout = (ViewGroup) activity.findViewById(R.id.layout_media_title);
            titleText = (TextView) activity.findViewById(R.id.tv_media_title);

            smallTitleLayout = (RelativeLayout) activity.findViewById(R.id.video_small_title_rl);
            smallTitleText = (TextView) activity.findViewById(R.id.small_videoname_tv);

            backSingleButton = (ImageView) activity.findViewById(R.id.btn_single_back);
            backSingleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.goBack();
                }
            });
            backButton = (ImageButton) activity.findViewById(R.id.btn_back);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.goBack();
                }
            });

            timeText = (TextView) activity.findViewById(R.id.tv_media_top_time);
        }

        /**
         * Disables both back buttons during and after the fade and stops the clock chain.
         */
        public void hide() {
            backButton.setEnabled(false);
            backSingleButton.setEnabled(false);
            fadeOut(container);
            cancelClockUpdate();
        }

        /**
         * Any pending clock message is removed first, so only one clock chain runs.
         */
        public void scheduleClockUpdate(int seconds) {
            handler.removeMessages(4);
            handler.sendEmptyMessageDelayed(4, seconds * 1000L);
        }

        /**
         * Portrait gets the small title without the clock; any other mode gets the large title and
         * starts the clock chain.
         */
        public void show() {
            backSingleButton.setEnabled(true);
            backButton.setEnabled(true);

            // Portrait uses the small title without the clock. Other modes use the large
            // title and start the clock chain.
            if (VRMediaController.this.layoutMode == Configuration.ORIENTATION_PORTRAIT) {
                titleLayout.setVisibility(View.GONE);
                smallTitleLayout.setVisibility(View.VISIBLE);
                cancelClockUpdate();
            } else {
                smallTitleLayout.setVisibility(View.GONE);
                titleLayout.setVisibility(View.VISIBLE);
                updateClock();
            }

            // The bar is shown slightly translucent, at 0.95 alpha.
            container.setAlpha(0.95F);
            container.setVisibility(View.VISIBLE);
        }

        public boolean isShowing() {
            return (container.getVisibility() == View.VISIBLE);
        }

        /**
         * Also true when only the large title is visible, which setLayoutMode can cause without
         * showing the container. The clock keeps running in that case.
         */
        public boolean isAnyShowing() {
            return ((isShowing()) || (titleLayout.getVisibility() == View.VISIBLE));
        }

        /**
         * Called from show, from setLayoutMode in landscape and from message 4. Each call posts
         * the next update itself.
         */
        public void updateClock() {
            Calendar now = Calendar.getInstance();
            now.setTimeInMillis(System.currentTimeMillis());
            // At 14:07:42 the text reads 14:07 and the next update comes 18 s later.
            int hour = now.get(Calendar.HOUR_OF_DAY);
            int minute = now.get(Calendar.MINUTE);
            int second = now.get(Calendar.SECOND);

            String timeString = String.format("%02d:%02d", new Object[]{Integer.valueOf(hour),
                    Integer.valueOf(minute)});
            timeText.setText(timeString);
            // refresh again at the start of the next minute
            scheduleClockUpdate(60 - second);
        }

        public void cancelClockUpdate() {
            handler.removeMessages(4);
        }

    }

    /**
     * Blocking message panel with retry and back buttons. While it is visible, handleTouch ignores
     * all touches.
     */
    private class CenterTip {
        public static final int TIP_LIVE_STOP = 1;
        private ViewGroup container;
        private TextView text;
        private Button retryButton;
        private Button backButton;
        /**
         * Compared with TIP_LIVE_STOP when retry is tapped to choose live or ordinary retry.
         */
        private int tipType;

        public CenterTip(VRMediaActivity activity) {
            bindViews(activity);
        }

        public void hide() {
            if (isShowing()) {
                container.setVisibility(View.GONE);
            }
        }

        private void bindViews(VRMediaActivity activity) {
            container = (LinearLayout) activity
                    .findViewById(R.id.layout_center_tip);
            text = (TextView) activity.findViewById(R.id.tv_center_status_tip);
            retryButton = (Button) activity
                    .findViewById(R.id.btn_player_retry);
            retryButton.setOnClickListener(VRMediaController.this);
            backButton = (Button) activity.findViewById(R.id.btn_player_back);
            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    callback.goBack();
                }
            });
        }

        public boolean isShowing() {
            return (container.getVisibility() == View.VISIBLE);
        }

        public void show() {
            if (!(isShowing()))
                container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Overlay for the seek preview, brightness and volume, plus the loading spinner or the dual
     * progress bars. state holds the status type whose icon is shown, with 0 for none.
     */
    private class CenterStatus {
        public static final int FAST_FORWARD = 1;
        public static final int FAST_BACK = 2;
        public static final int BRIGHTNESS = 3;
        public static final int VOLUME = 4;
        private ViewGroup container;
        private ImageView icon;
        private TextView text;
        private ProgressBar spinner;
        private LinearLayout progressContainer;
        private ProgressBar firstProgress;
        private ProgressBar secondProgress;
        private int state;

        public CenterStatus(VRMediaActivity activity) {
            state = 0;

            bindViews(activity);
        }

        /**
         * The icon is reloaded only when the type changes; repeated calls of one type update just
         * the text. For an unknown type the icon is made INVISIBLE and the method returns without
         * showing the panel or changing state.
         */
        private void showStatus(int type, String statusText) {
            if ((state != type)) {
                int iconRes = -1;

                switch (type) {
                    case FAST_FORWARD:
                        iconRes = R.drawable.ic_media_ff;
                        break;
                    case FAST_BACK:
                        iconRes = R.drawable.ic_media_fb;
                        break;
                    case BRIGHTNESS:
                        iconRes = R.drawable.ic_media_light;
                        break;
                    case VOLUME:
                        iconRes = R.drawable.ic_media_volume;
                }

                if (iconRes == -1) {
                    icon.setVisibility(View.INVISIBLE);
                    return;
                } else {
                    icon.setVisibility(View.VISIBLE);
                    icon.setImageResource(iconRes);
                }

                state = type;
            }

            showContainer();
            text.setText(statusText);
        }

        private void bindViews(VRMediaActivity activity) {
            container = (LinearLayout) activity
                    .findViewById(R.id.layout_center);
            icon = (ImageView) activity.findViewById(R.id.iv_center_status);
            text = (TextView) activity.findViewById(R.id.tv_center_status);
            spinner = (ProgressBar) activity
                    .findViewById(R.id.progressbar_center_status);
            // All three indeterminate spinners get the same color tint through SRC_ATOP.
            spinner.getIndeterminateDrawable().setColorFilter(-1422517,
                    PorterDuff.Mode.SRC_ATOP);
            firstProgress = (ProgressBar) activity.findViewById(
                    R.id.progressbar_center_status_first);
            firstProgress.getIndeterminateDrawable().setColorFilter(-1422517,
                    PorterDuff.Mode.SRC_ATOP);
            secondProgress = (ProgressBar) activity.findViewById(
                    R.id.progressbar_center_status_second);
            secondProgress.getIndeterminateDrawable().setColorFilter(-1422517,
                    PorterDuff.Mode.SRC_ATOP);
            progressContainer = (LinearLayout) activity
                    .findViewById(R.id.linear_progress_container);
        }

        private void showContainer() {
            if ((!isContainerVisible()))
                container.setVisibility(View.VISIBLE);
        }

        private boolean isContainerVisible() {
            return (container.getVisibility() == View.VISIBLE);
        }

        /**
         * True only while the panel is visible with a fast-forward or fast-back icon. Message 3
         * checks it to keep the preview target moving.
         */
        private boolean isSeekingVisible() {
            return (((state == FAST_BACK) || (state == FAST_FORWARD)) && (isContainerVisible()));
        }

        /**
         * Resetting state makes the next showStatus reload its icon. Clearing the outer seekOffset
         * ends any preview.
         */
        public void hide() {
            if (container.getVisibility() == View.VISIBLE)
                container.setVisibility(View.GONE);
            state = 0;

            VRMediaController.this.seekOffset = 0;
        }

        public void syncLayout() {
            syncTopPanels();
        }

        /**
         * Hides all loading indicators as well as the status panel.
         */
        public void hideAll() {
            if (spinner != null) {
                spinner.setVisibility(View.GONE);
            }
            if (firstProgress != null) {
                firstProgress.setVisibility(View.GONE);
            }
            if (secondProgress != null) {
                secondProgress.setVisibility(View.GONE);
            }
            hide();
        }

        /**
         * isShown also requires every ancestor to be visible, so indicators inside a hidden parent
         * are not counted.
         */
        public boolean isProgressShown() {
            return ((spinner != null) && (firstProgress != null) && (secondProgress != null)
                    && ((spinner.isShown()) || (firstProgress.isShown()) || (secondProgress
                    .isShown())));
        }
    }

    /**
     * Reset and lock buttons, shown only in landscape.
     */
    private class ResetLockControls {
        /**
         * Reset and lock are ImageViews made clickable, and their taps go to the outer onClick by
         * id.
         */
        private ImageView resetButton;
        private ImageView lockButton;

        public ResetLockControls(VRMediaActivity activity) {
            bindViews(activity);
        }

        /**
         * Fades both buttons; each becomes GONE when its fade ends.
         */
        private void hide() {
            fadeOut(resetButton);
            fadeOut(lockButton);
        }

        /**
         * Startup state is unlocked with the open-lock icon.
         */
        private void bindViews(VRMediaActivity activity) {
            resetButton = (ImageView) activity
                    .findViewById(R.id.iv_control_reset);
            resetButton.setClickable(true);
            resetButton.setOnClickListener(VRMediaController.this);
            lockButton = (ImageView) activity
                    .findViewById(R.id.iv_control_lock);
            lockButton.setClickable(true);
            lockButton.setImageResource(R.drawable.ic_media_open);
            locked = false;
            lockButton.setOnClickListener(VRMediaController.this);
        }

        private void hideLock() {
            fadeOut(lockButton);
        }

        /**
         * Fading the reset button also starts the 5 s timer that later fades the lock button.
         */
        private void hideReset() {
            fadeOut(resetButton);
            resetHideTimer();
        }

        /**
         * Called from showControls when unlocked; visibility still depends on orientation and on
         * each button being enabled.
         */
        private void show() {
            applyVisibility();
        }

        /**
         * Either button visible counts as showing.
         */
        private boolean isShowing() {
            return lockButton.getVisibility() == View.VISIBLE
                    || resetButton.getVisibility() == View.VISIBLE;
        }

        /**
         * Alpha is restored because fadeOut left the button at 0.
         */
        private void showLock() {
            lockButton.setAlpha(1.0F);
            lockButton.setVisibility(View.VISIBLE);
        }

        /**
         * Called from show and from setLayoutMode. Outside landscape both buttons are forced GONE.
         */
        private void applyVisibility() {
            if (layoutMode == Configuration.ORIENTATION_LANDSCAPE) {
                // Applies only in landscape. Each button is shown only if enabled, and reset never
                // while locked.
                if ((lockButton.isEnabled())) {
                    lockButton.setAlpha(1.0F);
                    lockButton.setVisibility(View.VISIBLE);
                }
                if ((resetButton.isEnabled()) && !locked) {
                    resetButton.setAlpha(1.0F);
                    resetButton.setVisibility(View.VISIBLE);
                }
            } else {
                lockButton.setVisibility(View.GONE);
                resetButton.setVisibility(View.GONE);
            }
        }

    }
}
