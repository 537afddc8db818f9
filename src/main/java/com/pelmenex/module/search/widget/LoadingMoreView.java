/*
 * Footer for loading more search results that switches between an animated loading icon and a
 * last-page message. showLoadingMore starts the icon's frame animation and hides the message.
 * showLastTips stops the animation, hides the icon and shows either the given text or a default
 * string. Both methods cast the icon's background to AnimationDrawable, so the layout must give
 * the icon one.
 */
package com.pelmenex.module.search.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmenex.R;

/************************************************************
 * 1、类名称 : 加载更多UI
 ***********************************************************/
public class LoadingMoreView extends RelativeLayout {

    private TextView lastPageTips;

    private ImageView loadingIcon;

    public LoadingMoreView(Context context) {
        this(context, null, 0);
    }

    public LoadingMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_loading_more, this);

        initViews();
    }

    private void initViews() {
        loadingIcon = (ImageView) findViewById(R.id.search_loadmore_tips_iv);
        lastPageTips = (TextView) findViewById(R.id.search_lastpage_tips_tv);
    }

    /**
     * Sets the icon's width and height in pixels; it assumes the icon's params are RelativeLayout
     * params and skips the resize if the icon was not found.
     */
    public void setSize(int width, int height) {
        if (loadingIcon != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) loadingIcon.getLayoutParams();
            lp.width = width;
            lp.height = height;
            loadingIcon.setLayoutParams(lp);
        }
    }

    /**
     * The animation is stopped before hiding the icon so it does not keep running while the icon
     * is gone.
     */
    public void showLastTips(String tips) {
        ((AnimationDrawable) loadingIcon.getBackground()).stop();
        loadingIcon.setVisibility(View.GONE);
        lastPageTips.setVisibility(View.VISIBLE);

        // A null or empty argument falls back to the default last-page string.
        if (!TextUtils.isEmpty(tips)) {
            lastPageTips.setText(tips);
        } else {
            lastPageTips.setText(getContext().getResources().getString(R.string.search_last_page));
        }
    }

    /**
     * Starts the animation and shows the icon; the last-page text is hidden so only one of the two
     * is visible.
     */
    public void showLoadingMore() {
        ((AnimationDrawable) loadingIcon.getBackground()).start();
        loadingIcon.setVisibility(View.VISIBLE);
        lastPageTips.setVisibility(View.GONE);
    }
}
