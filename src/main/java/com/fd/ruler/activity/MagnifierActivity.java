package com.fd.ruler.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.SeekBar;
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
 * Magnifier: back-camera preview zoomed with a seek bar. The camera is opened on resume once CAMERA
 * is granted and released on pause, so the zoom is applied again from the bar after each reopen.
 */
public class MagnifierActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    private static final int REQUEST_CAMERA_PERMISSION = 102;

    private RatioSurfaceView surfaceView;
    private SeekBar zoomSeekBar;
    private TextView zoomLevelText;
    private Camera camera;
    // surfaceCreated 之后才能预览
    private boolean surfaceReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magnifier);

        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).
                navigationBarColor(R.color.black).fitsSystemWindows(false).init();

        // 初始化视图
        surfaceView = findViewById(R.id.surfaceView);
        zoomSeekBar = findViewById(R.id.zoom_seek_bar);
        zoomLevelText = findViewById(R.id.zoom_level_text);
        surfaceView.getHolder().addCallback(this);

        // 返回按钮
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        // 缩放拖动条：进度即相机的缩放级别
        zoomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                applyZoom(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // 检查相机权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            showPermissionDialog();
        }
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
            Toast.makeText(this, "未获得相机权限，无法使用放大镜", Toast.LENGTH_SHORT).show();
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
                Toast.makeText(this, "未获得相机权限，无法使用放大镜", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 离开页面时释放相机
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Opens the back camera (Camera.open() gives the first back-facing one). The bar's maximum is
     * the camera's maximum zoom level; without zoom support it stays at the layout's 0.
     */
    private void openCamera() {
        if (camera != null) return;
        camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // 竖屏显示，预览尺寸宽高互换
        Camera.Size size = parameters.getPreviewSize();
        surfaceView.setAspectRatio(size.height, size.width);
        camera.setDisplayOrientation(90);
        if (parameters.isZoomSupported()) {
            zoomSeekBar.setMax(parameters.getMaxZoom());
            applyZoom(zoomSeekBar.getProgress());
        }
        if (surfaceReady) startPreview();
    }

    /**
     * Sets the zoom level and shows its ratio; getZoomRatios holds each level's ratio × 100.
     */
    private void applyZoom(int level) {
        if (camera == null) return;
        Camera.Parameters parameters = camera.getParameters();
        parameters.setZoom(level);
        camera.setParameters(parameters);
        zoomLevelText.setText(String.format("放大倍数: %.1fx",
                parameters.getZoomRatios().get(level) / 100f));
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
