package com.fd.ruler.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fd.ruler.R;
import com.fd.ruler.view.RatioSurfaceView;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;

/**
 * Height by two angles: aiming the mark at the target's base gives the depression angle β, then at
 * its top the elevation angle α. With the user's height h, the distance is d = h / tan β and the
 * target's height H = h + d·tan α. The angles come from the accelerometer while the back camera
 * previews; the camera is opened on resume once CAMERA is granted and released on pause.
 * LengthMeasureActivity reuses this flow and only opens another result screen.
 */
public class HeightMeasureActivity extends AppCompatActivity
        implements SurfaceHolder.Callback, SensorEventListener {

    private static final int REQUEST_CAMERA_PERMISSION = 104;
    // 身高保存在这里，高度测量和长度测量共用
    private static final String PREFS_NAME = "MeasureSettings";
    private static final String KEY_USER_HEIGHT = "user_height";

    private RatioSurfaceView surfaceView;
    private TextView tvDefaultHeight;
    private TextView tvStep;
    private TextView tvTip;
    private Camera camera;
    // surfaceCreated 之后才能预览
    private boolean surfaceReady = false;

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
        setContentView(getLayoutId());

        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).
                navigationBarColor(R.color.black).fitsSystemWindows(false).init();

        // 初始化视图
        surfaceView = findViewById(R.id.surfaceView);
        tvDefaultHeight = findViewById(R.id.tv_default_height);
        tvStep = findViewById(R.id.tv_step);
        tvTip = findViewById(R.id.tv_tip);
        surfaceView.getHolder().addCallback(this);

        // 返回按钮
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        // 读取保存的身高，默认170厘米
        userHeight = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getInt(KEY_USER_HEIGHT, 170);
        tvDefaultHeight.setText("身高: " + userHeight + "cm");
        findViewById(R.id.btn_edit_height).setOnClickListener(v -> showEditHeightDialog());

        // 快门：每按一次记录一个角度
        findViewById(R.id.shutter_button).setOnClickListener(v -> onShutter());
        showStep();

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // 检查相机权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            showPermissionDialog();
        }
    }

    protected int getLayoutId() {
        return R.layout.activity_height_measure;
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

    /**
     * Explanation dialog shown before the system prompt, as DecibelMeterActivity does it.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_permission_camera, null);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        dialogView.findViewById(R.id.btn_allow).setOnClickListener(v -> {
            dialog.dismiss();
            // 请求真实的相机权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        });
        dialogView.findViewById(R.id.btn_deny).setOnClickListener(v -> {
            dialog.dismiss();
            Toast.makeText(this, "未获得相机权限，无法测量", Toast.LENGTH_SHORT).show();
        });

        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(this, "未获得相机权限，无法测量", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
        // 离开页面时释放相机
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // 后置摄像头朝向 -z：屏幕朝上(z>0)时镜头朝下，与水平面的夹角即俯仰角
        float x = event.values[0], y = event.values[1], z = event.values[2];
        pitch = (float) Math.toDegrees(Math.atan2(z, Math.sqrt(x * x + y * y)));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Opens the back camera; Camera.open() gives the first back-facing one.
     */
    private void openCamera() {
        if (camera != null) return;
        camera = Camera.open();
        // 竖屏显示，预览尺寸宽高互换
        Camera.Size size = camera.getParameters().getPreviewSize();
        surfaceView.setAspectRatio(size.height, size.width);
        camera.setDisplayOrientation(90);
        if (surfaceReady) startPreview();
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // 尺寸变化后重新开始预览
        if (camera != null) {
            camera.stopPreview();
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) camera.stopPreview();
    }
}
