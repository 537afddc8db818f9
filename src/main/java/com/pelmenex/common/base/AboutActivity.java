/*
 * Shows the about screen: a toolbar with a back button and title, a version line built from the
 * installed package's versionName, and a logo that opens two hidden screens. Taps on the logo
 * raise clickCount until the test settings screen opens, and a long press opens the server
 * settings screen.
 */
package com.pelmenex.common.base;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmenex.R;
import com.pelmenex.module.mine.activity.ServerSettingActivity;

public class AboutActivity extends VRBaseActivity {

	private TextView versionText;
	private ImageView logoView;

	/**
	 * Returning true makes initToolbar show the back button, which finishes this activity through
	 * onBackClicked.
	 */
	@Override
	protected boolean showBackButton() {
		return true;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// initToolbar must follow setContentView because it looks up the toolbar views in this
		// layout, and setTitleResId needs the title view it found.
		initToolbar(false);
		setTitleResId(R.string.about);
		versionText = (TextView) findViewById(R.id.tv_about);
		logoView = (ImageView) findViewById(R.id.iv_about_logo);

		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			// The versionName fills the format argument of the about_text string.
			versionText.setText(getResources().getString(R.string.about_text, packageInfo.versionName));
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// If the package lookup fails, a fixed text without a version is shown instead.
			versionText.setText(R.string.about_text_E);
		}

		logoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// clickCount starts at 0 and grows by one per tap, so taps one to six raise it to
				// 6, and the seventh tap resets it and opens the test settings.
				if (clickCount == 6) {
					clickCount = 0;
					Intent intent = new Intent(AboutActivity.this,
					        com.pelmenex.common.base.MyTestSettingsActivity.class);
					startActivity(intent);
				}
				else {
					++clickCount;
				}

			}
		});

		logoView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				Intent intent = new Intent(AboutActivity.this, ServerSettingActivity.class);
				startActivity(intent);
				// Returning true consumes the long press, so it is not also delivered as a click
				// and counted.
				return true;
			}
		});
	}

	/**
	 * Counts logo taps since the test settings were last opened; it belongs to this activity
	 * instance and starts at 0 again when the activity is recreated.
	 */
	private int clickCount = 0;

}
