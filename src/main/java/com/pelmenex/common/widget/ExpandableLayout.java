/*
 * Clicking the layout toggles between showing its content cut to collapseHeight and showing it in
 * full. The cutoff comes from the el_collapseHeight attribute in pixels and can be changed with
 * setCollapseHeight. Both the click and the setter request a new layout, and onMeasure applies the
 * current state.
 */
package com.pelmenex.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pelmenex.R;

/**
 * 可折叠的布局：收起时只显示 collapseHeight 高度，点击展开或收起
 */
public class ExpandableLayout extends FrameLayout implements View.OnClickListener {

    public interface OnExpandListener {
        void onExpand();

        void onCollapse();
    }

    /**
     * 0 means the content is never cut.
     */
    private int collapseHeight;
    /**
     * Starts collapsed.
     */
    private boolean expanded = false;
    private OnExpandListener expandListener;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout);
        collapseHeight = typedArray.getDimensionPixelSize(R.styleable.ExpandableLayout_el_collapseHeight, 0);
        typedArray.recycle();
        setOnClickListener(this);
    }

    public void setCollapseHeight(int collapseHeight) {
        this.collapseHeight = collapseHeight;
        requestLayout();
    }

    public void setExpandListener(OnExpandListener listener) {
        this.expandListener = listener;
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        // The layout is requested before the listener runs, and the new height shows on the next
        // measure pass.
        requestLayout();
        if (expandListener != null) {
            if (expanded) {
                expandListener.onExpand();
            } else {
                expandListener.onCollapse();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content is measured at its full height; collapsed, the layout keeps only the top
        // collapseHeight of it.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Content of 500 px with collapseHeight 200 measures 200 collapsed and 500 expanded.
        // Content of 150 px stays 150 either way.
        if (!expanded && collapseHeight > 0 && getMeasuredHeight() > collapseHeight) {
            setMeasuredDimension(getMeasuredWidth(), collapseHeight);
        }
    }
}
