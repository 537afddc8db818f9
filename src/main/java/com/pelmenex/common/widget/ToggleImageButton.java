/*
 * Toggle button drawn only by its background: the on and off labels are emptied, and the
 * background switches between a checked and an unchecked image on every check change and after
 * every layout. The images come from layout attributes, either as two drawables or as two resource
 * ids, and construction fails unless at least one full pair is given.
 */
package com.pelmenex.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.pelmenex.R;

public class ToggleImageButton extends ToggleButton {

    protected Drawable checkedDrawable;
    protected int checkedResId;
    protected Drawable uncheckedDrawable;
    protected int uncheckedResId;

    public ToggleImageButton(Context context) {
        this(context, null);
    }

    public ToggleImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseAttributes(context, attrs);
        clearText();
    }

    private void clearText() {
        setTextOn("");
        setTextOff("");
    }

    private void parseAttributes(Context context, AttributeSet attributeSet) {
        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.ToggleImageButton, 0, 0);
        this.uncheckedDrawable = ta.getDrawable(R.styleable.ToggleImageButton_drawableUnchecked);
        this.checkedDrawable = ta.getDrawable(R.styleable.ToggleImageButton_drawableChecked);
        this.uncheckedResId = ta.getResourceId(R.styleable.ToggleImageButton_resUnchecked, 0);
        this.checkedResId = ta.getResourceId(R.styleable.ToggleImageButton_resChecked, 0);
        ta.recycle();
        // Throws unless both drawables or both ids are set; for example drawableChecked together
        // with only resUnchecked fails.
        if ((this.uncheckedDrawable == null || this.checkedDrawable == null) && (this.uncheckedResId == 0 || this.checkedResId == 0)) {
            throw new IllegalArgumentException("ToggleImageButton missing drawable params");
        }
    }

    protected void updateBackground(boolean isChecked) {
        // Does nothing while neither pair is complete, as is the case before parseAttributes has
        // filled the fields.
        if (this.uncheckedDrawable != null && this.checkedDrawable != null || this.uncheckedResId != 0 && this.checkedResId != 0) {
            if (isChecked) {
                // A full drawable pair takes priority over resource ids when both are given.
                if (this.uncheckedDrawable != null && this.checkedDrawable != null) {
                    setBackground(this.checkedDrawable);
                } else if (this.checkedResId != 0 && this.uncheckedResId != 0) {
                    setBackgroundResource(this.checkedResId);
                }
            } else if (this.uncheckedDrawable != null && this.checkedDrawable != null) {
                setBackground(this.uncheckedDrawable);
            } else if (this.checkedResId != 0 && this.uncheckedResId != 0) {
                setBackgroundResource(this.uncheckedResId);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Reapplied after each layout pass so the background matches the current checked state.
        updateBackground(isChecked());
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        updateBackground(isChecked());
    }
}
