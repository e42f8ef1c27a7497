package com.fd.ruler.activity;

import android.hardware.Camera;
import android.widget.Toast;

import com.fd.ruler.R;

/**
 * Mirror: full preview of the front camera (see CameraPreviewActivity). Without a front camera
 * only a message is shown.
 */
public class MirrorActivity extends CameraPreviewActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mirror;
    }

    @Override
    protected String getDeniedMessage() {
        return "未获得相机权限，无法使用镜子";
    }

    /**
     * Opens the first camera whose CameraInfo.facing is FRONT.
     */
    @Override
    protected Camera openDeviceCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return Camera.open(i);
            }
        }
        Toast.makeText(this, "未检测到前置摄像头", Toast.LENGTH_SHORT).show();
        return null;
    }
}
