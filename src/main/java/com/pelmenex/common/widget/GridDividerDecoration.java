/*
 * Adds dividers between the items of a grid-style RecyclerView. getItemOffsets reserves space to
 * the right of and below each item, and onDraw paints filled rectangles of the divider colour into
 * those gaps. Both steps take the span count from a GridLayoutManager or
 * StaggeredGridLayoutManager. The row and column tests work on item positions modulo that count,
 * so they assume every item fills one span. With any other layout manager spanCount is -1, both
 * tests return false, and every item gets both offsets.
 */
package com.pelmenex.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Divider decoration for RecyclerView with GridLayoutManager or StaggeredGridLayoutManager.
 * <p/>
 * !!!CAUTION!!! this ItemDecoration draws divider according to all item
 * should have same size.
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private int dividerColor;
    private int dividerHeight;
    private int dividerWidth;

    private Paint paint;

    /**
     * The resource ids are resolved once. Passing -1 for a size leaves that size at 0, which gives
     * no offset and no visible strip on that side.
     */
    public GridDividerDecoration(Context context,
                                 int dividerColorRes,
                                 int dividerHeightRes,
                                 int dividerWidthRes) {
        dividerColor = context.getResources().getColor(dividerColorRes);
        if (dividerHeightRes != -1) {
            dividerHeight = context.getResources().getDimensionPixelSize(dividerHeightRes);
        }
        if (dividerWidthRes != -1) {
            dividerWidth = context.getResources().getDimensionPixelSize(dividerWidthRes);
        }

        this.paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(dividerColor);
        paint.setStrokeWidth(1);
    }

    private int resolveSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        int spanCount = -1;

        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }

        return spanCount;
    }

    /**
     * In a GridLayoutManager or a vertical staggered grid, columns repeat every spanCount
     * positions. An item is therefore last in its row when position + 1 is a multiple of
     * spanCount: with spanCount 3, that is positions 2, 5 and 8. A horizontal staggered grid fills
     * columns first, so its rightmost column is the final partial group, found with the same
     * formula that isLastRow uses.
     */
    private boolean isLastColumn(RecyclerView parent, int position, int spanCount, int itemCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            if ((position + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();

            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((position + 1) % spanCount == 0) {
                    return true;
                }
            } else {
                if (position >= itemCount - ((itemCount - 1) % spanCount + 1)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The last row holds the final (itemCount - 1) % spanCount + 1 items. With spanCount 3 and 8
     * items that is 2, so positions 6 and 7 form the last row.
     */
    private boolean isLastRow(RecyclerView parent, int position, int spanCount, int itemCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            if (position >= itemCount - ((itemCount - 1) % spanCount + 1)) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();

            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if (position >= itemCount - ((itemCount - 1) % spanCount + 1)) {
                    return true;
                }
            } else {
                // In a horizontal staggered grid rows and columns swap roles, so the last row is
                // every spanCount-th position.
                if ((position + 1) % spanCount == 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Draws a strip dividerHeight tall under each attached child, including the bottom row. The
     * strip is extended dividerWidth to the right so it also fills the corner where the two
     * divider directions meet.
     */
    public void drawHorizontalDividers(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin + dividerWidth;
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerHeight;

            c.drawRect(left, top, right, bottom, paint);
        }
    }

    /**
     * Draws a strip dividerWidth wide to the right of each attached child, covering the child's
     * full height including its vertical margins.
     */
    public void drawVerticalDividers(Canvas c, RecyclerView parent) {

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerWidth;
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;

            c.drawRect(left, top, right, bottom, paint);
        }
    }

    /**
     * The last-row test runs first, so an item that is in both the last row and the last column
     * gets only the right offset. With spanCount 3, 8 items, width 4 and height 2: position 7 gets
     * right 4, position 5 gets bottom 2, and position 1 gets right 4 and bottom 2. RecyclerView's
     * four-argument getItemOffsets passes the layout position into this overload.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        final int spanCount = resolveSpanCount(parent);
        // An adapter must be set before layout. Its item count, not the number of attached
        // children, decides which items are in the last row.
        final int itemCount = parent.getAdapter().getItemCount();

        if (isLastRow(parent, itemPosition, spanCount, itemCount)) {
            outRect.set(0, 0, dividerWidth, 0);
        } else if (isLastColumn(parent, itemPosition, spanCount, itemCount)) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerWidth, dividerHeight);
        }
    }

    /**
     * onDraw paints before the item views, so the strips sit beneath item content and show only in
     * the offset gaps.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHorizontalDividers(c, parent);
        drawVerticalDividers(c, parent);
    }
}
