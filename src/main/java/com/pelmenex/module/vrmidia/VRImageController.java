/*
 * Drives the on-screen controls of VRImageActivity: title bar, bottom mode bar, reset button,
 * details side panel, loading spinners and centre error tip. Each of these is wrapped in an inner
 * panel class, built from the activity's views in the constructor. handleTouch shows hidden
 * controls, or hides visible ones when the touch lands in the play area. A Handler message also
 * hides them 5 seconds after the timer was last restarted. Button clicks and mode changes go to
 * the ControllerCallback, which also supplies the current mode and the image details.
 */
package com.pelmenex.module.vrmidia;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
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
import android.widget.TextView;

import com.qf56.qfvr.sdk.widget.VRPlayerMode;
import com.pelmenex.R;
import com.pelmenex.common.model.ImageDetail;
import com.pelmenex.common.utils.StringUtil;

/**
 *
 * This class contains all the code necessary to show and control the image
 * of VRImageActivity.
 */
public class VRImageController implements View.OnClickListener {


    /**
     * Root view of the image area; getPlayAreaRect uses it and returns an empty rect while it is
     * null.
     */
    private View playView;

    /**
     * Kept for ModeListController, which needs a Context to load the mode labels.
     */
    private Context context;

    private TitlePanel titlePanel;

    private BottomPanel bottomPanel;

    private ResetPanel resetPanel;

    private DetailPanel detailPanel;

    private ProgressPanel progressPanel;

    private CenterTipPanel centerTipPanel;

    private ControllerCallback callback;

    // 自动隐藏的时间 5 秒
    private final int hideDelayMillis = 5000;

    /**
     * Code of the auto-hide message. Only messages with this code are removed, posted or handled.
     */
    private final int hideMessageWhat = 1;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the controller, and hideControls runs on that thread.
     */
    private Handler hideHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == hideMessageWhat) {
                hideControls();
            }
        }
    };

    /**
     * Compares screen coordinates with a half-open box. Example: a view at (100,200) measured
     * 50x30 contains (149,229) but not (150,229).
     */
    private boolean isPointInView(View view, int x, int y){
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];

        //point is inside view bounds
        int offsetX = x - viewX, offsetY = y - viewY;
        return ((offsetX >= 0 && offsetX < view.getMeasuredWidth()) && (offsetY >= 0 && offsetY < view.getMeasuredHeight()));
    }

    /**
     * Removing the pending message before posting keeps at most one hide queued. Each interaction
     * therefore pushes the hide back to a full 5000 ms from now instead of stacking timers.
     */
    private void resetHideTimer() {
        hideHandler.removeMessages(hideMessageWhat);
        hideHandler.sendEmptyMessageDelayed(hideMessageWhat, hideDelayMillis);
    }

    private void cancelHideTimer() {
        hideHandler.removeMessages(hideMessageWhat);
    }


    /**
     * Fades alpha from 1 to 0 over 400 ms, then sets GONE. Alpha stays at 0 afterwards, so each
     * show method resets it to 1 before making the view visible.
     */
    public void fadeOutAndHide(final View view) {
        ObjectAnimator objectAnimator = new ObjectAnimator();
        objectAnimator.setFloatValues(1,0);
        objectAnimator.setTarget(view);
        objectAnimator.setPropertyName("alpha");
        objectAnimator.setDuration(400);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        objectAnimator.start();

    }

    /**
     * context and callback are set before the panels are built because BottomPanel passes context
     * to ModeListController. Its mode listener reads detailPanel and callback only when a mode is
     * picked, so building DetailPanel later is fine.
     */
    public VRImageController(VRImageActivity activity, ControllerCallback controllerCallback) {
        this.context = activity;
        this.callback = controllerCallback;
        this.playView = activity.findViewById(R.id.play_vrImage);
        bottomPanel = new BottomPanel(activity);
        titlePanel = new TitlePanel(activity);
        resetPanel = new ResetPanel(activity);
        detailPanel = new DetailPanel(activity);
        progressPanel = new ProgressPanel(activity);
        centerTipPanel = new CenterTipPanel(activity);


    }

    private class TitlePanel {

        private ImageButton backButton;
        private Button detailButton;

        private TextView titleText;

        private ViewGroup titleLayout;

        public TitlePanel(VRImageActivity activity) {
            titleLayout = (ViewGroup)activity.findViewById(R.id.layout_media_title);
            backButton = (ImageButton)activity.findViewById(R.id.btn_back);
            backButton.setOnClickListener(VRImageController.this);
            titleText = (TextView)activity.findViewById(R.id.tv_media_title);
            detailButton = (Button) activity.findViewById(R.id.btn_detail);
            detailButton.setOnClickListener(VRImageController.this);


        }

        public boolean isShowing() {
            return titleLayout.getVisibility() == View.VISIBLE;
        }

        /**
         * The back button is disabled first so it cannot be tapped while the bar fades.
         */
        public void hide() {
            backButton.setEnabled(false);
            fadeOutAndHide(titleLayout);
        }

        public void show() {
            backButton.setEnabled(true);
            // Needed because a finished fade leaves alpha at 0.
            titleLayout.setAlpha(1);
            titleLayout.setVisibility(View.VISIBLE);
        }
    }

    private class BottomPanel {
        private ViewGroup layout;
        private View controlArea;
        private Button modelButton;

        private ListView modeList;

        private ModeListController modeSelector;


        public BottomPanel(VRImageActivity activity) {
            layout = (ViewGroup)activity.findViewById(R.id.layout_bottom);
            controlArea = activity.findViewById(R.id.v_bottom_control_area);

            modeList = (ListView) activity.findViewById(R.id.lv_control_model);
            modelButton = (Button) activity.findViewById(R.id.btn_model);

            modeSelector = new ModeListController(context, modeList);
            modeSelector.setOnModeSelectedListener(new ModeListController.ModeListener() {
                @Override
                public void onModeSelected(VRPlayerMode mode, String text) {
                    detailPanel.hide();
                    callback.changeMode(mode);
                    modelButton.setText(text);
                    resetHideTimer();
                }
            });


            modelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetHideTimer();

                    // Before opening, the list selection is synced to the callback's current mode.
                    // That row is highlighted, and tapping it does not fire onModeSelected, since
                    // the list reports only changes.
                    if (!modeSelector.isShowing()) {
                        if (modeSelector != null) {
                            modeSelector.setMode(callback.getPlayerMode());
                        }
                        modeSelector.show();
                    } else {
                        modeSelector.hide();
                    }
                }
            });

        }

        public boolean isShowing() {
            return layout.getVisibility() == View.VISIBLE;
        }

        /**
         * Also closes the mode list so it is not left open while the bar is hidden.
         */
        public void hide() {
            modelButton.setEnabled(false);
            fadeOutAndHide(layout);
            if (modeSelector != null) {
                modeSelector.hide();
            }
        }

        public void show() {
            modelButton.setEnabled(true);
            layout.setAlpha(1);
            layout.setVisibility(View.VISIBLE);
        }
    }

    private class ResetPanel {
        private ImageView resetButton;

        public ResetPanel(VRImageActivity activity) {
            resetButton = (ImageView)activity.findViewById(R.id.iv_reset);
            resetButton.setOnClickListener(VRImageController.this);
        }

        private void hideButton(){
            // INVISIBLE keeps the button's layout space, unlike the GONE used by the fades.
            resetButton.setVisibility(View.INVISIBLE);
        }

        private void showButton(){
            resetButton.setVisibility(View.VISIBLE);
        }

        public boolean isShowing(){
            return resetButton.getVisibility() == View.VISIBLE;
        }
    }

    private class DetailPanel {
        private TextView modelText;
        private TextView timeText;
        private TextView locationText;
        private TextView memoryText;
        private TextView sizeText;
        private ViewGroup detailLayout;

        private TextView modelTitle;
        private TextView timeTitle;
        private TextView locationTitle;
        private TextView memoryTitle;
        private TextView sizeTitle;

        public DetailPanel (VRImageActivity activity) {
            detailLayout = (ViewGroup) activity.findViewById(R.id.layout_right);
            modelText = (TextView) activity.findViewById(R.id.tv_detail_item_model);
            timeText = (TextView) activity.findViewById(R.id.tv_detail_item_time);
            locationText = (TextView) activity.findViewById(R.id.tv_detail_item_location);
            memoryText = (TextView) activity.findViewById(R.id.tv_detail_item_memory);
            sizeText = (TextView) activity.findViewById(R.id.tv_detail_item_size);

            modelTitle = (TextView) activity.findViewById(R.id.tv_detail_item_model_title);
            timeTitle = (TextView) activity.findViewById(R.id.tv_detail_item_time_title);
            locationTitle = (TextView) activity.findViewById(R.id.tv_detail_item_location_title);
            memoryTitle = (TextView) activity.findViewById(R.id.tv_detail_item_memory_title);
            sizeTitle = (TextView) activity.findViewById(R.id.tv_detail_item_size_title);
        }

        private void setRow(TextView textView, TextView titleView, String value) {
            // A value that StringUtil.empty treats as empty hides both the value and its title, so
            // no label is shown without a value.
            if (!StringUtil.empty(value)) {
                textView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                textView.setText(value);
            } else {
                textView.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
            }
        }

        private void fillDetails(ImageDetail imageDetail) {
            // A null detail leaves the rows as they were. The resolution row always shows, because
            // width+"*"+height is never empty, for example "1920*1080" or "0*0".
            if(imageDetail != null){
                // 设备
                setRow(modelText, modelTitle, imageDetail.getDeviceName());

                // 时间
                setRow(timeText, timeTitle, imageDetail.getFormattedDate());

                // 位置
                setRow(locationText, locationTitle, imageDetail.getFilePath());

                // 大小
                setRow(memoryText, memoryTitle,  imageDetail.getFileSizeText());

                // 分辨率
                setRow(sizeText, sizeTitle,  imageDetail.getWidth()+"*"+imageDetail.getHeight());
            }
        }

        public boolean isShowing() {
            return detailLayout.getVisibility() == View.VISIBLE;
        }

        public void show() {
            // Details are fetched from the callback on each open. If it returns null, the panel
            // stays hidden.
            ImageDetail imageDetail = callback.getMediaInfo();
            if(imageDetail != null){
                detailLayout.setAlpha(1);
                detailLayout.setVisibility(View.VISIBLE);
                fillDetails(imageDetail);
            }
        }

        public void hide() {
            fadeOutAndHide(detailLayout);
        }
    }

    private class ProgressPanel {
        private ViewGroup progressContainerLayout;
        private ProgressBar centerBar;
        private ProgressBar firstBar;
        private ProgressBar secondBar;

        private LinearLayout barContainer;

        public ProgressPanel(VRImageActivity activity) {
            progressContainerLayout = (ViewGroup)activity.findViewById(R.id.layout_center);
            centerBar = (ProgressBar)activity.findViewById(R.id.progressbar_center_status);
            // The same colour filter goes on each spinner's indeterminate drawable. SRC_ATOP tints
            // only the pixels the drawable draws.
            centerBar.getIndeterminateDrawable().setColorFilter(0xffea4b4b, PorterDuff.Mode.SRC_ATOP);
            firstBar = (ProgressBar)activity.findViewById(R.id.progressbar_center_status_first);
            firstBar.getIndeterminateDrawable().setColorFilter(0xffea4b4b, PorterDuff.Mode.SRC_ATOP);
            secondBar = (ProgressBar)activity.findViewById(R.id.progressbar_center_status_second);
            secondBar.getIndeterminateDrawable().setColorFilter(0xffea4b4b, PorterDuff.Mode.SRC_ATOP);
            barContainer = (LinearLayout)activity.findViewById(R.id.linear_progress_container);
        }

        private void showPanel() {
            if (!isPanelShowing()) {
                progressContainerLayout.setVisibility(View.VISIBLE);
            }
        }
        private boolean isPanelShowing() {
            return progressContainerLayout.getVisibility() == View.VISIBLE;
        }

        public void hidePanel() {
            if (progressContainerLayout.getVisibility() == View.VISIBLE) {
                progressContainerLayout.setVisibility(View.GONE);
            }
        }

        public void show() {
            showPanel();
            updateForMode();
        }

        /**
         * Hides all three spinners and then the container. show() makes the right spinners visible
         * again through updateForMode.
         */
        public void hideBars() {
            if (centerBar != null) {
                centerBar.setVisibility(View.GONE);
            }
            if (firstBar != null) {
                firstBar.setVisibility(View.GONE);
            }

            if (secondBar != null) {
                secondBar.setVisibility(View.GONE);
            }
            hidePanel();
        }

        public void updateForMode() {
            // VRDouble360Mode shows the two spinners in barContainer. Every other mode shows the
            // single centre spinner. This runs on each show(), so a mode change takes effect the
            // next time progress is shown.
            if (callback.getPlayerMode() == VRPlayerMode.VRDouble360Mode) {
                centerBar.setVisibility(View.GONE);
                barContainer.setVisibility(View.VISIBLE);
                firstBar.setVisibility(View.VISIBLE);
                secondBar.setVisibility(View.VISIBLE);
            } else {
                centerBar.setVisibility(View.VISIBLE);
                barContainer.setVisibility(View.GONE);
                firstBar.setVisibility(View.GONE);
                secondBar.setVisibility(View.GONE);
            }
        }

    }

    private class CenterTipPanel {
        private ViewGroup tipLayout;
        private TextView tipText;
        private Button retryButton;
        private Button backButton;

        public CenterTipPanel(VRImageActivity activity) {
            tipLayout = (LinearLayout)activity.findViewById(R.id.layout_center_tip);
            tipText = (TextView)activity.findViewById(R.id.tv_center_status_tip);
            retryButton = (Button)activity.findViewById(R.id.btn_player_retry);
            retryButton.setOnClickListener(VRImageController.this);
            backButton = (Button)activity.findViewById(R.id.btn_player_back);
            backButton.setOnClickListener(VRImageController.this);
        }

        private void show() {
            // Only ever made visible here. Hiding the tip is left to other code.
            if (!isShowing()) {
                tipLayout.setVisibility(View.VISIBLE);
            }
        }
        private boolean isShowing() {
            return tipLayout.getVisibility() == View.VISIBLE;
        }
    }



    public void showCenterTip(int tipResId) {
        // The tip replaces the loading state, so the progress container is hidden once the text is
        // set.
        centerTipPanel.tipText.setText(tipResId);
        centerTipPanel.show();
        hideProgressPanel();
    }

    /**
     * Raw coordinates are used because isPointInView and getPlayAreaRect work in screen
     * coordinates. While the controls are hidden, any touch shows them.
     */
    public void handleTouch(MotionEvent ev) {

        // Raw coordinates are screen coordinates, matching isPointInView and getPlayAreaRect.
        int rawX = (int)ev.getRawX();
        int rawY = (int)ev.getRawY();

        if (isControlsVisible()) {
            // A touch outside the open mode list keeps the controls up and restarts the timer. The
            // list is closed here unless the touch is on the mode button, whose own click handler
            // toggles the list; closing it here as well would let that click reopen it.
            if (bottomPanel.modeSelector.isShowing() &&
                !isPointInView(bottomPanel.modeSelector.getListView(), rawX, rawY)) { // 点击了模式列表以外的区域
                resetHideTimer();
                if (!isPointInView(bottomPanel.modelButton, rawX, rawY)) { // 点击的不是模式按钮
                    bottomPanel.modeSelector.hide();
                }

            } else if (isInPlayArea((int) ev.getRawX(), (int) ev.getRawY())) {
                // Only touches in the play area hide the controls. Touches on other parts of the
                // panels fall through and change nothing here.
                hideControls();
            }
        } else {
            showControls();
        }
    }

    /**
     * Fills the rows without changing the panel's visibility.
     */
    public void showDetail(ImageDetail imageDetail) {

        detailPanel.fillDetails(imageDetail);
    }

    public void setTitle(String videoTitle) {

        titlePanel.titleText.setText(videoTitle);
    }

    /**
     * Inside the play rectangle, but not on the reset button or the open mode list while either is
     * visible. Those widgets overlap the area and must keep their own touches.
     */
    public boolean isInPlayArea(int x, int y) {

        return  getPlayAreaRect().contains(x, y)
                && (!resetPanel.isShowing() || !isPointInView(resetPanel.resetButton, x, y))
                && (!bottomPanel.modeSelector.isShowing() || !isPointInView(bottomPanel.modeSelector.getListView(), x, y));
    }
    public void  hideControls() {
        // Cancelled first so a queued auto-hide does not run hideControls again after a manual
        // hide.
        cancelHideTimer();
        bottomPanel.hide();
        titlePanel.hide();
        resetPanel.hideButton();
        // The details panel fades only when visible, so an already hidden panel is not faded
        // again.
        if(detailPanel.isShowing()){
            detailPanel.hide();
        }

    }
    public void showControls() {
        bottomPanel.show();
        titlePanel.show();
        resetPanel.showButton();
        // Starting the timer here makes shown controls disappear after 5 seconds unless something
        // restarts it.
        resetHideTimer();
    }

    /**
     * Screen-space area between the title bar and the bottom control area. Example: playView at
     * (0,0) measured 1080x1920, title at y=0 with height 150, and control area at y=1700 give
     * (0,150,1080,1700). When playView is null the rect is empty and contains nothing.
     */
    public  Rect getPlayAreaRect() {
        Rect rect = new Rect();
        if (playView != null) {
            int[] location = new int[2];
            playView.getLocationOnScreen(location);
            rect.set(location[0], location[1], location[0] + playView.getMeasuredWidth(), location[1] + playView.getMeasuredHeight());

            if (titlePanel != null && titlePanel.titleLayout != null) {
            }
            titlePanel.titleLayout.getLocationOnScreen(location);
            // The title bar is measured even while hidden, so the top edge does not move when the
            // controls fade.
            rect.top = location[1] + titlePanel.titleLayout.getMeasuredHeight();

            if (bottomPanel != null && bottomPanel.controlArea != null) {
                bottomPanel.controlArea.getLocationOnScreen(location);
                rect.bottom = location[1];
            }

        }
        return rect;
    }

    public  void showProgress() {
        if (progressPanel != null) {
            progressPanel.show();
        }
    }

    public void hideProgressBars() {
        if (progressPanel != null) {
            progressPanel.hideBars();
        }
    }

    public void hideProgressPanel() {
        if (progressPanel != null) {
            progressPanel.hidePanel();
        }
    }

    public boolean isControlsVisible() {

        // A fading panel stays VISIBLE until its animation ends, so it still counts as showing
        // during the 400 ms fade.
        return  bottomPanel.isShowing() || titlePanel.isShowing();
    }

    /**
     * Event Handlers
     */
    @Override
    public void onClick(View v) {
        // Every button click restarts the auto-hide countdown.
        resetHideTimer();
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.btn_player_back:
                callback.onBack();
                break;

            case R.id.btn_player_retry:
                callback.onRetry();
                break;

            case R.id.btn_detail:
                // Closes the details at once as INVISIBLE, without the fade. isShowing checks for
                // VISIBLE, so the next tap reopens the panel and reloads the details.
                if(detailPanel.isShowing()){
                    detailPanel.detailLayout.setVisibility(View.INVISIBLE);
                }else{
                    detailPanel.show();
                }
                break;
            case R.id.iv_reset:
                callback.onReset();
                break;

        }
    }



    /**
     * Implemented by the host. getPlayerMode is read by the mode list and the progress panel, and
     * getMediaInfo by the details panel.
     */
    public interface ControllerCallback{

        void onReset();

        void onBack();

        void onRetry();

        VRPlayerMode getPlayerMode();

        void changeMode(VRPlayerMode mode);

        ImageDetail getMediaInfo();
    }

}
