/*
 * Shows a screen whose button opens PelmeNexUnityActivity, and also opens it automatically once
 * the device is held on its side. While the fragment is resumed and not hidden, it listens to the
 * accelerometer and magnetic field sensors and recomputes the orientation on each magnetic
 * reading. After five horizontal readings in a row it launches. The isRegister flag keeps onResume
 * and onHiddenChanged from registering twice, and gotoUnity unregisters before it starts the
 * activity. A one-shot layout listener places the inner layout vertically inside the outer frame.
 */
package com.pelmenex.module.accessvr;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelmenex.R;
import com.pelmenex.common.base.VRBaseMainFragment;
import com.pelmenex.unity.PelmeNexUnityActivity;

public class VRConvertFragment extends VRBaseMainFragment implements SensorEventListener {

    public static final String TAG = "VRConvertFragment";

    private FrameLayout lay_out;
    private LinearLayout lay_in;

    private SensorManager mSensorManager;
    private Sensor accelerometer;
    private Sensor magnetic;
    //加速度传感器数据
    private float accelerometerValues[] = new float[3];
    //地磁场传感器数据
    private float magneticFieldValues[] = new float[3];

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_access_vr, container, false);
        lay_out = (FrameLayout) v.findViewById(R.id.flay_convert);
        lay_in = (LinearLayout) v.findViewById(R.id.llay_convert);
        v.findViewById(R.id.btn_gotoVR).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoUnity();
            }
        });
        // Heights are only known after layout, so the inner layout is positioned from this
        // callback rather than here.
        lay_out.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return v;
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver
            .OnGlobalLayoutListener() {
        @SuppressWarnings("deprecation")
        @Override
        public void onGlobalLayout() {
            int outerheight = 0;
            int innerheight = 0;
            if (lay_out != null) {
                outerheight = lay_out.getHeight();
            }
            if (lay_in != null) {
                innerheight = lay_in.getHeight();
            }

            // Puts two fifths of the spare height above the inner layout; for example, outer 1000
            // and inner 400 give (600 * 2) / 5 = 240 px of top margin.
            int topmargin = (outerheight - innerheight) * 2 / 5;
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) lay_in.getLayoutParams();
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout
                        .LayoutParams.WRAP_CONTENT);
            }
            // A zero height means a view is missing or not yet measured, so the layout falls back
            // to centering instead of using a margin.
            if ((outerheight == 0) || (innerheight == 0)) {
                lp.gravity = Gravity.CENTER;
            } else {
                lp.topMargin = topmargin;
            }
            lay_in.setLayoutParams(lp);

            // Removes itself so the placement runs once and later layout passes do not move the
            // inner layout again.
            lay_out.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    };

    private void gotoUnity() {
        // Stops sensor callbacks and resets the counter first, so the orientation check does not
        // keep firing while the Unity activity starts.
        unregisterSensor();
        //Starts the Unity activity
        Intent intent = new Intent(mActivity, PelmeNexUnityActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //获取传感器管理器的实例
        mSensorManager = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
        //获取加速度传感器
        accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        //获取地磁场传感器
        magnetic = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment still gets onResume, so sensors start here only when visible;
        // onHiddenChanged covers later show and hide.
        if (!isHidden()) {
            registerSensor();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterSensor();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            unregisterSensor();
        } else {
            registerSensor();
        }
    }

    /**
     * isRegister prevents double registration; times counts consecutive horizontal readings and is
     * reset on every register and unregister.
     */
    private boolean isRegister = false;
    private int times = 0;

    private void registerSensor() {
        // Both sensors are needed, because the orientation uses gravity and magnetic field
        // together.
        if (!isRegister && (mSensorManager != null) && (accelerometer != null) && (magnetic != null)) {
            isRegister = true;
            times = 0;
            mSensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            mSensorManager.registerListener(this, magnetic, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private void unregisterSensor() {
        times = 0;
        if (mSensorManager != null) {
            // One call removes this listener from both sensors.
            mSensorManager.unregisterListener(this);
        }
        isRegister = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Accelerometer readings only update the cached values; the orientation is recomputed
            // on magnetic readings, so the check runs at the magnetic sensor's rate.
            accelerometerValues = event.values;
        }

        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            magneticFieldValues = event.values;
            calculateOrientation();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void calculateOrientation() {
        float[] values = new float[3];
        float[] R = new float[9];
        // Combines the latest gravity and magnetic readings into a rotation matrix; the
        // inclination matrix is not needed, hence null.
        SensorManager.getRotationMatrix(R, null, accelerometerValues, magneticFieldValues);
        // Fills values with azimuth, pitch and roll in radians, which are converted to degrees
        // below.
        SensorManager.getOrientation(R, values);

        values[0] = (float) Math.toDegrees(values[0]);
        values[1] = (float) Math.toDegrees(values[1]);
        values[2] = (float) Math.toDegrees(values[2]);

        // Only pitch and roll decide the position; azimuth, the compass heading, is ignored.
        if (isScreenHorizontal(values[1], values[2])) {
            times += 1;
            // Equality makes the launch fire exactly once per run; gotoUnity resets times to 0
            // through unregisterSensor.
            if (times == 5) {
                gotoUnity();
            }
        } else {
            times = 0;
        }
    }

    /**
     * True when pitch is within 10 degrees of flat and roll is between 70 and 110 degrees in
     * either direction, i.e. the device is on its side. Values are truncated to int first, so
     * pitch -4.7 and roll 88.2 become 4 and 88 and pass, and 10.9 still counts as 10.
     */
    private boolean isScreenHorizontal(float one, float two) {
        int b1 = (int) Math.abs(one);
        int b2 = (int) Math.abs(two);

        return (b1 >= 0 && b1 <= 10 && b2 >= 70 && b2 <= 110);
    }

}
