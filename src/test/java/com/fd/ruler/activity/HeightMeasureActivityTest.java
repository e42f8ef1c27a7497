/*
 * Drives the height and length screens under Robolectric with a faked back camera and
 * accelerometer, both registered in setUp before any activity is built. The shoot helper sends one
 * gravity reading to every sensor listener and then presses the shutter. Two shots make one
 * measurement: a depression angle first, then an elevation angle, combined with the default 170 cm
 * height into the extras of a result screen. The first test covers the height dialog's input rules
 * and that an accepted height outlives the activity that set it.
 */
package com.fd.ruler.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.fd.ruler.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HeightMeasureActivityTest {
    // d = h / tan 30° with the default height h = 170
    private static final double DISTANCE = 170 / Math.tan(Math.toRadians(30));

    private Sensor accelerometer;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // The Sensor object is kept in a field because every event that shoot sends must name it.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager()).addSensor(accelerometer);
    }

    private static SensorManager sensorManager() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    /** Holds the phone so the back camera points the given degrees below horizontal, then shoots. */
    private void shoot(HeightMeasureActivity activity, double degreesDown) {
        double r = Math.toRadians(degreesDown);
        // Tilting the camera r below horizontal splits gravity into g·cos r on y and g·sin r on z,
        // with x zero; at 30° that is about 8.50 and 4.91 m/s². A negative angle flips the sign of
        // z, which is how shoot aims above the horizon.
        shadowOf(sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setTimestamp(1)
                .setValues(new float[]{0, (float) (9.81 * Math.cos(r)), (float) (9.81 * Math.sin(r))})
                .build());
        // The click comes after the event, so the reading just sent is the latest one when the
        // shutter fires.
        activity.findViewById(R.id.shutter_button).performClick();
    }

    private static String text(HeightMeasureActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void heightIsEditedThroughTheDialogAndKept() {
        HeightMeasureActivity activity = Robolectric.buildActivity(HeightMeasureActivity.class).setup().get();
        assertEquals("身高: 170cm", text(activity, R.id.tv_default_height));
        activity.findViewById(R.id.btn_edit_height).performClick();
        // Idling the main looper lets the dialog appear before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.et_height);

        // An empty field and then 175.5 each raise a toast; the decimal is refused as invalid, the
        // dialog stays open and the label keeps 170.
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入身高", ShadowToast.getTextOfLatestToast());
        input.setText("175.5");
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入有效数值", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals("身高: 170cm", text(activity, R.id.tv_default_height));

        input.setText("180");
        dialog.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("身高: 180cm", text(activity, R.id.tv_default_height));
        // This assignment compiles only because LengthMeasureActivity extends
        // HeightMeasureActivity; a fresh instance showing 180 proves the edited height is kept
        // beyond the first activity.
        HeightMeasureActivity next = Robolectric.buildActivity(LengthMeasureActivity.class).setup().get();
        assertEquals("身高: 180cm", text(next, R.id.tv_default_height));
    }

    @Test
    public void twoShotsOpenTheResultWithTheTargetHeight() {
        HeightMeasureActivity activity = Robolectric.buildActivity(HeightMeasureActivity.class).setup().get();
        shoot(activity, -5); // base above horizontal: refused, step 1 again
        assertEquals("目标底部需在水平线以下，请向下对准目标底部重新拍摄", ShadowToast.getTextOfLatestToast());
        assertEquals("第1步：测量俯角", text(activity, R.id.tv_step));
        shoot(activity, 30);
        assertEquals("第2步：测量仰角", text(activity, R.id.tv_step));
        shoot(activity, -45);

        // With d = 170 / tan 30° ≈ 294.45, the expected height is about 464.45 cm. The -45° shot
        // arrives as a positive 45.
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(MeasureResultActivity.class.getName(), result.getComponent().getClassName());
        // H = h + d·tan 45°
        assertEquals(170 + DISTANCE, result.getFloatExtra("targetHeight", 0), 0.05);
        assertEquals(170f, result.getFloatExtra("userHeight", 0), 0);
        assertEquals(45f, result.getFloatExtra("elevationAngle", 0), 0.01);
        assertEquals(30f, result.getFloatExtra("depressionAngle", 0), 0.01);
        // A null second read shows the last shot started exactly one screen, and the step label is
        // back at step 1 for a new measurement.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("第1步：测量俯角", text(activity, R.id.tv_step));
    }

    @Test
    public void lengthScreenOpensItsResultWithTheGroundDistance() {
        HeightMeasureActivity activity = Robolectric.buildActivity(LengthMeasureActivity.class).setup().get();
        shoot(activity, 30);
        shoot(activity, -10);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewMeasureResultActivity.class.getName(), result.getComponent().getClassName());
        // The ground distance comes only from the 30° depression and the 170 cm height, ≈ 294.45
        // cm, so the 10° elevation appears only as its own extra.
        assertEquals(DISTANCE, result.getFloatExtra("targetLength", 0), 0.05);
        assertEquals(170f, result.getFloatExtra("userHeight", 0), 0);
        assertEquals(10f, result.getFloatExtra("elevationAngle", 0), 0.01);
        assertEquals(30f, result.getFloatExtra("depressionAngle", 0), 0.01);
    }
}
