/*
 * Gives detail views a shared loading, content and error display driven by one isLoading flag. A
 * subclass supplies its root view through getView, and initView must run once that view exists to
 * find the loading image, content area and error view; until then, each switch below leaves those
 * views alone. showLoading sets the flag at once, while hideLoading and showError clear it and
 * apply their view changes one second later on the main thread.
 */
package com.pelmenex.module.vrmidia.widget.detail;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.pelmenex.R;
import com.pelmenex.sdk.SHVRApp;

public abstract class DetailViewInterface {

    private View mContentView;
    private ImageView mLoadingView;
    private View errorView;
    private boolean isLoading = false;

    /**
     * Content and error start hidden, and the loading image keeps the visibility it has in the
     * layout.
     */
    public void initView() {
        View rootView = getView();
        if (rootView != null) {
            mLoadingView = (ImageView) rootView.findViewById(R.id.detail_loading_iv);
            mContentView = rootView.findViewById(R.id.detail_content_view);
            if (mContentView != null) {
                mContentView.setVisibility(View.GONE);
            }
            errorView = rootView.findViewById(R.id.loading_error_view);
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
        }
    }

    public void showLoading() {
        // A repeated call while already loading does nothing.
        if (!isLoading()) {
            setLoading(true);
            // The loading image's background must be an AnimationDrawable, or the cast below
            // throws.
            if (mLoadingView != null) {
                ((AnimationDrawable) mLoadingView.getBackground()).start();
                mLoadingView.setVisibility(View.VISIBLE);
            }
            if (mContentView != null) {
                mContentView.setVisibility(View.GONE);
            }
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
        }
    }

    public void showContent() {
        // Leaves the loading image and the loading flag unchanged.
        if (mContentView != null) {
            mContentView.setVisibility(View.VISIBLE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    public void hideLoading() {
        if (isLoading()) {
            setLoading(false);
            // The delayed switch is dropped if showLoading ran again within that second, so a
            // quick reload keeps the spinner showing.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isLoading()) {
                        return;
                    }
                    if (mLoadingView != null) {
                        ((AnimationDrawable) mLoadingView.getBackground()).stop();
                        mLoadingView.setVisibility(View.GONE);
                    }
                    if (mContentView != null) {
                        mContentView.setVisibility(View.VISIBLE);
                    }
                    if (errorView != null) {
                        errorView.setVisibility(View.GONE);
                    }
                }
            }, 1000);
        }
    }

    public void showError() {
        // Unlike hideLoading, this always schedules its switch and does not recheck the flag when
        // the switch runs.
        setLoading(false);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLoadingView != null) {
                    ((AnimationDrawable) mLoadingView.getBackground()).stop();
                    mLoadingView.setVisibility(View.GONE);
                }
                if (mContentView != null) {
                    mContentView.setVisibility(View.GONE);
                }
                if (errorView != null) {
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        }, 1000);
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    protected abstract Context getContext();

    public abstract View getView();

    public abstract void loadData(SHVRApp.SHVRVideoInfo videoInfo);

    public abstract void setCurrentVid(long vid);
}
