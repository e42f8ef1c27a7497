/*
 * Toggles the device torch from the flashlight image. On create, the CameraManager is searched
 * once for the first camera that reports a flash unit. Each tap then flips isTorchOn through
 * setTorch, or only shows a message when no such camera was found. isTorchOn mirrors the last
 * setTorchMode call that succeeded, and onPause relies on it to switch the torch off when the
 * screen is left.
 */
package com.fd.ruler.activity;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fd.ruler.R;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 手电筒页面：点击手电筒开关闪光灯，开灯时显示光束；离开页面自动关灯
 */
public class FlashlightActivity extends AppCompatActivity {

    private CameraManager cameraManager;
    private String cameraId; // 第一个带闪光灯的摄像头，null表示设备没有闪光灯
    /**
     * Starts false, so the screen assumes the torch is off when it opens.
     */
    private boolean isTorchOn = false;
    private ImageView ivLightBeam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flashlight);

        // 沉浸式状态栏（深色背景用浅色字体）
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.black)
                .fitsSystemWindows(false)
                .init();

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        ivLightBeam = findViewById(R.id.iv_light_beam);
        ImageView ivFlashlight = findViewById(R.id.iv_flashlight);

        cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        // Looked up once here; a null result disables the torch for the life of this screen.
        cameraId = findFlashCamera();

        ivFlashlight.setOnClickListener(v -> {
            // This guard means setTorch is only ever called with a camera id that reported a
            // flash.
            if (cameraId == null) {
                Toast.makeText(this, "设备没有闪光灯，无法使用手电筒", Toast.LENGTH_SHORT).show();
                return;
            }
            setTorch(!isTorchOn);
        });
    }

    // 查找第一个带闪光灯的摄像头
    private String findFlashCamera() {
        try {
            for (String id : cameraManager.getCameraIdList()) {
                // The characteristic can be absent, and Boolean.TRUE.equals counts a null as no
                // flash instead of unboxing it.
                Boolean hasFlash = cameraManager.getCameraCharacteristics(id)
                        .get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(hasFlash)) {
                    return id;
                }
            }
        } catch (CameraAccessException e) {
            // On an access failure, the cameras not yet checked are skipped and null is returned,
            // so taps report that there is no flash.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The beam follows the torch only when setTorchMode succeeds, so a failure leaves both as
     * they were.
     */
    private void setTorch(boolean on) {
        try {
            cameraManager.setTorchMode(cameraId, on);
            isTorchOn = on;
            ivLightBeam.setVisibility(on ? View.VISIBLE : View.INVISIBLE);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            Toast.makeText(this, "手电筒操作失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 离开页面时关灯
        if (isTorchOn) {
            // If turning the torch off fails, isTorchOn stays true and the failure toast is shown.
            setTorch(false);
        }
    }
}
