/*
 * Displays a test screen with a toggle for the media codec setting and a text dump of device
 * details. The toggle starts from the value stored in SHVRMediaPlayerSettings and writes each
 * change back at once. The text view is filled in a fixed order: the DevicesInfoUtil text, then
 * screen size and density, then gyroscope details, then whether gravity and accelerometer sensors
 * exist.
 */
package com.pelmenex.common.base;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelmenex.R;
import com.pelmenex.common.utils.DevicesInfoUtil;
import com.pelmenex.common.utils.SHVRMediaPlayerSettings;

public class MyTestSettingsActivity extends AppCompatActivity {

	private ToggleButton decodeToggle;
	private TextView deviceInfoView;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mytestsettings);

		decodeToggle = (ToggleButton) findViewById(R.id.test_tb_decode);
		boolean suportMediaCodec = SHVRMediaPlayerSettings.getSuportMediaCodec(this);
		// setChecked runs before the listener is attached, so loading the stored value does not
		// write it back.
		decodeToggle.setChecked(suportMediaCodec);
		decodeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SHVRMediaPlayerSettings.setSuportMediaCodec(MyTestSettingsActivity.this, isChecked);
			}
		});

		// 显示设备信息
		DevicesInfoUtil instance = new DevicesInfoUtil(this);
		deviceInfoView = (TextView) findViewById(R.id.test_tv_device_info);
		// setText replaces the view's content, and every later step uses append, so the text
		// appears in the order of these steps.
		deviceInfoView.setText(instance.toString());

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// For a display 1080 pixels wide and 1920 high this gives "1080*1920".
		String screen = displayMetrics.widthPixels + "*" + displayMetrics.heightPixels;
		deviceInfoView.append(
		        "Screen:\n " + screen + "\ndensity:\n " + displayMetrics.density + "\ndensityDpi:\n "
		                + displayMetrics.densityDpi);

		SensorManager mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// getDefaultSensor returns null when the device has no sensor of that type, so each block
		// below checks before reading it.
		Sensor mGyroscopeSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

		deviceInfoView.append("\n\nGyroscope:\n");
		if (mGyroscopeSensor != null) {
			// Name, resolution and minimum delay are printed only when the sensor exists;
			// otherwise the heading stands alone.
			deviceInfoView.append(" name : " + mGyroscopeSensor.getName() + "\n resolution : "
			        + mGyroscopeSensor.getResolution() + "\n minDelay : " + mGyroscopeSensor.getMinDelay());
		}
		// 无偏置角速度传感器
		mGyroscopeSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED);
		// The variable now holds the uncalibrated gyroscope, reassigned just above, and is printed
		// in the same format.
		deviceInfoView.append("\nGyroscope Uncalibrated :\n");
		if (mGyroscopeSensor != null) {
			deviceInfoView.append(" name : " + mGyroscopeSensor.getName() + "\n resolution : "
			        + mGyroscopeSensor.getResolution() + "\n minDelay : " + mGyroscopeSensor.getMinDelay());
		}

		// Gravity and accelerometer are reported only as true or false, both on the same line.
		deviceInfoView.append("\n gravity : ");
		Sensor sensorGravity = mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
		if (sensorGravity == null) {
			deviceInfoView.append("false");
		}
		else {
			deviceInfoView.append("true");
		}

		deviceInfoView.append(" accelerometer : ");
		Sensor sensorAcc = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensorAcc == null) {
			deviceInfoView.append("false");
		}
		else {
			deviceInfoView.append("true");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
}
