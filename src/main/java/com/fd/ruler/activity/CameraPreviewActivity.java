package com.fd.ruler.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fd.ruler.R;
import com.fd.ruler.view.RatioSurfaceView;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;

/**
 * Camera screens' shared part: asks for CAMERA through the explanation dialog, opens the camera on
 * resume once CAMERA is granted and releases it on pause, and previews it upright on the layout's
 * RatioSurfaceView (surfaceView) once its surface exists. Subclasses give the layout and the
 * denial message, and may choose the camera and set it up further.
 */
public abstract class CameraPreviewActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    private static final int REQUEST_CAMERA_PERMISSION = 102;

    private RatioSurfaceView surfaceView;
    protected Camera camera;
    // surfaceCreated 之后才能预览
    private boolean surfaceReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).
                navigationBarColor(R.color.black).fitsSystemWindows(false).init();

        surfaceView = findViewById(R.id.surfaceView);
        surfaceView.getHolder().addCallback(this);

        // 返回按钮
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        // 检查相机权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            showPermissionDialog();
        }
    }

    protected abstract int getLayoutId();

    /**
     * Toast shown when CAMERA is refused, in the dialog or at the system prompt.
     */
    protected abstract String getDeniedMessage();

    /**
     * The camera to preview, or null when there is none; here the back camera (Camera.open() gives
     * the first back-facing one).
     */
    protected Camera openDeviceCamera() {
        return Camera.open();
    }

    /**
     * Sets up the camera just opened, before its preview starts.
     */
    protected void setUpCamera(Camera.Parameters parameters) {
        // 竖屏显示，预览尺寸宽高互换
        Camera.Size size = parameters.getPreviewSize();
        surfaceView.setAspectRatio(size.height, size.width);
        camera.setDisplayOrientation(90);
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
            Toast.makeText(this, getDeniedMessage(), Toast.LENGTH_SHORT).show();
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
                Toast.makeText(this, getDeniedMessage(), Toast.LENGTH_SHORT).show();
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

    private void openCamera() {
        if (camera != null) return;
        camera = openDeviceCamera();
        if (camera == null) return;
        setUpCamera(camera.getParameters());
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
