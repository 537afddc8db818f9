/*
 * Launches PelmeNexUnityActivity either from a button or when the phone is held upright in
 * landscape for five consecutive readings. onViewCreated looks up the accelerometer and
 * magnetometer. The listener is registered on resume and when shown, and removed on pause, when
 * hidden and on launch. Each magnetic reading is combined with the latest acceleration into an
 * orientation, isPhoneUpright tests it, and updateOrientation counts consecutive upright results.
 * vrStarted blocks a second launch until the phone has left the upright pose and returned to it.
 */
package com.pelmenex.module.vrconvert;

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
import com.pelmenex.common.base.MainFragment;
import com.pelmenex.unity.PelmeNexUnityActivity;

public class VrConvertFragment extends MainFragment implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magneticField;
    /**
     * Latest readings, replaced by each sensor event and fed to getRotationMatrix.
     */
    private float[] gravity = new float[3];//加速度
    private float[] geomagnetic = new float[3];//地磁
    /**
     * Set on every launch; cleared only by onHoldStateChanged.
     */
    private boolean vrStarted = false;//是否已进VR
    private FrameLayout convertLayout;
    private LinearLayout convertContainer;

    // 布局完成后按 convertLayout 与 convertContainer 的高度差设置 convertContainer 的上边距
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int layoutHeight, containerHeight, topMargin;
            if (convertLayout != null) {
                layoutHeight = convertLayout.getHeight();
            } else {
                layoutHeight = 0;
            }
            if (convertContainer != null) {
                containerHeight = convertContainer.getHeight();
            } else {
                containerHeight = 0;
            }
            // Two fifths of the spare height goes above the container: a 1000 px layout with a 400
            // px container gives (1000 - 400) * 2 / 5 = 240.
            topMargin = (layoutHeight - containerHeight) * 2 / 5;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) convertContainer.getLayoutParams();
            if (params == null) {
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            // A zero height, from a missing view or nothing measured, gives no usable margin, so
            // the container is centered instead.
            if (layoutHeight == 0 || containerHeight == 0) {
                // 容错
                params.gravity = Gravity.CENTER;
            } else {
                params.topMargin = topMargin;
            }
            convertContainer.setLayoutParams(params);

            convertLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);// 只监听一次
        }
    };

    /**
     * Called only when uprightHeld changes. Becoming upright after a launch clears vrStarted and
     * the count; the reading that caused it then counts as the first of the next five.
     */
    private void onHoldStateChanged(boolean isUpright) {
        if (vrStarted && isUpright) {// 已进VR后再次竖直握持，清除标志，以便再次进入VR
            vrStarted = false;
            stableCount = 0;
        }
    }

    /**
     * 判断手机是否处于横屏竖直握持状态
     *
     * @param orientationX 绕X轴的旋转角度
     * @param orientationY 绕Y轴的旋转角度
     * @return 如果是则返回真
     */
    private boolean isPhoneUpright(float orientationX, float orientationY) {
        // Only magnitudes are compared, with fractions truncated: pitch 5.7 and roll -90.2 become
        // 5 and 90, inside 0..10 and 70..110, so the phone counts as upright.
        boolean result = true;
        int orientationXInt = (int) Math.abs(orientationX);
        int orientationYInt = (int) Math.abs(orientationY);
        if (!(orientationXInt >= 0 && orientationXInt <= 10 && orientationYInt >= 70 && orientationYInt <= 110)) {
            // uprightHeld remembers the previous result, so onHoldStateChanged fires only on
            // transitions, not on every reading.
            if (uprightHeld) {
                uprightHeld = false;
                onHoldStateChanged(uprightHeld);
            }
            result = false;
        } else {
            if (!uprightHeld) {
                uprightHeld = true;
                onHoldStateChanged(uprightHeld);
            }
        }
        return result;
    }

    /**
     * 启动VR界面
     */
    private void launchVrActivity() {
        // Sensors are removed before the activity starts, so no more readings arrive. Because
        // vrStarted is set and uprightHeld stays true, a phone still upright after re-registration
        // does not relaunch until it leaves the pose and re-enters it.
        stableCount = 0;
        unregisterSensors();
        Intent intent = new Intent(mainActivity, PelmeNexUnityActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        vrStarted = true;
    }

    /**
     * 注册传感器监听
     */
    private void registerSensors() {
        // sensorsRegistered stops duplicate registration when both onResume and onHiddenChanged
        // call this. Missing sensors, or a manager not yet fetched in onViewCreated, make this do
        // nothing.
        if (!sensorsRegistered && sensorManager != null && accelerometer != null && magneticField != null) {
            sensorsRegistered = true;
            stableCount = 0;
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            sensorManager.registerListener(this, magneticField, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * 注销传感器监听
     */
    private void unregisterSensors() {
        // Resetting the count means readings from before and after a pause never join into one run
        // of five.
        stableCount = 0;
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        sensorsRegistered = false;
    }

    // 用于方位检测的成员变量
    private boolean sensorsRegistered = false;
    /**
     * Consecutive upright readings; any non-upright reading, registration, unregistration or
     * launch resets it.
     */
    private int stableCount = 0;
    /**
     * Last result of isPhoneUpright; kept across unregistration.
     */
    private boolean uprightHeld = false;

    /**
     * 根据加速度和地磁数据计算方向，连续5次处于竖直握持状态时进入VR
     */
    private void updateOrientation() {
        // getOrientation fills azimuth, pitch and roll in radians; pitch (index 1) and roll (index
        // 2) are converted to degrees for the upright test.
        float[] rotate = new float[3];
        float[] R = new float[9];
        SensorManager.getRotationMatrix(R, null, gravity, geomagnetic);
        SensorManager.getOrientation(R, rotate);

        rotate[0] = (float) Math.toDegrees(rotate[0]);
        rotate[1] = (float) Math.toDegrees(rotate[1]);
        rotate[2] = (float) Math.toDegrees(rotate[2]);

        if (isPhoneUpright(rotate[1], rotate[2])) {
            stableCount++;
            // Equality rather than >= means one launch per run: if vrStarted is still true at
            // five, further upright readings only push the count past five.
            if (stableCount == 5 && !vrStarted) {// 连续5次处于竖直状态再进入VR
                launchVrActivity();
            }
        } else {
            stableCount = 0;
        }
    }

    @Override
    public boolean isLoginRequired() {
        return false;
    }

    @Override
    public String getTitle() {
        return "VRConvertFragment";
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 初始化界面
     * @param inflater 传入的Inflater
     * @param container 传入的container
     * @return 获得的view
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_access_vr, container, false);
        convertLayout = (FrameLayout) view.findViewById(R.id.flay_convert);
        convertContainer = (LinearLayout) view.findViewById(R.id.llay_convert);
        // The button launches immediately, whatever the phone's orientation.
        view.findViewById(R.id.btn_gotoVR).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchVrActivity();
            }
        });
        // Added to convertLayout's tree observer, the same observer the listener removes itself
        // from.
        convertLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return view;
    }

    /**
     * 显示转换界面 开始监听传感器 隐藏转换界面 停止监听传感器
     * @param hidden 是否隐藏
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 若界面隐藏则关闭传感器
        if (hidden) {
            unregisterSensors();
        } else {
            registerSensors();
        }
    }

    /**
     * 暂停界面
     */
    @Override
    public void onPause() {
        super.onPause();
        // 停止监听传感器
        unregisterSensors();
    }

    /**
     * 恢复该界面
     */
    @Override
    public void onResume() {
        super.onResume();
        // 如果恢复时界面不是隐藏状态，则恢复传感器
        if (!isHidden()) {
            registerSensors();
        }
    }

    /**
     * 传感器发生改变时调用获取方向函数
     * @param event 传感器事件
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Acceleration only updates the stored values; the orientation is recomputed on magnetic
        // events, using the most recent acceleration.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {// 加速感应监听
            gravity = event.values;
        }
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {// 地磁感应监听
            geomagnetic = event.values;
            updateOrientation();
        }
    }

    /**
     * 获取传感器管理者
     * @param view 活动界面
     * @param savedInstanceState 保持实例
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up here after the view exists; registerSensors does nothing until these fields
        // are set.
        sensorManager = (SensorManager) mainActivity.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magneticField = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }
}
