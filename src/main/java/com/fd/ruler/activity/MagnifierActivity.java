package com.fd.ruler.activity;

import android.hardware.Camera;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fd.ruler.R;

/**
 * Magnifier: back-camera preview zoomed with a seek bar. The camera is reopened on each resume
 * (see CameraPreviewActivity), so the zoom is applied again from the bar after each reopen.
 */
public class MagnifierActivity extends CameraPreviewActivity {

    private SeekBar zoomSeekBar;
    private TextView zoomLevelText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化视图
        zoomSeekBar = findViewById(R.id.zoom_seek_bar);
        zoomLevelText = findViewById(R.id.zoom_level_text);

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
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_magnifier;
    }

    @Override
    protected String getDeniedMessage() {
        return "未获得相机权限，无法使用放大镜";
    }

    /**
     * The bar's maximum is the camera's maximum zoom level; without zoom support it stays at the
     * layout's 0.
     */
    @Override
    protected void setUpCamera(Camera.Parameters parameters) {
        super.setUpCamera(parameters);
        if (parameters.isZoomSupported()) {
            zoomSeekBar.setMax(parameters.getMaxZoom());
            applyZoom(zoomSeekBar.getProgress());
        }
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
}
