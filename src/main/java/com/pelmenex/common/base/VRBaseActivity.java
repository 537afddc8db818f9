/*
 * Base activity for the app's screens. onCreate records the activity in SHVRActivityManager;
 * onResume registers a receiver for ACTION_CLOSE_SYSTEM_DIALOGS, sets up the image loader and,
 * while UnityStartState.hasStarted is set, turns off the launch report and clears that flag;
 * onPause unregisters the receiver. Subclasses call initToolbar after setContentView to bind the
 * toolbar, title, back, search and right-text views that the setters then use. It also owns a
 * reused progress dialog and a LoadingHelper created by showLoadingAt.
 */
package com.pelmenex.common.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelmenex.R;
import com.pelmenex.common.receiver.CloseSystemDialogsReceiver;
import com.pelmenex.common.config.UnityStartState;
import com.pelmenex.common.utils.ImageLoaderUtil;
import com.pelmenex.common.utils.SHVRActivityManager;
import com.pelmenex.common.utils.SHVRUtils;
import com.pelmenex.common.utils.VRActLauncher;
import com.pelmenex.sdk.SHVRPingback;

public class VRBaseActivity extends AppCompatActivity {
	private TextView   titleView;
	private Toolbar    toolbar;
	private ImageButton    backButton;
	private ImageButton    searchButton;
	private ProgressDialog progressDialog;
	private TextView rightTextView;
	private LoadingHelper loadingHelper;

	private CloseSystemDialogsReceiver closeReceiver = null;

	/**
	 * The receiver object is created once and reused; registering in onResume and unregistering in
	 * onPause keeps it active only while the activity is in the foreground.
	 */
	private void registerCloseReceiver() {
		if (closeReceiver == null) {
			closeReceiver = new CloseSystemDialogsReceiver();
		}
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(closeReceiver, intentFilter);
	}

	private void unregisterCloseReceiver() {
		if (closeReceiver != null) {
			unregisterReceiver(closeReceiver);
		}
	}

	/**
	 * Clearing hasStarted means this runs on the first resume after the flag is set, not on every
	 * resume.
	 */
	private void disableLaunchReport() {
		SHVRPingback.getInstance().launchReport(false);
		UnityStartState.hasStarted = false;
	}

	protected void setTitleText(String text) {
		if (titleView != null) {
			titleView.setText(text);
		}
	}

	/**
	 * Call this after setContentView. The layout must contain toolbar_pelmenex and search_btn.
	 */
	public void initToolbar(boolean logoVisible) {
		toolbar = (Toolbar) findViewById(R.id.toolbar_pelmenex);
		backButton = (ImageButton) findViewById(R.id.toolbar_goback);
		// The empty toolbar title keeps the action bar from drawing its own title; text goes to
		// titleView instead.
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		titleView = (TextView) findViewById(R.id.tv_toolbar_pelmenex);
		// The back button is shown only when a subclass returns true from showBackButton and the
		// layout has toolbar_goback.
		if (showBackButton() && backButton != null) {
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackClicked();
				}
			});
		}

		searchButton = (ImageButton) findViewById(R.id.search_btn);
		// The search button starts hidden; setSearchVisible can show it later.
		searchButton.setVisibility(View.GONE);
		if (searchButton != null) {
			searchButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					VRActLauncher.startSearchActivity(VRBaseActivity.this);
				}
			});
		}
		// This is null when the layout has no tv_right, which setRightTextVisible checks for.
		rightTextView = (TextView) findViewById(R.id.tv_right);
	}

	protected boolean showBackButton() {
		return false;
	}

	protected void setTitleResId(int titleResId) {
		if (titleView != null) {
			titleView.setText(titleResId);
		}
	}

	public void showProgress(String string) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			// The dialog is created on the first call and reused by later ones.
			Window window = progressDialog.getWindow();
			// The dialog is 400 px wide and wraps its content in height. This is set only when the
			// dialog is first created.
			window.setLayout(400, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Calling again while the dialog is showing only replaces its message.
		progressDialog.setMessage(string);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	protected void setSearchVisible(boolean visible) {
		if (searchButton != null) {
			// Hiding uses INVISIBLE here, so the button keeps its space, while initToolbar hides
			// it with GONE.
			searchButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	public void initToolbarDefault() {
		initToolbar(true);
	}

	/**
	 * 提示网络请求失败
	 */
	public final void showNetError(@StringRes int notEmptyResId) {
		SHVRUtils.toastNetRequestFailed(this, notEmptyResId);
	}

	protected void setRightTextVisible(boolean visible) {
		if (rightTextView != null) {
			rightTextView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	protected void showLoadingAt(int resId) {
		// Each call replaces the helper and binds it to resId, or only to the loading image when
		// resId is View.NO_ID.
		loadingHelper = new LoadingHelper();
		loadingHelper.bind(this, resId);
	}

	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	protected void onBackClicked() {
		finish();
	}

	public void hideLoading() {
		if (loadingHelper != null) {
			loadingHelper.hide();
		}
	}

	public void showLoading() {
		// showLoadingAt must have been called first, because loadingHelper is null until then.
		loadingHelper.show();
	}

	public final void showStateFailed() {
		showNetError(R.string.state_failed);
	}

	// activity tracker
	public SHVRActivityManager getActivityManager() {
		return SHVRActivityManager.getInstance();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each instance is recorded in the shared manager when it is created.
		getActivityManager().pushActivity(this); // track this activity
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterCloseReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerCloseReceiver();
		// The image loader is set up again on every resume, with this activity as the context.
		ImageLoaderUtil.initImageLoader(this);
		if (UnityStartState.hasStarted) {
			disableLaunchReport();
		}
	}
}
