/*
 * Button that keeps a checked flag and exposes it as the custom isChecked drawable state, so
 * state-list drawables can show checked and unchecked looks.
 */
package com.pelmenex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.pelmenex.R;

public class CheckImageButton extends Button {
	private boolean checked = false;

	public CheckImageButton(Context context) {
		super(context);
	}

	public CheckImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean isChecked() {
		return checked;
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		int[] drawableState = null;
		if (this.checked) {
			// One extra slot is reserved so the isChecked state fits into the array the superclass
			// returns.
			drawableState = super.onCreateDrawableState(extraSpace + 1);
			mergeDrawableStates(drawableState,
					new int[] { R.attr.isChecked });
		} else {
			drawableState = super.onCreateDrawableState(extraSpace);
		}
		return drawableState;
	}

	public void setChecked(boolean checked) {
		// Only a real change calls refreshDrawableState, which rebuilds the state through
		// onCreateDrawableState.
		if (this.checked != checked) {
			this.checked = checked;
			refreshDrawableState();
		}
	}
}
