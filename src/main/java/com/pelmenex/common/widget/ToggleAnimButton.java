/*
 * Image view that keeps a checked flag and shows it as a rotation: checking turns the image from 0
 * to 180 degrees, unchecking turns it from 180 back to 0. The duration and whether to animate come
 * from layout attributes. setChecked animates, while setCheckedNoAni jumps to the end angle at
 * once.
 */
package com.pelmenex.common.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelmenex.R;

/**
 * 带动画效果的图片ToggleBtn
 */
public class ToggleAnimButton extends ImageView {

    protected enum AnimType {
        TOGGLE_ANIM_TYPE_NONE(-1),
        TOGGLE_ANIM_TYPE_ROTATE(0);

        private int value;

        private AnimType(int value) {
            this.value = value;
        }

        /**
         * Only 0 maps to ROTATE; any other value, such as 1 or -1, gives NONE.
         */
        public static AnimType fromValue(int val) {
            AnimType animType = TOGGLE_ANIM_TYPE_NONE;
            switch (val) {
                case 0:
                    animType = TOGGLE_ANIM_TYPE_ROTATE;
                    break;
            }
            return animType;
        }

        public int getValue() {
            return this.value;
        }
    }

    private int animDuration = 100;
    private AnimType animType = AnimType.TOGGLE_ANIM_TYPE_ROTATE;
    private boolean checked = false;

    public ToggleAnimButton(Context context) {
        this(context, null);
    }

    public ToggleAnimButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleAnimButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ToggleAnimButton, 0, 0);
        // Defaults to 100 when the attribute is absent and is used as the animator duration in
        // milliseconds.
        animDuration = (int) typedArray.getDimension(R.styleable.ToggleAnimButton_animDuration, 100);
        animType = AnimType.fromValue(typedArray.getInt(R.styleable.ToggleAnimButton_animType, AnimType.TOGGLE_ANIM_TYPE_ROTATE.getValue()));
        typedArray.recycle();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // With NONE the flag still changes but the rotation stays where it was.
        showAnim(checked);
    }

    /**
     * 设置状态，无需带有动画
     */
    public void setCheckedNoAni(boolean checked) {
        this.checked = checked;
        ObjectAnimator rotation;
        if (checked) {
            // Each animation starts from a fixed angle, so setting true twice replays the turn
            // from 0 to 180.
            rotation = ObjectAnimator.ofFloat(this, "rotation", 0, 180);
        } else {
            rotation = ObjectAnimator.ofFloat(this, "rotation", 180, 0);
        }
        // A zero duration applies the end angle at once; this path ignores animType, so it rotates
        // even when the type is NONE.
        rotation.setDuration(0);
        rotation.start();
    }

    public void showAnim(boolean checked) {
        if (animType == AnimType.TOGGLE_ANIM_TYPE_NONE) {
            return;
        }
        ObjectAnimator rotation;
        if (checked) {
            rotation = ObjectAnimator.ofFloat(this, "rotation", 0, 180);
        } else {
            rotation = ObjectAnimator.ofFloat(this, "rotation", 180, 0);
        }
        rotation.setDuration(animDuration);
        rotation.start();
    }
}
