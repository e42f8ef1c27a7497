package com.fd.ruler.activity;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.fd.ruler.R;

/**
 * Height by two angles: aiming the mark at the target's base gives the depression angle β, then at
 * its top the elevation angle α. With the user's height h, the distance is d = h / tan β and the
 * target's height H = h + d·tan α. The angles come from the accelerometer while the back camera
 * previews (see CameraPreviewActivity).
 * LengthMeasureActivity reuses this flow and only opens another result screen.
 */
public class HeightMeasureActivity extends CameraPreviewActivity implements SensorEventListener {

    // 身高保存在这里，高度测量和长度测量共用
    private static final String PREFS_NAME = "MeasureSettings";
    private static final String KEY_USER_HEIGHT = "user_height";

    private TextView tvDefaultHeight;
    private TextView tvStep;
    private TextView tvTip;

    private SensorManager sensorManager;
    private Sensor accelerometer;
    /**
     * Angle of the camera axis below horizontal in degrees: positive aiming down, negative aiming
     * up. It stays 0 until the accelerometer reports.
     */
    private float pitch = 0;
    private int userHeight; // 厘米
    private int step = 1; // 1: 对准底部测俯角, 2: 对准顶部测仰角
    private float depressionAngle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化视图
        tvDefaultHeight = findViewById(R.id.tv_default_height);
        tvStep = findViewById(R.id.tv_step);
        tvTip = findViewById(R.id.tv_tip);

        // 读取保存的身高，默认170厘米
        userHeight = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getInt(KEY_USER_HEIGHT, 170);
        tvDefaultHeight.setText("身高: " + userHeight + "cm");
        findViewById(R.id.btn_edit_height).setOnClickListener(v -> showEditHeightDialog());

        // 快门：每按一次记录一个角度
        findViewById(R.id.shutter_button).setOnClickListener(v -> onShutter());
        showStep();

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_height_measure;
    }

    @Override
    protected String getDeniedMessage() {
        return "未获得相机权限，无法测量";
    }

    /**
     * The screen the result opens, with its first value; the shared extras are added by the
     * caller. Here the value is the target's height.
     */
    protected Intent createResultIntent(float targetHeight, float distance) {
        return new Intent(this, MeasureResultActivity.class).putExtra("targetHeight", targetHeight);
    }

    private void showEditHeightDialog() {
        EditHeightDialogFragment dialog = new EditHeightDialogFragment();
        dialog.setOnConfirmListener(height -> {
            userHeight = height;
            getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit()
                    .putInt(KEY_USER_HEIGHT, height).apply();
            tvDefaultHeight.setText("身高: " + userHeight + "cm");
        });
        dialog.show(getSupportFragmentManager(), "edit_height");
    }

    private void showStep() {
        if (step == 1) {
            tvStep.setText("第1步：测量俯角");
            tvTip.setText("请将准星对准目标底部，然后点击拍摄");
        } else {
            tvStep.setText("第2步：测量仰角");
            tvTip.setText("请将准星对准目标顶部，然后点击拍摄");
        }
    }

    /**
     * First press keeps the depression angle, second press computes and opens the result, then
     * the flow starts again at step 1. A base at or above horizontal gives no distance, so that
     * press is refused and step 1 is taken again.
     */
    private void onShutter() {
        if (step == 1) {
            if (pitch <= 0) {
                Toast.makeText(this, "目标底部需在水平线以下，请向下对准目标底部重新拍摄",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            depressionAngle = pitch;
            step = 2;
            showStep();
            return;
        }
        float elevationAngle = -pitch;
        // d = h / tan β, H = h + d·tan α
        double distance = userHeight / Math.tan(Math.toRadians(depressionAngle));
        double targetHeight = userHeight + distance * Math.tan(Math.toRadians(elevationAngle));
        step = 1;
        showStep();

        Intent intent = createResultIntent((float) targetHeight, (float) distance);
        intent.putExtra("userHeight", (float) userHeight);
        intent.putExtra("elevationAngle", elevationAngle);
        intent.putExtra("depressionAngle", depressionAngle);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        // 先注册传感器，再由父类打开相机
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        super.onResume();
    }

    @Override
    protected void onPause() {
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // 后置摄像头朝向 -z：屏幕朝上(z>0)时镜头朝下，与水平面的夹角即俯仰角
        float x = event.values[0], y = event.values[1], z = event.values[2];
        pitch = (float) Math.toDegrees(Math.atan2(z, Math.sqrt(x * x + y * y)));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // 精度变化无需处理
    }
}
