/*
 * Shows the SDK's test-server host in an editable field, plus one checkbox per service that can be
 * switched to the test servers, each filled from SHVRApp's current value. The host is written only
 * when the save button is pressed. Each checkbox writes its setting as soon as it is toggled.
 */
package com.pelmenex.module.mine.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.pelmenex.R;
import com.pelmenex.common.base.VRBaseActivity;
import com.pelmenex.sdk.SHVRApp;

/**
 * Test settings behind a long press on the About logo: the SDK's test-server host and which
 * services use the test servers.
 */
public class ServerSettingActivity extends VRBaseActivity implements CompoundButton.OnCheckedChangeListener {

	private EditText hostEdit;

	@Override
	protected boolean showBackButton() {
		return true;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_server_setting);
		initToolbar(false);
		setTitleResId(R.string.server_setting);

		final SHVRApp app = SHVRApp.getInstance();
		hostEdit = (EditText) findViewById(R.id.et_server_host);
		hostEdit.setText(app.getTestServerHost());
		findViewById(R.id.btn_server_host_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The host is trimmed before it is stored; editing the field without pressing save
				// changes nothing.
				app.setTestServerHost(hostEdit.getText().toString().trim());
				Toast.makeText(ServerSettingActivity.this, R.string.server_setting_saved, Toast.LENGTH_SHORT).show();
			}
		});
		bind(R.id.cb_test_server, app.getUseTestServer());
		bind(R.id.cb_search_test_server, app.getUseSearchTestServer());
		bind(R.id.cb_history_test_server, app.getUseHistoryTestServer());
		bind(R.id.cb_favorite_test_server, app.getUseFavoriteTestServer());
		bind(R.id.cb_user_test_server, app.getUseUserTestServer());
		bind(R.id.cb_push_test_server, app.getUsePushTestServer());
	}

	private void bind(int id, boolean checked) {
		CheckBox box = (CheckBox) findViewById(id);
		// The saved state is set before the listener is attached, so filling the box does not
		// write the same value back through onCheckedChanged.
		box.setChecked(checked);
		box.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SHVRApp app = SHVRApp.getInstance();
		// The box's view id picks which SHVRApp setting receives the new state; an id not listed
		// falls to default and is ignored.
		switch (buttonView.getId()) {
			case R.id.cb_test_server:
				app.setUseTestServer(isChecked);
				break;
			case R.id.cb_search_test_server:
				app.setUseSearchTestServer(isChecked);
				break;
			case R.id.cb_history_test_server:
				app.setUseHistoryTestServer(isChecked);
				break;
			case R.id.cb_favorite_test_server:
				app.setUseFavoriteTestServer(isChecked);
				break;
			case R.id.cb_user_test_server:
				app.setUseUserTestServer(isChecked);
				break;
			case R.id.cb_push_test_server:
				app.setUsePushTestServer(isChecked);
				break;
			default:
				break;
		}
	}
}
