/*
 * Shows a length measurement result. It reads target length, user height and two sighting angles
 * from the launching Intent and prints each to one decimal place. Back and remeasure both just
 * finish, returning to the previous screen.
 */
package com.fd.ruler.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fd.ruler.R;
import com.gyf.immersionbar.ImmersionBar;

public class NewMeasureResultActivity extends AppCompatActivity {

    //声明控件
    private TextView tvTargetLength;
    private TextView tvUserHeight;
    private TextView tvElevationAngle;
    private TextView tvDepressionAngle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_measure_result);
        // 沉浸式状态栏
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .fitsSystemWindows(false)
                .init();

        //绑定控件
        bindViews();
        //接收数据
        receiveMeasureData();
        //绑定按钮
        setButtonListeners();
    }

    //绑定控件ID
    private void bindViews() {
        // The length value is shown in the view whose id is tv_target_height.
        tvTargetLength = findViewById(R.id.tv_target_height);
        tvUserHeight = findViewById(R.id.tv_user_height);
        tvElevationAngle = findViewById(R.id.tv_elevation_angle);
        tvDepressionAngle = findViewById(R.id.tv_depression_angle);
    }

    //接收传入的测量数据
    private void receiveMeasureData() {
        // Extras are read by key, so the launcher must store a float under targetLength. An absent
        // key, or a value stored under another type, gives 0.
        float targetLength = getIntent().getFloatExtra("targetLength", 0);
        float userHeight = getIntent().getFloatExtra("userHeight", 0);
        float elevationAngle = getIntent().getFloatExtra("elevationAngle", 0);
        float depressionAngle = getIntent().getFloatExtra("depressionAngle", 0);

        //显示数据
        tvTargetLength.setText(String.format("目标长度: %.1f 厘米", targetLength));
        tvUserHeight.setText(String.format("您的身高: %.1f 厘米", userHeight));
        // Math.abs drops the sign so both angles show as positive degrees, e.g. -30.04 shows as
        // 30.0°.
        tvElevationAngle.setText(String.format("仰角: %.1f°", Math.abs(elevationAngle)));
        tvDepressionAngle.setText(String.format("俯角: %.1f°", Math.abs(depressionAngle)));
    }

    private void setButtonListeners() {
        //返回上一页
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        //重新测量 返回上一页
        findViewById(R.id.btn_remeasure).setOnClickListener(v -> finish());
    }
}
