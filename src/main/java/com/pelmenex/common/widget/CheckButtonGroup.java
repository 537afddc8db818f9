/*
 * Lays out CheckImageButton children as equal-weight items and keeps one of them checked at a
 * time, like a radio group. Each measure pass rebuilds the button list from the current children,
 * sets each button's weight to 1, registers the group as each button's click listener, and
 * reapplies the stored selection. A click on an unchecked button moves the check to it and then
 * notifies the item listener.
 */
package com.pelmenex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class CheckButtonGroup extends LinearLayout implements
		View.OnClickListener {

	private ArrayList buttons = new ArrayList();

	private OnItemClickListener itemClickListener;

	/**
	 * -1 means nothing is selected; setItemSelected may store an index here before any measure
	 * pass has filled the button list.
	 */
	private int selectedIndex = -1;

	public CheckButtonGroup(Context context) {
		super(context);
	}

	public CheckButtonGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckButtonGroup(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Indices outside the list are ignored; the previous button is unchecked first, so moving from
	 * 0 to 2 leaves only button 2 checked.
	 */
	private void selectItem(int index) {
		if (index >= 0 && index < buttons.size()) {
			if (selectedIndex >= 0 && selectedIndex < buttons.size())
				((CheckImageButton) buttons.get(selectedIndex)).setChecked(false);
			((CheckImageButton) buttons.get(index)).setChecked(true);
			selectedIndex = index;
		}
	}

	public void onClick(View view) {
		// A click on the already checked button neither reselects it nor notifies the listener.
		if (!((CheckImageButton) view).isChecked()) {
			selectItem(buttons.indexOf(view));
			if (itemClickListener != null) {
				itemClickListener.onItemClick(view);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int num = getChildCount();
		// Rebuilt on every measure so that children added or removed since the last pass are
		// picked up.
		buttons.clear();
		for (int i = 0; i < num; i++) {
			
			if (getChildAt(i) instanceof CheckImageButton) {
				View node = getChildAt(i);
				ViewGroup.LayoutParams params = node.getLayoutParams();
				// A weight of 1 on every button splits the group's space equally among them.
				if (params != null
						&& (params instanceof LinearLayout.LayoutParams)) {
					((LinearLayout.LayoutParams) params).weight = 1.0f;
				} else {
					params = new LinearLayout.LayoutParams(params.width,
							params.height);
					((LinearLayout.LayoutParams) params).weight = 1.0f;
					node.setLayoutParams(params);
				}
				buttons.add((CheckImageButton) node);
			}
		}
		for (int i = 0; i < buttons.size(); i++) {
			((CheckImageButton) buttons.get(i)).setOnClickListener(this);
			// Checks the button for an index stored by setItemSelected before the buttons were
			// collected.
			if (i == this.selectedIndex) {
				((CheckImageButton) buttons.get(i)).setChecked(true);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setItemSelected(int index) {
		if (buttons==null || buttons.size()==0 ) {
			// Before the first measure the index is only stored, without a range check, and
			// onMeasure applies it later.
			selectedIndex = index;
		} else {
			if (index >= 0 && index < buttons.size()) {
				selectItem(index);
			}
		}
	}

	public void setItemSelected(CheckImageButton btn) {
		int idx = buttons.indexOf(btn);
		if (idx != -1) {
			selectItem(idx);
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public static interface OnItemClickListener {
		public void onItemClick(View item);
	}
}
