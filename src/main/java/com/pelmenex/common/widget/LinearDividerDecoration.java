/*
 * Draws dividers for a single-line RecyclerView list, either horizontal or vertical.
 * getItemOffsets reserves dividerSize pixels after each item, and onDraw fills that gap with the
 * divider colour across the list's padded width or height. With drawEdges set, a divider also
 * comes before the first item and after the last one; otherwise the gap and line after the last
 * adapter item are left out. The orientation given must match the list's own, because it picks
 * both the offset side and the drawing method.
 */
package com.pelmenex.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider decoration for {@link LinearLayoutManager}
 */
public class LinearDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * One Rect is reused for every divider drawn, reset by each bounds.set call.
     */
    private Paint paint;
    private Rect bounds;
    private int dividerSize;
    private int dividerColor;

    private int orientation;

    private boolean drawEdges;

    /**
     * The size and colour resource ids are resolved once. An orientation other than
     * LinearLayoutManager.HORIZONTAL or VERTICAL throws IllegalArgumentException from here.
     */
    public LinearDividerDecoration(Context context,
                                   int orientation,
                                   int dividerSizeRes,
                                   int dividerColorRes,
                                   boolean drawEdges) {
        this.drawEdges = drawEdges;

        this.bounds = new Rect();

        this.paint = new Paint();
        this.dividerSize = context.getResources().getDimensionPixelSize(dividerSizeRes);
        this.dividerColor = context.getResources().getColor(dividerColorRes);

        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(dividerColor);

        setOrientation(orientation);
    }

    private void setOrientation(int orientation) {
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    /**
     * Used for vertical lists: each strip spans the RecyclerView's width inside its left and right
     * padding, starting below the child's bottom margin.
     */
    private void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            if (drawEdges) {
                // The leading strip is drawn for the first attached child, i == 0, which after
                // scrolling may be an item other than position 0. It fills the dividerSize band
                // just above the child's top margin.
                if (i == 0) {
                    final int top0 = child.getTop() - params.topMargin;
                    final int bottom0 = top0 - dividerSize;
                    bounds.set(left, bottom0, right, top0);
                    canvas.drawRect(bounds, paint);
                }

                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + dividerSize;
                bounds.set(left, top, right, bottom);
                canvas.drawRect(bounds, paint);
            } else if(parent.getChildLayoutPosition(child) != parent.getLayoutManager().getItemCount() - 1) {
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + dividerSize;
                bounds.set(left, top, right, bottom);
                canvas.drawRect(bounds, paint);
            }
        }
    }

    /**
     * Mirror of drawHorizontalDividers for horizontal lists. Strips span the padded height, sit
     * right of each child, and with edges a leading strip sits left of the first attached child.
     */
    private void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();

            if (drawEdges) {
                if (i == 0) {
                    final int left0 = child.getLeft() - params.leftMargin;
                    final int right0 = left0 - dividerSize;
                    bounds.set(right0, top, left0, bottom);
                    canvas.drawRect(bounds, paint);
                }

                final int left = child.getRight() + params.rightMargin;
                final int right = left + dividerSize;
                bounds.set(left, top, right, bottom);
                canvas.drawRect(bounds, paint);
            } else if(parent.getChildLayoutPosition(child) != parent.getLayoutManager().getItemCount() - 1) {
                final int left = child.getRight() + params.rightMargin;
                final int right = left + dividerSize;
                bounds.set(left, top, right, bottom);
                canvas.drawRect(bounds, paint);
            }
        }
    }

    /**
     * With drawEdges, position 0 gets space on both sides and every other item only after itself.
     * For example, dividerSize 2 in a vertical list gives position 0 top 2 and bottom 2, and the
     * rest bottom 2. Without drawEdges, the last item's rect is left at the zeros RecyclerView
     * passes in.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            if (drawEdges) {
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.set(0, dividerSize, 0, dividerSize);
                } else {
                    outRect.set(0, 0, 0, dividerSize);
                }
            } else {
                if (parent.getChildLayoutPosition(view) != state.getItemCount() - 1) {
                    outRect.set(0, 0, 0, dividerSize);
                }
            }
        } else {
            if (drawEdges) {
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.set(dividerSize, 0, dividerSize, 0);
                } else {
                    outRect.set(0, 0, dividerSize, 0);
                }
            } else {
                if (parent.getChildLayoutPosition(view) != state.getItemCount() - 1) {
                    outRect.set(0, 0, dividerSize, 0);
                }
            }
        }
    }

    /**
     * HORIZONTAL lists need vertical lines between items and VERTICAL lists need horizontal ones,
     * hence the crossed method names. RecyclerView's three-argument onDraw delegates to this
     * overload, and it paints before the items.
     */
    @Override
    public void onDraw(Canvas canvas, RecyclerView parent) {
        if (this.orientation == LinearLayoutManager.HORIZONTAL) {
            drawVerticalDividers(canvas, parent);
        } else {
            drawHorizontalDividers(canvas, parent);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }
}
