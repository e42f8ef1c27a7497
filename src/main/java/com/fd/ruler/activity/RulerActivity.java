package com.fd.ruler.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fd.ruler.R;
import com.fd.ruler.view.RulerView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.Locale;

/**
 * 尺子页面：拖动滑线读取厘米值，离开页面时把移动过的读数存入历史记录
 */
public class RulerActivity extends AppCompatActivity {
    /**
     * Read by HistoryActivity: history_size plus x_i, y_i (floats, cm) and time_i (long) for i
     * from 0 to size-1, oldest first.
     */
    private static final String PREFS_NAME = "RulerMeasurements";

    private TextView tvScaleValue;
    private RulerView rulerView;
    private float currentCm = 0f; // 当前读数（厘米）
    private boolean hasMeasured = false; // 滑线是否被移动过（尚未保存）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruler);

        // 沉浸式状态栏
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .fitsSystemWindows(false)
                .init();

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        tvScaleValue = findViewById(R.id.tv_scale_value);
        rulerView = findViewById(R.id.ruler_view);

        // Set before the first layout: RulerView reports its starting position only once, from
        // its first onMeasure.
        rulerView.setOnMeasurementChangeListener((cmValue, mmValue, isFirstMove) -> {
            currentCm = cmValue;
            // Only a moved line is a measurement; the starting position and a reset are not.
            hasMeasured = !isFirstMove;
            tvScaleValue.setText(String.format(Locale.getDefault(), "%.2f cm", cmValue));
        });

        // 重置按钮：滑线归零
        findViewById(R.id.reset_container).setOnClickListener(v -> rulerView.resetScale());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 离开页面时保存本次测量，保存后清除标记，避免重复保存同一读数
        if (hasMeasured) {
            saveMeasurement(currentCm);
            hasMeasured = false;
        }
    }

    /**
     * 追加一条记录到历史：x为厘米值，y固定为0（尺子只测一个方向），time为当前时间
     */
    private void saveMeasurement(float cmValue) {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        int size = prefs.getInt("history_size", 0);
        prefs.edit()
                .putFloat("x_" + size, cmValue)
                .putFloat("y_" + size, 0f)
                .putLong("time_" + size, System.currentTimeMillis())
                .putInt("history_size", size + 1)
                .apply();
    }
}
