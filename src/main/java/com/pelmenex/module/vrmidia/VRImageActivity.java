/*
 * Opens a VR picture viewer. onCreate reads the picture URL and title from the intent, puts the
 * view in single-eye 360 mode and starts an asynchronous Universal Image Loader load into the VR
 * view. The loading listener drives the controller's progress bars and failure tip. The
 * controller's callbacks (reset, back, retry, mode change, media info) act on the view, finish the
 * activity or reload. Finger lifts reach the controller before normal dispatch, and the view's
 * render pauses and resumes with the activity.
 */
package com.pelmenex.module.vrmidia;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelmenex.R;
import com.pelmenex.common.base.VRBaseActivity;
import com.pelmenex.common.constants.VRConstants;
import com.pelmenex.common.model.ImageDetail;
import com.pelmenex.common.utils.ImageLoaderUtil;
import com.pelmenex.common.utils.StringUtil;
import com.qf56.qfvr.sdk.widget.VRImageView;
import com.qf56.qfvr.sdk.widget.VRPlayerMode;

import java.io.File;

/**
 * VR picture viewer: loads the picture named by VRConstants.IMAGE_PARAM into the VR view and shows
 * VRConstants.IMAGE_TITLE_PARAM as its title. A failed load shows the retry tip.
 */
public class VRImageActivity extends VRBaseActivity implements VRImageController.ControllerCallback {

    private VRImageView imageView;
    private VRImageController controller;
    /**
     * Kept so that a retry and getMediaInfo use the same URL the intent gave.
     */
    private String imageUrl;

    // Not kept in memory: the render recycles its bitmap when its surface goes away.
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();

    /**
     * The failure path and the completion path both hide the progress bars before any failure tip
     * is shown.
     */
    private final SimpleImageLoadingListener loadingListener = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            controller.showProgress();
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            controller.hideProgressBars();
            controller.showCenterTip(R.string.vr_image_load_failed);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            controller.hideProgressBars();
            // An empty url completes with no bitmap.
            if (loadedImage == null) {
                controller.showCenterTip(R.string.vr_image_load_failed);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_vrimage);
        imageView = (VRImageView) findViewById(R.id.play_vrImage);
        controller = new VRImageController(this, this);

        // May be null when the extra is missing; getMediaInfo tests it with StringUtil.empty
        // before touching the disk cache.
        imageUrl = getIntent().getStringExtra(VRConstants.IMAGE_PARAM);
        controller.setTitle(StringUtil.string(getIntent().getStringExtra(VRConstants.IMAGE_TITLE_PARAM)));
        ((Button) findViewById(R.id.btn_model)).setText(R.string.VRSingle360Mode);
        // Set together with the mode button's label above, so the label and the view start out in
        // the same mode.
        imageView.setPlayerMode(VRPlayerMode.VRSingle360Mode);

        // Sets up the loader before the first displayImage call needs it.
        ImageLoaderUtil.initImageLoader(this);
        loadImage();
        controller.showControls();
    }

    private void loadImage() {
        // Hides an earlier failure tip so that a retry does not keep showing it while the new load
        // runs.
        findViewById(R.id.layout_center_tip).setVisibility(View.GONE);
        // The loader delivers the bitmap through VRImageViewAware, which wraps the VR view, and
        // reports start, failure and completion to the listener.
        ImageLoader.getInstance().displayImage(imageUrl, new VRImageViewAware(imageView, 0, 0), options, loadingListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the finger lift goes to the controller; every event still reaches the views through
        // the normal dispatch below.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            controller.handleTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view's render pauses and resumes with the activity.
        imageView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        imageView.onPause();
    }

    @Override
    public void onReset() {
        imageView.visualReset();
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void onRetry() {
        loadImage();
    }

    @Override
    public VRPlayerMode getPlayerMode() {
        return imageView.getPlayerMode();
    }

    @Override
    public void changeMode(VRPlayerMode mode) {
        imageView.setPlayerMode(mode);
    }

    /**
     * Details of the downloaded file; null until the picture is on disk.
     */
    @Override
    public ImageDetail getMediaInfo() {
        // An empty URL skips the disk cache lookup; otherwise the cached file for that URL is
        // fetched, if there is one.
        File file = StringUtil.empty(imageUrl) ? null : ImageLoader.getInstance().getDiskCache().get(imageUrl);
        if (file == null || !file.exists()) {
            return null;
        }
        ImageDetail detail = new ImageDetail(file);
        // The detail's path is set to the URL, not to the cached file's location.
        detail.setFilePath(imageUrl);
        return detail;
    }
}
