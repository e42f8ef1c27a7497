/*
 * Shows a height measurement result. It reads target height, user height and two sighting angles
 * from the launching Intent and prints each to one decimal place. The back and remeasure buttons
 * both just finish, returning to the previous screen.
 */
package com.fd.ruler.activity;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fd.ruler.R;
import com.gyf.immersionbar.ImmersionBar;

public class MeasureResultActivity extends AppCompatActivity {
    // 控件
    private TextView tvTargetHeight;
    private TextView tvUserHeight;
    private TextView tvElevationAngle;
    private TextView tvDepressionAngle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure_result);

        // 关闭按钮点击逻辑
        ImageButton btnClose = findViewById(R.id.btn_back);
        btnClose.setOnClickListener(v -> {
            finish(); // 结束当前Activity，返回上一个页面
        });

        // 沉浸式状态栏
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .fitsSystemWindows(false)
                .init();

        // 初始化控件
        tvTargetHeight = findViewById(R.id.tv_target_height);
        tvUserHeight = findViewById(R.id.tv_user_height);
        tvElevationAngle = findViewById(R.id.tv_elevation_angle);
        tvDepressionAngle = findViewById(R.id.tv_depression_angle);

        // 接收并显示数据
        float targetHeight = getIntent().getFloatExtra("targetHeight", 0);
        float userHeight = getIntent().getFloatExtra("userHeight", 0);
        float elevationAngle = getIntent().getFloatExtra("elevationAngle", 0);
        float depressionAngle = getIntent().getFloatExtra("depressionAngle", 0);
        tvTargetHeight.setText(String.format("目标高度:%.1f厘米", targetHeight));
        tvUserHeight.setText(String.format("您的身高: %.1f厘米", userHeight));
        // Angles are shown as absolute values, so -12.34 prints as 12.3°.
        tvElevationAngle.setText(String.format("仰角角度:%.1f°", Math.abs(elevationAngle)));
        tvDepressionAngle.setText(String.format("俯角角度:%.1f°", Math.abs(depressionAngle)));

        // 重新测量按钮
        findViewById(R.id.btn_remeasure).setOnClickListener(v -> finish());
    }
}
