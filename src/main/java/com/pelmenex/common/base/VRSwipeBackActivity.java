/*
 * Adds swipe-to-go-back to the base activity through the swipebacklayout library's
 * SwipeBackActivityHelper. The helper is created in onCreate and completes its setup in
 * onPostCreate. getSwipeBackLayout, scrollToFinishActivity and setSwipeBackEnable therefore work
 * only after onCreate has run.
 */
package com.pelmenex.common.base;

import android.os.Bundle;
import android.view.View;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.Utils;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityBase;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

public class VRSwipeBackActivity extends VRBaseActivity implements SwipeBackActivityBase {
	private SwipeBackActivityHelper swipeBackHelper;

	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		// Views missed by the normal lookup are searched in the helper's swipe layout; before
		// onCreate the helper is null and only the normal lookup runs.
		if (v == null && swipeBackHelper != null)
			return swipeBackHelper.findViewById(id);
		return v;
	}

	@Override
	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackHelper.getSwipeBackLayout();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		swipeBackHelper = new SwipeBackActivityHelper(this);
		swipeBackHelper.onActivityCreate();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		swipeBackHelper.onPostCreate();
	}

	@Override
	public void scrollToFinishActivity() {
		// The window is made translucent first, so the previous activity shows through while this
		// one slides away.
		Utils.convertActivityToTranslucent(this);
		getSwipeBackLayout().scrollToFinishActivity();
	}

	/**
	 * 设置是否允许滑动返回
	 */
	@Override
	public void setSwipeBackEnable(boolean enable) {
		getSwipeBackLayout().setEnableGesture(enable);
	}
}
