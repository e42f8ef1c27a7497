package com.fd.ruler.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fd.ruler.R;
import com.fd.ruler.view.LevelMeterView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.Locale;

/**
 * 水平仪页面：根据加速度传感器的倾斜移动中心点，并显示水平/垂直两个倾角
 */
public class LevelMeterActivity extends AppCompatActivity implements SensorEventListener {
    /**
     * Margin between the view edge and the dot's farthest centre: 10px ring margin, half of the
     * 16px ring stroke and the 30px dot radius (see LevelMeterView.onDraw).
     */
    private static final int RING_INSET = 10 + 8 + 30;

    private SensorManager sensorManager;
    private Sensor accelerometer; // 为null表示设备没有加速度传感器
    private LevelMeterView levelMeterView;
    private TextView tvHorizontalAngle;
    private TextView tvVerticalAngle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_meter);

        // 沉浸式状态栏
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .fitsSystemWindows(false)
                .init();

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        levelMeterView = findViewById(R.id.level_meter_view);
        tvHorizontalAngle = findViewById(R.id.tv_horizontal_angle);
        tvVerticalAngle = findViewById(R.id.tv_vertical_angle);
        showAngles(0f, 0f);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer == null) {
            Toast.makeText(this, "设备不支持加速度传感器，无法使用水平仪", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float g = (float) Math.sqrt(x * x + y * y + z * z);

        // Tilt of each axis from the horizontal plane: asin(component / g). Flat gives 0° and 0°.
        float horizontalAngle = (float) Math.toDegrees(Math.asin(x / g));
        float verticalAngle = (float) Math.toDegrees(Math.asin(y / g));
        showAngles(horizontalAngle, verticalAngle);

        // Offsets are the gravity components as a share of g, so the dot's distance from the
        // centre is at most maxOffset and it never leaves the ring. X grows right and screen Y
        // grows down, so y is negated: the dot moves toward the raised edge like a bubble.
        int maxOffset = Math.min(levelMeterView.getWidth(), levelMeterView.getHeight()) / 2 - RING_INSET;
        levelMeterView.setMaxOffset(maxOffset);
        levelMeterView.setOffset(x / g * maxOffset, -y / g * maxOffset);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // 精度变化无需处理
    }

    private void showAngles(float horizontalAngle, float verticalAngle) {
        tvHorizontalAngle.setText(String.format(Locale.getDefault(), "水平角度: %.1f°", horizontalAngle));
        tvVerticalAngle.setText(String.format(Locale.getDefault(), "垂直角度: %.1f°", verticalAngle));
    }
}
