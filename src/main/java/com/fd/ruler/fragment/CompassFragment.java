/*
 * Shows a compass by combining the latest accelerometer and magnetometer readings into the
 * device's heading. That heading becomes a needle rotation, a degree text and one of eight
 * direction names. Both sensors are looked up once the view exists, but their events only arrive
 * between onResume and onPause. Each event stores its reading in one of two shared buffers. Once
 * both buffers have received a reading, every later event recomputes the heading from them and
 * posts the screen update to the UI thread.
 */
package com.fd.ruler.fragment;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fd.ruler.R;
import com.gyf.immersionbar.ImmersionBar;

/**
 * One listener object serves both sensors, so onSensorChanged receives both kinds of events and
 * must tell them apart by sensor type.
 */
public class CompassFragment extends Fragment implements SensorEventListener {
    private static final String TAG = "CompassFragment";

    private SensorManager sensorManager;
    private Sensor accelerometer; // 加速度传感器
    private Sensor magnetometer;  // 磁场传感器

    /**
     * These buffers are overwritten in place and read together, so a heading can combine two
     * readings taken at slightly different times.
     */
    private float[] lastAccelerometer = new float[3]; // 加速度值 [x, y, z]
    private float[] lastMagnetometer = new float[3];  // 磁场值 [x, y, z]
    /**
     * Each flag is set by its sensor's first reading and never reset, so after the first pair has
     * arrived, every event triggers a recomputation.
     */
    private boolean isLastAccelerometerSet = false;
    private boolean isLastMagnetometerSet = false;

    private ImageView compassNeedle;
    private TextView degreeText;
    private TextView directionText;

    // 八个方向的数组，便于计算方向
    private final String[] directions = {
        "北", "东北", "东", "东南", "南", "西南", "西", "西北"
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_compass, container, false);
        // 初始化状态栏样式
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .fitsSystemWindows(false)
                .init();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initSensors();
    }

    /**
     * 初始化视图
     */
    private void initViews(@NonNull View view) {
        compassNeedle = view.findViewById(R.id.compass_needle);
        degreeText = view.findViewById(R.id.degree_text);
        directionText = view.findViewById(R.id.direction_text);
    }

    /**
     * 初始化传感器
     */
    private void initSensors() {
        // With no host activity there is no system service to ask, so sensorManager stays null and
        // registerSensors does nothing.
        if (getActivity() == null) {
            return;
        }
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            Toast.makeText(getContext(), "设备不支持传感器", Toast.LENGTH_SHORT).show();
            return;
        }

        // 获取加速度传感器和磁场传感器
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        // Only a message is shown here. A missing sensor stays null and registerSensors skips it,
        // so its ready flag never turns true and no heading is ever computed.
        if (accelerometer == null || magnetometer == null) {
            Toast.makeText(getContext(), "设备缺少必要的传感器", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerSensors();
    }

    /**
     * 注册传感器监听器
     */
    private void registerSensors() {
        // Registration is paired with the unregister in onPause, so events flow only while the
        // fragment is resumed.
        if (sensorManager != null) {
            // 注册加速度传感器监听器
            if (accelerometer != null) {
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            }
            // 注册磁场传感器监听器
            if (magnetometer != null) {
                sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 解除传感器监听器
        if (sensorManager != null) {
            // Removes this listener from both sensors at once.
            sensorManager.unregisterListener(this);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // 清理状态栏
        ImmersionBar.destroy(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // 根据传感器类型保存数据
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Copies the values instead of keeping event.values, because the framework may reuse
            // the event object after this call returns.
            System.arraycopy(event.values, 0, lastAccelerometer, 0, event.values.length);
            isLastAccelerometerSet = true;
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, lastMagnetometer, 0, event.values.length);
            isLastMagnetometerSet = true;
        }

        // 当两个传感器的数据都更新后，计算方向
        if (isLastAccelerometerSet && isLastMagnetometerSet) {
            calculateOrientation();
        }
    }

    /**
     * 计算设备方向（角度）
     */
    private void calculateOrientation() {
        float[] rotationMatrix = new float[9];

        float[] orientation = new float[3];

        // Passing null skips the inclination matrix. When getRotationMatrix cannot build a matrix,
        // for instance in free fall, it returns false and the screen keeps its last values.
        if (SensorManager.getRotationMatrix(rotationMatrix, null, lastAccelerometer, lastMagnetometer)) {
            // orientation[0] receives the azimuth in radians, from -π to π, with 0 at magnetic
            // north and positive values turning toward east.
            SensorManager.getOrientation(rotationMatrix, orientation);
            // orientation[0] 为方位角，弧度转换为角度
            float azimuthInDegrees = (float) Math.toDegrees(orientation[0]);
            // 确保角度为正（0-360度）
            if (azimuthInDegrees < 0) {
                // For example, -90° (facing west) becomes 270°, which keeps the heading in the
                // range 0 to 360 that the index calculation below relies on.
                azimuthInDegrees += 360;
            }
            updateCompassUI(azimuthInDegrees);
        }
    }

    /**
     * 更新罗盘UI
     */
    private void updateCompassUI(float degree) {
        if (getActivity() == null) {
            return;
        }

        // runOnUiThread runs the block at once when the caller is already on the UI thread and
        // queues it otherwise, so the views are only touched from that thread.
        getActivity().runOnUiThread(() -> {
            // 旋转指南针指针
            // 用负旋转使指针指向北
            if (compassNeedle != null) {
                // Turning the needle against the heading keeps it aimed at north: when the device
                // faces 90° (east), the needle rotates to -90°, toward the left of the screen.
                compassNeedle.setRotation(-degree);
            }

            // 计算当前方向
            // 8个方向，每个方向占45度，向北偏差22.5度以内都算北
            int index = (int) (((degree + 22.5) / 45.0)) % 8;
            // Adding half a sector centres each 45° range on its direction. For example, 350°
            // gives 372.5/45 = 8.27, which truncates to 8 and mod 8 gives 0 (north), while 30°
            // gives index 1 (northeast). The mod folds 337.5°–360° back to 0.
            String currentDirection = directions[index];

            // 更新文本
            if (degreeText != null) {
                // String.format uses the default locale, so the decimal separator follows the
                // device's language settings.
                degreeText.setText(String.format("%.1f°", degree));
            }
            if (directionText != null) {
                directionText.setText(currentDirection);
            }
        });
    }

    /**
     * Accuracy changes are ignored, so readings are used whatever their reported accuracy.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
