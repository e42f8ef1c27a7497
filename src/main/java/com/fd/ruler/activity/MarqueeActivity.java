/*
 * Lets the user type a line and show it as a banner that scrolls left, scrolls right or stays
 * centered. Seek bars set text size and speed, and six buttons set the text color. Scrolling is a
 * repeating TranslateAnimation across the parent's width. The current mode lives only in the
 * selected state of the three direction buttons, which the confirm handler and the speed bar read
 * to decide which animation to restart.
 */
package com.fd.ruler.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fd.ruler.R;
import com.gyf.immersionbar.ImmersionBar;

public class MarqueeActivity extends AppCompatActivity {

    private TextView tvMarquee;
    private EditText etInput;
    private SeekBar sbTextSize;
    private SeekBar sbScrollSpeed;
    private Button btnLeft;
    private Button btnCenter;
    private Button btnRight;
    private Button[] colorButtons; // 6个颜色按钮数组:白、红、黄、青、蓝、紫

    // 动画：保存当前滚动动画，便于速度/方向变化时重新应用
    private Animation leftAnimation;
    /**
     * Rebuilt by each apply call. The speed bar only retimes and restarts the one for the selected
     * direction, and skips it while still null.
     */
    private Animation rightAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marquee);

        // 沉浸式状态栏配置
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .fitsSystemWindows(false)
                .init();

        // 初始化控件
        tvMarquee = findViewById(R.id.tv_marquee);
        etInput = findViewById(R.id.et_input);
        sbTextSize = findViewById(R.id.sb_text_size);
        sbScrollSpeed = findViewById(R.id.sb_scroll_speed);
        btnLeft = findViewById(R.id.btn_left);
        btnCenter = findViewById(R.id.btn_center);
        btnRight = findViewById(R.id.btn_right);
        colorButtons = new Button[]{
                findViewById(R.id.btn_color_white),
                findViewById(R.id.btn_color_red),
                findViewById(R.id.btn_color_yellow),
                findViewById(R.id.btn_color_cyan),
                findViewById(R.id.btn_color_blue),
                findViewById(R.id.btn_color_purple)
        };

        // 确定按钮：更新显示文本
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            String text = etInput.getText().toString().trim();
            // Blank or whitespace-only input is ignored, leaving the current text and animation as
            // they are.
            if (!TextUtils.isEmpty(text)) {
                tvMarquee.setText(text);
                // 如果当前为滚动模式，重新应用动画以反映新尺寸
                if (btnLeft.isSelected()) applyLeftMarquee();
                else if (btnRight.isSelected()) applyRightMarquee();
            }
        });

        // 文字大小调节（进度 + 16sp）
        sbTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 gives 16sp and progress 10 gives 26sp; the one-argument setTextSize
                // takes sp units.
                int textSize = progress + 16;
                tvMarquee.setTextSize(textSize);
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        // 滚动速度（时长 = 2100ms - 进度×200ms，值越大越快）
        sbScrollSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 gives 2100 ms per pass and progress 5 gives 1100 ms. In centered mode
                // neither branch runs, so moving the bar has no visible effect.
                int duration = 2100 - progress * 200;
                if (btnLeft.isSelected()) {
                    if (leftAnimation != null) {
                        leftAnimation.setDuration(duration);
                        // Restarting makes the new duration take effect at once instead of on the
                        // next pass.
                        tvMarquee.startAnimation(leftAnimation);
                    }
                } else if (btnRight.isSelected()) {
                    if (rightAnimation != null) {
                        rightAnimation.setDuration(duration);
                        tvMarquee.startAnimation(rightAnimation);
                    }
                }
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        // 滚动向变化监听（互斥选中）
        btnLeft.setOnClickListener(v -> updateDirection(true, false, false));
        btnCenter.setOnClickListener(v -> updateDirection(false, true, false));
        btnRight.setOnClickListener(v -> updateDirection(false, false, true));

        // 初始化状态：默认左向滚动
        updateDirection(true, false, false);

        // 颜色选择点击事件
        for (Button btn : colorButtons) {
            btn.setOnClickListener(this::onColorClick);
        }
    }

    // 方向切换：设置选中状态并应用对应动画/布局
    private void updateDirection(boolean left, boolean center, boolean right) {
        // Each call site passes exactly one true flag, so one button ends up selected. The
        // listeners read that selection as the current mode.
        btnLeft.setSelected(left);
        btnCenter.setSelected(center);
        btnRight.setSelected(right);

        // 清除之前的动画
        tvMarquee.clearAnimation();

        // Left and right build a fresh animation; centered has already stopped the old one above
        // and only recenters the text.
        if (left) {
            applyLeftMarquee();
        } else if (center) {
            // 取消动画，静止显示
            tvMarquee.setEllipsize(null);
            tvMarquee.setGravity(Gravity.CENTER);
        } else if (right) {
            applyRightMarquee();
        }
    }

    // 左向滚动动画（全屏宽度滚动）
    private void applyLeftMarquee() {
        // Ellipsizing is turned off so the whole text is drawn while it moves.
        tvMarquee.setEllipsize(null);
        tvMarquee.setGravity(Gravity.AXIS_PULL_AFTER);
        // 使用相对父容器的平移 -> 真正从右到左滚动
        leftAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,// fromXDelta - 右侧开始
                TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,// toXDelta - 左侧结束
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f
        );
        // Reading the speed bar here lets a rebuilt animation, after a direction change or new
        // text, keep the chosen speed.
        int duration = 2100 - (sbScrollSpeed.getProgress() * 200);
        leftAnimation.setDuration(duration);
        // An infinite repeat in the default restart mode jumps back to the start edge after each
        // pass, so the text loops one way.
        leftAnimation.setRepeatCount(Animation.INFINITE);
        tvMarquee.startAnimation(leftAnimation);
    }

    // 右向滚动动画（全屏宽度滚动）
    private void applyRightMarquee() {
        tvMarquee.setEllipsize(null);
        tvMarquee.setGravity(Gravity.AXIS_PULL_AFTER);
        // Mirror of the left animation with start and end swapped: it starts one parent width left
        // of its laid-out position and ends one width right.
        rightAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,// fromXDelta - 左侧开始
                TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,// toXDelta - 右侧结束
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f
        );
        int duration = 2100 - (sbScrollSpeed.getProgress() * 200);
        rightAnimation.setDuration(duration);
        rightAnimation.setRepeatCount(Animation.INFINITE);
        tvMarquee.startAnimation(rightAnimation);
    }

    // 颜色点击事件处理
    private void onColorClick(View v) {
        // Matches the clicked view's id against the color buttons; the white button and any
        // unlisted id fall to the last branch.
        int color;
        if (v.getId() == R.id.btn_color_red) {
            color = 0xFFFF0000;
        } else if (v.getId() == R.id.btn_color_yellow) {
            color = 0xFFFFFF00;
        } else if (v.getId() == R.id.btn_color_cyan) {
            color = 0xFF00FFFF;
        } else if (v.getId() == R.id.btn_color_blue) {
            color = 0xFF0000FF;
        } else if (v.getId() == R.id.btn_color_purple) {
            color = 0xFFFF00FF;
        } else {
            color = 0xFFFFFFFF; // 白色作为默认/回退颜色
        }
        tvMarquee.setTextColor(color);
    }
}
