/*
 * Acts as the header for a library pull-to-refresh frame: it inflates a layout with an animated
 * loading image and changes one label as the frame calls it back. The label shows the prepare text
 * while the pull is short of the refresh offset. It shows the release text once the pull passes
 * that offset and the refresh text when loading starts. Reset and complete leave the label as it
 * was.
 */
package com.pelmenex.common.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmenex.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Simple UI indicator for down pull refresh handling
 *
 */
public class PullToRefreshHeaderView extends FrameLayout implements PtrUIHandler {

    private ImageView loadingView;
    private TextView loadingText;

    public PullToRefreshHeaderView(Context context) {
        this(context, null);
    }

    public PullToRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this view as the root attaches the inflated children, so bindViews can find them
        // by id.
        LayoutInflater.from(context).inflate(R.layout.layout_pulltorefresh_header, this);
        bindViews();
    }
    
    private void bindViews(){
        // The image background must be an AnimationDrawable or the cast fails; its animation
        // starts at construction and runs regardless of refresh state.
        loadingView = (android.widget.ImageView) findViewById(R.id.refresh_loading_view);
        ((AnimationDrawable)loadingView.getBackground()).start();
        loadingText = (TextView) findViewById(R.id.refresh_loading_tv);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        //Do nothing
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        loadingText.setText(getContext().getResources().getString(R.string.refresh_prepare));
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        loadingText.setText(getContext().getResources().getString(R.string.refresh_text));
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        //Do nothing
    }


    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator mPtrIndicator) {
        // The label follows the pull only while a finger is down; after release it keeps its last
        // text until onUIRefreshBegin.
        if (isUnderTouch) {
            if (mPtrIndicator.isOverOffsetToRefresh()) {
                loadingText.setText(getContext().getResources().getString(R.string.refresh_begin_text));
            } else {
                loadingText.setText(getContext().getResources().getString(R.string.refresh_prepare));
            }
        }
    }
}
