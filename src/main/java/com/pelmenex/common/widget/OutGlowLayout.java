/*
 * Draws a blurred, filled rectangle behind the children of this frame so that a soft glow spreads
 * out into its padding. The glow color and blur width come from XML attributes. When the width is
 * not positive, the largest padding is used as the blur radius instead. Size changes recompute the
 * rectangle and, in that case, the radius. The setters change the single shared Paint and then
 * redraw.
 */
package com.pelmenex.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pelmenex.R;

public class OutGlowLayout extends FrameLayout{

    /**
     * Used only when XML attributes are present but omit the glow color; without attributes,
     * glowColor stays 0.
     */
    private final int defaultColor = Color.BLUE;
    private int glowColor;
    private float glowWidth;
    private Paint glowPaint;
    private RectF glowRect;

    public OutGlowLayout(Context context) {
        this(context, null);
    }

    public OutGlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OutGlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OutGlowLayout);

            glowColor = a.getColor(R.styleable.OutGlowLayout_glowColor, defaultColor);
            // A width of 0 here means the blur radius is derived from the padding once the view
            // has a size.
            glowWidth = a.getDimension(R.styleable.OutGlowLayout_glowWidth, 0);
            a.recycle();
        }
        init();
    }

    private void init() {
        // Blur mask filters are not applied under hardware acceleration, so the glow needs a
        // software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        glowPaint = new Paint();
        glowPaint.setColor(glowColor);
        glowPaint.setStyle(Paint.Style.FILL);
        glowPaint.setMaskFilter(new BlurMaskFilter(glowWidth, BlurMaskFilter.Blur.NORMAL));
        glowRect = new RectF();
    }

    // Without an explicit glow width, the largest padding is used as blur radius
    private void updateBlurRadius() {
        // For example, paddings of left 4, top 8, right 4 and bottom 12 give a radius of 12.
        float radius = Math.max(Math.max(getPaddingTop(), getPaddingBottom()), Math.max(getPaddingRight(), getPaddingLeft()));
        glowPaint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
    }

    protected void dispatchDraw(Canvas canvas) {
        // The glow is painted before the children, so the children always draw on top of it.
        canvas.drawRect(glowRect, glowPaint);
        super.dispatchDraw(canvas);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Padding may have changed since the last size, so the derived radius is recomputed here.
        if (glowWidth <= 0)
            updateBlurRadius();

        // The rectangle is inset by the padding, so the blur fades outward across the padding
        // area.
        glowRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
    }

    public void setGlowAlpha(float alpha) {
        // Alpha runs from 0 to 1 and is truncated, so 0.5 gives 127; a later setGlowColor replaces
        // it with the color's own alpha.
        glowPaint.setAlpha((int) (alpha * 255));
        invalidate();
    }

    public void setGlowColor(int color) {
        glowColor = color;
        glowPaint.setColor(glowColor);
        invalidate();
    }

    /**
     * A width of 0 or less switches back to the padding-derived radius.
     */
    public void setGlowWidth(int width) {
        glowWidth = width;
        if (glowWidth <= 0)
            updateBlurRadius();
        else
            glowPaint.setMaskFilter(new BlurMaskFilter(glowWidth, BlurMaskFilter.Blur.NORMAL));
        invalidate();
    }
}
