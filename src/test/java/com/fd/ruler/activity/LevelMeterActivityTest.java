/*
 * Checks the level screen against a shadow accelerometer. One reading moves the dot and updates
 * both angle labels. The listener is registered after setup and removed on pause, and a device
 * without the sensor gets a toast. The view's private fields maxOffset, offsetX and offsetY are
 * read by reflection, so renaming them breaks this test.
 */
package com.fd.ruler.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.fd.ruler.R;
import com.fd.ruler.view.LevelMeterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LevelMeterActivityTest {

    @Test
    public void tiltMovesDotWithinRingAndShowsAngles() {
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The sensor is added before the activity is built, so the listener check right after
        // setup can pass.
        sensors.addSensor(accelerometer);
        ActivityController<LevelMeterActivity> controller =
                Robolectric.buildActivity(LevelMeterActivity.class).setup();
        LevelMeterActivity activity = controller.get();
        assertTrue(sensors.hasListener(activity));

        // All of gravity in the screen plane: the dot reaches the edge of its travel, no further.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{3f, 4f, 0f}).build());
        // With x = 3 and y = 4, 36.9° is atan(3/4) and 53.1° is atan(4/3), each shown to one
        // decimal.
        assertEquals("水平角度: 36.9°", ((TextView) activity.findViewById(R.id.tv_horizontal_angle)).getText().toString());
        assertEquals("垂直角度: 53.1°", ((TextView) activity.findViewById(R.id.tv_vertical_angle)).getText().toString());
        LevelMeterView view = activity.findViewById(R.id.level_meter_view);
        // The expected travel is half the shorter side less 48 px, and it must equal the view's
        // maxOffset.
        int travel = Math.min(view.getWidth(), view.getHeight()) / 2 - 48;
        assertEquals(travel, (int) ReflectionHelpers.getField(view, "maxOffset"));
        // Each offset is its component divided by the vector's length 5, times the travel: 3/5 =
        // 0.6 on x, and 4/5 = 0.8 on y with the sign flipped. The dot lands exactly on the rim.
        assertEquals(0.6f * travel, ReflectionHelpers.<Float>getField(view, "offsetX"), 1e-3);
        assertEquals(-0.8f * travel, ReflectionHelpers.<Float>getField(view, "offsetY"), 1e-3);

        controller.pause();
        assertFalse(sensors.hasListener(activity));
    }

    @Test
    public void missingAccelerometerShowsToast() {
        // No accelerometer is added in this test, so setup finds none and shows the toast.
        Robolectric.buildActivity(LevelMeterActivity.class).setup();
        assertEquals("设备不支持加速度传感器，无法使用水平仪", ShadowToast.getTextOfLatestToast());
    }
}
