/*
 * Runs a decibel reading screen. On creation it binds the views, resets the running statistics and
 * checks the record-audio permission, first through an in-app explanation dialog and then through
 * the system request. Once permission is held, startMeasurement starts a background loop. Every
 * 100 ms that loop draws a random whole value from 0 to 119 and folds it into the min, max, total
 * and count fields. It then posts a UI update that refreshes the large number, the pointer view,
 * the statistics row and the range caption. The loop runs while isMeasuring is true, and onDestroy
 * clears it.
 */
package com.fd.ruler.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fd.ruler.R;
import com.fd.ruler.view.DecibelPointerView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.Random;

public class DecibelMeterActivity extends AppCompatActivity {

    private TextView tvDecibelValue;
    private TextView tvRangeInfo;
    private DecibelPointerView decibelPointerView;
    private ImageView btnBack;
    /**
     * Written on the UI thread and read by the measuring thread on every pass; volatile makes a
     * cleared flag visible to that thread so the loop can end.
     */
    private volatile boolean isMeasuring = false;
    private Random random = new Random();
    private static final int REQUEST_RECORD_AUDIO_PERMISSION = 101;

    private TextView tvMinValue, tvAvgValue, tvMaxValue;
    /**
     * Starts above any sample the loop can produce (at most 119), so the first sample always
     * becomes the minimum; maxDecibel starts at 0 so the first sample always becomes the maximum
     * too.
     */
    private float minDecibel = 120;
    private float maxDecibel = 0;
    private float totalDecibel = 0;
    /**
     * Number of samples folded in so far; updateStatsText returns early while it is 0, so the
     * average is never divided by zero.
     */
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decibel_meter);

        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).
                navigationBarColor(R.color.white).fitsSystemWindows(false).init();

        // 初始化视图
        tvDecibelValue = findViewById(R.id.tv_decibel_value);
        tvRangeInfo = findViewById(R.id.tv_range_info);
        decibelPointerView = findViewById(R.id.decibel_pointer_view);
        btnBack = findViewById(R.id.btn_back);
        tvMinValue = findViewById(R.id.tv_min_value);
        tvAvgValue = findViewById(R.id.tv_avg_value);
        tvMaxValue = findViewById(R.id.tv_max_value);


        // 设置返回按钮点击事件
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Restores the starting values before any measurement can begin, since startMeasurement
        // may run directly from the permission check below.
        resetStats();
        // 检查麦克风权限
        checkMicrophonePermission();
    }

    /**
     * If RECORD_AUDIO is already granted, measuring starts at once; otherwise the explanation
     * dialog is shown, and its allow button leads to the system request answered in
     * onRequestPermissionsResult.
     */
    private void checkMicrophonePermission() {
        // 检查是否已授予录音权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            // 显示权限说明弹窗
            showPermissionDialog();
        } else {
            // 已有权限，直接启动测量
            startMeasurement();
        }
    }

    /**
     * Builds an explanation dialog answered only through its two buttons. Allow dismisses it and
     * issues the system request with REQUEST_RECORD_AUDIO_PERMISSION. Deny dismisses it and turns
     * the caption into a red prompt with no background, and no measurement is started.
     */
    private void showPermissionDialog() {
        // 创建弹窗
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_permission_storage, null);
        builder.setView(dialogView);

        AlertDialog dialog = builder.create();

        // 设置背景（可选）
        if (dialog.getWindow() != null) {
            // A transparent window background lets only the inflated layout's own drawing show
            // around its content.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        // 设置按钮点击事件
        dialogView.findViewById(R.id.btn_allow).setOnClickListener(v -> {
            dialog.dismiss();
            // 请求真实的录音权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    REQUEST_RECORD_AUDIO_PERMISSION);
        });

        dialogView.findViewById(R.id.btn_deny).setOnClickListener(v -> {
            dialog.dismiss();
            // 用户拒绝权限，更新UI提示
            tvRangeInfo.setText("请授予麦克风权限以使用分贝仪功能");
            tvRangeInfo.setTextColor(getResources().getColor(R.color.red));
            tvRangeInfo.setBackgroundResource(0); // 清除背景
        });

        // 禁用点击外部关闭弹窗
        dialog.setCancelable(false);

        // 显示弹窗
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the request code used in showPermissionDialog is handled; an empty grantResults
        // array goes to the denied branch, which shows a red caption like the dialog's deny path.
        if (requestCode == REQUEST_RECORD_AUDIO_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限被授予，开始测量
                startMeasurement();
            } else {
                // 权限被拒绝，显示提示
                tvRangeInfo.setText("未获得麦克风权限，无法使用分贝仪功能");
                tvRangeInfo.setTextColor(getResources().getColor(R.color.red));
                tvRangeInfo.setBackgroundResource(0); // 清除背景
            }
        }
    }
    private void resetStats() {
        minDecibel = 120;
        maxDecibel = 0;
        totalDecibel = 0;
        count = 0;
    }

    /**
     * Each call sets the flag and starts a new thread. Every pass computes a sample and the
     * statistics off the UI thread, hands the rendering to runOnUiThread and then sleeps 100 ms,
     * which gives about ten updates a second.
     */
    private void startMeasurement() {
        isMeasuring = true;
        // 模拟随机分贝值
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isMeasuring) {
                    // 生成0-119之间的随机分贝值
                    final float decibel = random.nextInt(120);
                    updateStats(decibel);
                    // The posted Runnable captures this pass's final local, so each UI update
                    // shows its own sample even if the loop has already moved on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateDecibelText(decibel);
                            decibelPointerView.setDecibelValue(decibel);
                            updateStatsText();
                            // 更新范围说明
                            updateRangeInfo(decibel);
                        }
                    });
                    try {
                        // An interrupt is only logged; the loop keeps going until isMeasuring
                        // becomes false.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


    /**
     * Runs on the measuring thread. Example: samples 30, 90 and 60 give min 30, max 90, total 180
     * and count 3.
     */
    private void updateStats(float value) {
        minDecibel = Math.min(minDecibel, value);
        maxDecibel = Math.max(maxDecibel, value);
        totalDecibel += value;
        count++;
    }

    private void updateStatsText() {
        if (count == 0) return;
        // Example: a total of 180 over a count of 3 gives 60, printed as "60 dB". %.0f rounds, so
        // 180 over 7 (about 25.7) prints as 26.
        float avg = totalDecibel / count;
        tvMinValue.setText(String.format("%.0f dB", minDecibel));
        tvAvgValue.setText(String.format("%.0f dB", avg));
        tvMaxValue.setText(String.format("%.0f dB", maxDecibel));
    }

    /**
     * Picks the caption text, text colour and background drawable by testing upper bounds in
     * ascending order, each inclusive at its top. Example: 65 fails <=40 and <=60 and passes <=70,
     * so it gets the 61-70 band. Exactly 40 stays in the first band, and anything above 110
     * reaches the last.
     */
    private void updateRangeInfo(float decibel) {
        int color;
        int bgResId; // 背景资源ID
        String rangeText;

        if (decibel <= 40) {
            color = getResources().getColor(R.color.white);
            bgResId = R.drawable.decibel_bg_0_40;
            rangeText = "0-40分贝:安静图书馆";
        } else if (decibel <= 60) {
            color = getResources().getColor(R.color.white);
            bgResId = R.drawable.decibel_bg_41_60;
            rangeText = "41-60分贝:声音温和不刺耳";
        } else if (decibel <= 70) {
            color = getResources().getColor(R.color.white);
            bgResId = R.drawable.decibel_bg_61_70;
            rangeText = "61-70分贝:略有嘈杂的超市购物区";
        } else if (decibel <= 90) {
            color = getResources().getColor(R.color.white);
            bgResId = R.drawable.decibel_bg_71_90;
            rangeText = "71-90分贝:明显噪音类似于吸尘器工作";
        } else if (decibel <= 110) {
            color = getResources().getColor(R.color.white);
            bgResId = R.drawable.decibel_bg_91_110;
            rangeText = "91-110分贝:噪音强烈会使人烦躁";
        } else {
            color = getResources().getColor(R.color.white);
            bgResId = R.drawable.decibel_bg_110plus;
            rangeText = "110及以上分贝:长时间损失听力";
        }

        // 设置文本、颜色和背景
        tvRangeInfo.setText(rangeText);
        tvRangeInfo.setTextColor(color);
        tvRangeInfo.setBackgroundResource(bgResId); // 动态设置背景
    }

    /**
     * Builds text such as "65 分贝" and sizes the number and the unit separately. indexOf finds the
     * unit at index 3, so "65 " (indices 0 to 3, including the space) gets the 48dp size and the
     * rest gets 32dp.
     */
    private void updateDecibelText(float decibel) {
        String text = String.format("%.0f 分贝", decibel);
        SpannableString spannableString = new SpannableString(text);

        // 设置数值文本大小（大字号）
        int numberEnd = text.indexOf("分贝");
        int numberSize = dp2px(48); // 设置第一个文本的大小，单位为dp
        spannableString.setSpan(new AbsoluteSizeSpan(numberSize), 0, numberEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置"分贝"文本大小（小字号）
        int unitSize = dp2px(32); // 设置第二个文本的大小，单位为dp
        spannableString.setSpan(new AbsoluteSizeSpan(unitSize), numberEnd, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvDecibelValue.setText(spannableString);
    }

    /**
     * The single-argument AbsoluteSizeSpan constructor takes pixels, so sizes are converted here
     * using the display density and truncated; at density 3.0, 48dp becomes 144px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics()
        );
    }

    /**
     * Clears the flag so the loop ends after its current sleep, then shows zero on the number, the
     * pointer and the statistics row; the statistics fields themselves are left unchanged.
     */
    private void stopMeasurement() {
        isMeasuring = false;
        // 重置UI
        updateDecibelText(0);
        decibelPointerView.setDecibelValue(0);
        tvMinValue.setText("0 dB");
        tvAvgValue.setText("0 dB");
        tvMaxValue.setText("0 dB");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the sampling thread the next time its loop checks the flag.
        isMeasuring = false;
    }
}
