/*
 * Abstract base class that holds a context, a list view and an adapter slot for subclasses. The
 * constructor removes the list's dividers. show, hide and isShowing switch the list view between
 * VISIBLE and GONE and read its visibility back.
 */
package com.pelmenex.module.vrmidia;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

public abstract class ListPanel {

	protected Context context;

	private boolean isShowing;

	protected TextListAdapter adapter;
	protected ListView listView;


	public ListPanel(Context context, ListView listView) {
		this.context = context;
		this.listView = listView;
		// A divider height of zero draws no separator lines between rows, for every subclass's
		// list.
		listView.setDividerHeight(0);
	}

	public ListView getListView() {
		return listView;
	}
	
	public void show() {
		if (listView != null)
			listView.setVisibility(View.VISIBLE);
	}

	public void hide() {
		if (listView != null || listView.getVisibility() == View.VISIBLE)
			listView.setVisibility(View.GONE);
	}
	
	public boolean isShowing() {
		return listView.getVisibility() == View.VISIBLE;
	}
}
