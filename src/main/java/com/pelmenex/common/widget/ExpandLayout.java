/*
 * Animates its own height between 0 and the full height of the content view. initView must supply
 * the content view before expand, since expanding measures it. initExpand sets a state without
 * animation. Each animation writes the height into the layout params on every frame, then settles
 * on WRAP_CONTENT or 0 and notifies the listener.
 */
package com.pelmenex.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 可展开收起的布局：收起时高度为0，展开时以动画恢复内容View的高度
 */
public class ExpandLayout extends FrameLayout {

    private View layoutView;
    /**
     * Length of every expand or collapse animation, in milliseconds.
     */
    private long animationDuration = 300;
    private ExpandListener expandListener;

    public ExpandLayout(Context context) {
        super(context);
    }

    public ExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置要展开的内容View
     */
    public void initView(View view) {
        layoutView = view;
    }

    /**
     * 设置初始状态，无动画
     */
    public void initExpand(boolean isExpand) {
        setViewHeight(isExpand ? ViewGroup.LayoutParams.WRAP_CONTENT : 0);
    }

    public void expand() {
        animateTo(true);
    }

    public void collapse() {
        animateTo(false);
    }

    public void setExpandListener(ExpandListener listener) {
        expandListener = listener;
    }

    private void animateTo(final boolean expand) {
        int target = 0;
        if (expand) {
            // The content is measured at this layout's current width with no height limit, which
            // gives the height it needs when fully shown.
            layoutView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            target = layoutView.getMeasuredHeight();
        }
        // Starts from the current on-screen height, so collapsing from 300 px animates from 300
        // down to 0 over 300 ms.
        ValueAnimator animator = ValueAnimator.ofInt(getHeight(), target);
        animator.setDuration(animationDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setViewHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Ending on WRAP_CONTENT rather than the measured pixel height lets the layout
                // follow later changes in the content's size.
                initExpand(expand);
                if (expandListener != null) {
                    if (expand) {
                        expandListener.onExpanded();
                    } else {
                        expandListener.onCollapsed();
                    }
                }
            }
        });
        animator.start();
    }

    private void setViewHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Without layout params, as before the view is added to a parent, the height change is
        // skipped.
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        }
    }

    public interface ExpandListener {
        void onExpanded();

        void onCollapsed();
    }
}
