/*
 * Shows the angle that ProtractorView reports as whole degrees in tv_angle. The text starts at 0°,
 * then follows each value the view passes to its listener.
 */
package com.fd.ruler.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fd.ruler.R;
import com.fd.ruler.view.ProtractorView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.Locale;

/**
 * 量角器页面：拖动量角器上的线段，实时显示角度（0°-180°）
 */
public class ProtractorActivity extends AppCompatActivity {

    private TextView tvAngle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protractor);

        // 沉浸式状态栏
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .fitsSystemWindows(false)
                .init();

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        tvAngle = findViewById(R.id.tv_angle);
        ProtractorView protractorView = findViewById(R.id.protractor_view);
        // The view starts at 0° and reports only on setAngle, so the starting text is set here.
        showAngle(0f);
        // Each angle the view reports goes straight to showAngle.
        protractorView.setAngleChangeListener(this::showAngle);
    }

    // 显示角度（取整，例如 45°）
    private void showAngle(float angle) {
        // The value is rounded half-up, not truncated: 44.6 shows 45° and 44.4 shows 44°.
        tvAngle.setText(String.format(Locale.getDefault(), "%.0f°", angle));
    }
}
