/*
 * Tests that the VR tab of MainActivity starts PelmeNexUnityActivity, either from its button or
 * after enough upright readings from the orientation sensors. Setup registers both sensors before
 * the activity is built, switches to the VR tab and drains earlier starts. After that, each test
 * sees only the activities it causes. reading() feeds one accelerometer and one magnetic event per
 * call.
 */
package com.pelmenex.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;

import com.pelmenex.R;
import com.pelmenex.module.homepage.activity.MainActivity;
import com.pelmenex.unity.PelmeNexUnityActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class VrConvertFragmentTest {

    private SensorManager sensors;
    private MainActivity main;

    @Before
    public void openVrTab() {
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Sensors must be added before MainActivity is built; otherwise getDefaultSensor returns
        // null for these types when the fragment asks for them.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.cibtn_glasses).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each getNextStartedActivity call removes one queued intent, so the empty loop drains the
        // queue until it returns null.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the main screen started before
        }
    }

    private Intent started() {
        return shadowOf(main).getNextStartedActivity();
    }

    private void reading(float[] gravity) {
        for (int type : new int[] {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD}) {
            // Each reading sends the accelerometer event with the given gravity first, then a
            // magnetic event with the fixed values {0, 30, -20}.
            SensorEvent event = SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(type))
                    .setValues(type == Sensor.TYPE_ACCELEROMETER ? gravity : new float[] {0, 30, -20}).build();
            shadowOf(sensors).sendSensorEventToListeners(event);
        }
    }

    @Test
    public void buttonOpensUnityVrMode() {
        main.findViewById(R.id.btn_gotoVR).performClick();
        assertEquals(PelmeNexUnityActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void fiveUprightReadingsOpenUnityVrMode() {
        // All of gravity lies along the device's x axis here.
        float[] upright = {9.81f, 0, 0};
        for (int i = 0; i < 4; i++) {
            reading(upright);
        }
        reading(new float[] {0, 0, 9.81f}); // lying flat breaks the run
        for (int i = 0; i < 4; i++) {
            reading(upright);
        }
        // Only four upright readings follow the flat one, so the run of five has not yet been
        // reached.
        assertNull(started());
        reading(upright);
        // This fifth consecutive upright reading completes the run and starts the Unity activity.
        assertEquals(PelmeNexUnityActivity.class.getName(), started().getComponent().getClassName());
    }
}
