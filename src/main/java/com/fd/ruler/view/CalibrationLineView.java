/*
 * Draws two calibration lines with one shared paint: a horizontal line centred across the view at
 * a fixed 150dp from the top, and a second line hanging from its right end that can be rotated.
 * setSize, setCalibrated and setRotationAngle each change one input to onDraw and call invalidate,
 * so they can be called in any order and the next frame picks up every change.
 */
package com.fd.ruler.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CalibrationLineView extends View {
    private Paint linePaint; // 线条绘制画笔
    private boolean isCalibrated = false; // 校准状态：false=未校准，true=已校准
    private float rotationAngle = 0f; // 转角线旋转角度（度数，仅影响转角线）
    /**
     * Fraction of the view width used for the horizontal line, and of half the view height used
     * for the hanging line.
     */
    private float scale = 0.8f; // 线条长度比例（0.1~1.0，默认0.8）

    // 构造方法（支持代码/XML创建）
    public CalibrationLineView(Context context) {
        super(context);
        initPaint();
        // 默认参数：未校准（橙色）、无旋转、80%长度
    }

    public CalibrationLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    // 初始化画笔（线条样式：粗度4px，橙色）
    private void initPaint() {
        linePaint = new Paint();
        linePaint.setStrokeWidth(4); // 线条粗度
        linePaint.setColor(Color.parseColor("#FF9900")); // 初始橙色（未校准）
        linePaint.setStyle(Paint.Style.STROKE); // 仅描边，不填充
        linePaint.setAntiAlias(true); // 抗锯齿，避免线条锯齿
    }

    // ---------------------- 设置线条尺寸（长度比例）----------------------
    /**
     * 设置校准线长度（0.1~1.0）
     * @param scale 长度比例（0.1=10%，1.0=100%）
     */
    public void setSize(float scale) {
        // 边界处理：限制在0.1~1.0，避免过小导致不可见
        this.scale = Math.max(0.1f, Math.min(1.0f, scale));
        // Out-of-range values are clamped, not rejected: 1.5 is stored as 1.0 and 0 as 0.1.
        invalidate(); // 触发重绘
    }

    // ---------------------- 绘制分度线与转角线 ----------------------
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // 分度线长度（按比例计算）
        int lineWidth = (int) (viewWidth * scale);
        // 水平居中坐标
        int startX = (viewWidth - lineWidth) / 2;
        // With width 1000 and scale 0.8 the line is 800px long, running from x=100 to x=900.
        int endX = startX + lineWidth;
        // 固定Y坐标：距顶部150dp
        int fixedY =   dpToPx(150);
        canvas.drawLine(startX, fixedY, endX, fixedY, linePaint); // 分度线

        // ---------------------- 绘制转角线（起点与分度线终点连接）----------------------
        // 转角起点：水平分度线的终点（endX, fixedY）
        float slantStartX = endX;
        float slantStartY = fixedY;
        // 转角线长度：View高度×比例的一半（取整）
        float slantLineLength = (int) (viewHeight * scale / 2);

        // The hanging line is drawn straight down from the new origin, height × scale / 2 long
        // (1600 × 0.8 / 2 = 640px), and turned by rotationAngle about its start. Canvas rotates
        // clockwise for positive degrees, so a positive angle swings its far end toward the left.
        // save and restore keep the translation and rotation out of any later drawing.
        canvas.save();
        canvas.translate(slantStartX, slantStartY);
        canvas.rotate(rotationAngle);
        canvas.drawLine(0, 0, 0, slantLineLength, linePaint);
        canvas.restore();
    }

    // ---------------------- 校准状态切换（橙→绿）----------------------
    public void setCalibrated(boolean isCalibrated) {
        this.isCalibrated = isCalibrated;
        // 校准颜色切换：未校准=橙色，已校准=绿色
        linePaint.setColor(isCalibrated ? Color.parseColor("#00FF00") : Color.parseColor("#FF9900"));
        invalidate(); // 强制重绘生效
    }

    // ---------------------- 工具方法：dp转px ----------------------
    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. 150dp at density 2.75 is 412.5, giving 413.
        return (int) (dp * density + 0.5f); // +0.5四舍五入
    }


    /**
     * 设置线条旋转修正角度（仅控制转角线部分，不影响分度线）
     * @param angle 旋转角度（度数）
     */
    public void setRotationAngle(float angle) {
        this.rotationAngle = angle;
        invalidate(); // 强制重绘，使旋转生效
    }
}
