/*
 * Swaps a looping loading image with a content view: show starts the animation and hides the
 * content, and hide reverses both. initView must run first so the views are looked up in the
 * activity.
 */
package com.pelmenex.common.base;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.pelmenex.R;

/**
 * 请求时Loading的显示帮助类
 */

public class LoadingViewHelper {

    private ImageView loadingView;
    private View contentView;

    public void initView(Activity mContext, int contentViewId) {
        // The loading view's background must be an AnimationDrawable, because show and hide cast
        // it to one.
        this.loadingView = (ImageView) mContext.findViewById(R.id.common_loading_iv);
        this.contentView = mContext.findViewById(contentViewId);
    }

    public void show() {
        // If no loading view was found, the content view is left untouched as well.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            ((AnimationDrawable) loadingView.getBackground()).start();
            if(contentView != null){
                contentView.setVisibility(View.GONE);
            }
        }
    }

    public void hide() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            ((AnimationDrawable) loadingView.getBackground()).stop();
            if(contentView != null){
                contentView.setVisibility(View.VISIBLE);
            }
        }
    }


}
