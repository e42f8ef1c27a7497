package com.fd.ruler.activity;

import android.app.AlertDialog;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fd.ruler.R;
import com.fd.ruler.view.CalibrationLineView;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 挂画校准页面：转角线随手机倾斜保持竖直，倾角在容差内时显示校准成功；加减按钮调整线条长度
 */
public class HangingCalibrationActivity extends AppCompatActivity implements SensorEventListener {
    /**
     * Tilt in degrees, either way, still counted as level. Example: 0.9° is calibrated, 1.1° is
     * not.
     */
    private static final float LEVEL_TOLERANCE = 1.0f;
    private static final float SIZE_STEP = 0.1f; // 每次加减的长度比例
    private static final float MIN_SIZE = 0.1f; // 与CalibrationLineView.setSize的范围一致
    private static final float MAX_SIZE = 1.0f;

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private CalibrationLineView calibrationLine;
    private TextView tvTip;
    /**
     * Kept within the view's own 0.1–1.0 range, so one tap back from a limit always changes the
     * line. Starts at the view's default 0.8.
     */
    private float lineSize = 0.8f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hanging_calibration);

        // 沉浸式状态栏
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .fitsSystemWindows(false)
                .init();

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        calibrationLine = findViewById(R.id.calibrationLine);
        tvTip = findViewById(R.id.tv_tip);

        // 加长/缩短线条
        findViewById(R.id.plus_btn).setOnClickListener(v -> changeSize(SIZE_STEP));
        findViewById(R.id.minus_btn).setOnClickListener(v -> changeSize(-SIZE_STEP));

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // 进入页面先显示使用说明
        showTipsDialog();
    }

    private void showTipsDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_hanging_tips, null);
        ((TextView) dialogView.findViewById(R.id.tv_tips1)).setText(R.string.hanging_tips1);
        ((TextView) dialogView.findViewById(R.id.tv_tips2)).setText(R.string.hanging_tips2);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(dialogView).create();
        dialogView.findViewById(R.id.btn_confirm).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private void changeSize(float step) {
        lineSize = Math.max(MIN_SIZE, Math.min(MAX_SIZE, lineSize + step));
        calibrationLine.setSize(lineSize);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Roll in the screen plane: upright gives x 0, y g and 0°. The hanging line is turned by
        // the same angle so it keeps pointing at the ground (positive turns it clockwise).
        float angle = (float) Math.toDegrees(Math.atan2(event.values[0], event.values[1]));
        calibrationLine.setRotationAngle(angle);

        boolean level = Math.abs(angle) <= LEVEL_TOLERANCE;
        calibrationLine.setCalibrated(level);
        tvTip.setText(level ? R.string.calibration_success : R.string.calibrating);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // 精度变化无需处理
    }
}
