/*
 * Tests the hanging calibration screen. A shadow accelerometer is registered before the activity
 * is built, so the screen finds a sensor to listen to. tilt sends gravity vectors to the
 * registered listeners. The tests read the CalibrationLineView's private fields by reflection to
 * see the angle, calibration flag and scale it holds.
 */
package com.fd.ruler.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.fd.ruler.R;
import com.fd.ruler.view.CalibrationLineView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HangingCalibrationActivityTest {
    private ShadowSensorManager sensors;
    private Sensor accelerometer;
    private HangingCalibrationActivity activity;
    private CalibrationLineView line;

    @Before
    public void setUp() {
        sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Added before the activity is built, so the sensor already exists when the screen looks
        // for an accelerometer.
        sensors.addSensor(accelerometer);
        activity = Robolectric.buildActivity(HangingCalibrationActivity.class).setup().get();
        line = activity.findViewById(R.id.calibrationLine);
    }

    // Sends gravity for a device turned by the given degrees in the screen plane.
    private void tilt(double degrees) {
        // Splits 9.81 of gravity into x = g·sin and y = g·cos: 0° gives (0, 9.81, 0) for an
        // upright device, and 0.9° gives about (0.154, 9.81, 0).
        double r = Math.toRadians(degrees);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{(float) (9.81 * Math.sin(r)), (float) (9.81 * Math.cos(r)), 0f}).build());
    }

    private String tip() {
        return ((TextView) activity.findViewById(R.id.tv_tip)).getText().toString();
    }

    @Test
    public void showsTipsDialogAtStart() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.hanging_tips1),
                ((TextView) dialog.findViewById(R.id.tv_tips1)).getText().toString());
        assertEquals(activity.getString(R.string.hanging_tips2),
                ((TextView) dialog.findViewById(R.id.tv_tips2)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void lineFollowsTiltAndCalibratesOnlyWithinTolerance() {
        // The line should report the same 0.9° the gravity vector encodes. 0.9° counts as
        // calibrated and -1.1° does not, so the tolerance lies between those two magnitudes.
        tilt(0.9);
        assertEquals(0.9f, ReflectionHelpers.<Float>getField(line, "rotationAngle"), 1e-3);
        assertTrue(ReflectionHelpers.<Boolean>getField(line, "isCalibrated"));
        assertEquals(activity.getString(R.string.calibration_success), tip());
        tilt(-1.1);
        assertFalse(ReflectionHelpers.<Boolean>getField(line, "isCalibrated"));
        assertEquals(activity.getString(R.string.calibrating), tip());
    }

    @Test
    public void sizeStepsStopAtLimitsAndTurnBackAtOnce() {
        // Five plus taps leave the scale at 1.0, so it stops there. One minus tap then gives 0.9
        // at once, so the extra plus taps were not stored up.
        for (int i = 0; i < 5; i++) activity.findViewById(R.id.plus_btn).performClick();
        assertEquals(1.0f, ReflectionHelpers.<Float>getField(line, "scale"), 1e-4);
        activity.findViewById(R.id.minus_btn).performClick();
        assertEquals(0.9f, ReflectionHelpers.<Float>getField(line, "scale"), 1e-4);
        // Twelve minus taps from 0.9 stop at 0.1, and one plus tap from there gives 0.2, so the
        // lower limit is also left in a single step.
        for (int i = 0; i < 12; i++) activity.findViewById(R.id.minus_btn).performClick();
        assertEquals(0.1f, ReflectionHelpers.<Float>getField(line, "scale"), 1e-4);
        activity.findViewById(R.id.plus_btn).performClick();
        assertEquals(0.2f, ReflectionHelpers.<Float>getField(line, "scale"), 1e-4);
    }
}
