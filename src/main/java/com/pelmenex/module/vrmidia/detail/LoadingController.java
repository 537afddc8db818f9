/*
 * Base class for detail views that switch one root between three states: a loading animation, the
 * content view and an error view. bindViews finds the three views under getRootView and hides
 * content and error, and showLoading then starts the frame animation. finishLoadingDelayed and
 * showErrorDelayed clear the loading flag at once, but change the views one second later on the
 * main thread. The shared loading flag makes showLoading act once per cycle. It also lets a
 * showLoading that arrives within that second stop a pending finish. Subclasses supply the root
 * view, the context and the video-loading logic.
 */
package com.pelmenex.module.vrmidia.detail;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.pelmenex.R;
import com.pelmenex.sdk.SHVRApp;

public abstract class LoadingController {
    /**
     * Its background must be an AnimationDrawable, because showLoading and both delayed tasks cast
     * it to one.
     */
    private ImageView loadingIcon;

    private View contentView;

    private View errorView;

    /**
     * True from showLoading until the next finishLoadingDelayed or showErrorDelayed call.
     */
    private boolean loading = false;

    abstract public View getRootView();
    abstract public void setCurrentVid(long vid);
    abstract public void showVideoInfo(SHVRApp.SHVRVideoInfo videoInfo);
    abstract protected Context getContext();

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Must run before the show methods. Views that are not found stay null and are skipped later.
     * The loading icon's visibility is not changed here.
     */
    public void bindViews() {
        View root = getRootView();
        if (root != null) {
            loadingIcon = (ImageView) root.findViewById(R.id.detail_loading_iv);
            contentView = root.findViewById(R.id.detail_content_view);
            if (null != contentView) {
                contentView.setVisibility(View.GONE);
            }
            errorView = root.findViewById(R.id.loading_error_view);
            if (null != errorView) {
                errorView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns at once while already loading, so overlapping requests start the animation only
     * once.
     */
    public void showLoading() {
        if (isLoading()) {
            return;
        }

        setLoading(true);
        if (loadingIcon != null) {
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingIcon.getBackground();
            animationDrawable.start();
            loadingIcon.setVisibility(View.VISIBLE);
        }
        if (null != contentView) {
            contentView.setVisibility(View.GONE);
        }
        if (null != errorView) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the content immediately and leaves the loading icon and the loading flag as they are.
     */
    public void showContent() {
        if (null != contentView) {
            contentView.setVisibility(View.VISIBLE);
        }
        if (null != errorView) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing unless loading. Example: after showLoading, two finish calls arrive; the first
     * clears the flag and posts the task, and the second returns early.
     */
    public void finishLoadingDelayed() {
        if (!isLoading()) {
            return;
        }

        setLoading(false);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // If showLoading ran again during the 1000 ms delay, the flag is set and this task
                // leaves the loading state on screen.
                if (isLoading()) {
                    return;
                }
                if (loadingIcon != null) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) loadingIcon.getBackground();
                    animationDrawable.stop();
                    loadingIcon.setVisibility(View.GONE);
                }
                if (null != contentView) {
                    contentView.setVisibility(View.VISIBLE);
                }
                if (null != errorView) {
                    errorView.setVisibility(View.GONE);
                }
            }
        }, 1000);
    }

    /**
     * Has no loading guard. It clears the flag even when not loading, and its delayed task runs
     * without checking the flag.
     */
    public void showErrorDelayed() {
        setLoading(false);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingIcon != null) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) loadingIcon.getBackground();
                    animationDrawable.stop();
                    loadingIcon.setVisibility(View.GONE);
                }
                if (null != contentView) {
                    contentView.setVisibility(View.GONE);
                }
                if (null != errorView) {
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        }, 1000);
    }

    public boolean isLoading() {
        return loading;
    }
}
