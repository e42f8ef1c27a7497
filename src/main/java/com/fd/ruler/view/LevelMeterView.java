/*
 * Draws a bubble-level style indicator: a fixed ring and a filled dot displaced from the centre by
 * the offsets passed to setOffset. On each draw the dot's colour is chosen from how far it sits
 * from the centre relative to maxOffset and which axis dominates, so callers only push offsets and
 * the view decides the state.
 */
package com.fd.ruler.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class LevelMeterView extends View {
    // 颜色常量
    private static final int COLOR_LEVEL = Color.parseColor("#4CAF50");  // 整平-绿色
    private static final int COLOR_HORIZONTAL = Color.parseColor("#FF9800");  // 水平偏移-橙色
    private static final int COLOR_VERTICAL = Color.parseColor("#2196F3");  // 垂直偏移-蓝色
    private static final int COLOR_SHADOW = Color.parseColor("#80000000");  // 阴影颜色

    private Paint outerCirclePaint;  // 外圈画笔
    private Paint centerDotPaint;    // 中心点画笔
    private float offsetX = 0, offsetY = 0;  // 偏移量
    /**
     * Distance that counts as full deviation; a dot within 10% of it is shown as level.
     * setMaxOffset does not invalidate, so a new value shows at the next redraw.
     */
    private int maxOffset = 50;      // 最大偏移距离（用于计算偏差比）

    public LevelMeterView(Context context) {
        super(context);
        init();
    }

    public LevelMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LevelMeterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 外圈画笔（仅初始化一次）
        outerCirclePaint = new Paint();
        outerCirclePaint.setColor(Color.parseColor("#37474F"));  // 外圈边框颜色
        outerCirclePaint.setStyle(Paint.Style.STROKE);  // 仅绘制边框，透明内部
        outerCirclePaint.setStrokeWidth(16);  // 边框宽度（控制外圈粗细）
        outerCirclePaint.setAntiAlias(true);  // 抗锯齿

        // 中心点画笔
        centerDotPaint = new Paint();
        centerDotPaint.setColor(COLOR_LEVEL);  // 初始颜色：绿色
        centerDotPaint.setStyle(Paint.Style.FILL);  // 实心点
        centerDotPaint.setAntiAlias(true);
        // 添加阴影效果
        centerDotPaint.setShadowLayer(20, 0, 0, COLOR_SHADOW);
        // 关闭硬件加速（避免阴影兼容问题）
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * 设置偏移量并刷新
     * @param offsetX X轴偏移（正右负左）
     * @param offsetY Y轴偏移（正下负上）
     */
    public void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        invalidate();  // 触发重绘
    }

    /**
     * 设置最大偏移距离（用于计算偏差比）
     * @param maxOffset 最大偏移距离（像素）
     */
    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    /**
     * 绘制逻辑：外圈边框 + 移动中心点
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cx = getWidth() / 2;    // 视图中心X
        int cy = getHeight() / 2;   // 视图中心Y

        // 1. 绘制外圈容器（边框样式）
        int outerRadius = Math.min(cx, cy) - 10;  // 外圈半径（留10px边距）
        // The 10px margin covers half of the 16px stroke, which reaches 8px outside outerRadius,
        // so the ring is not clipped at the view edge.
        RectF outerRect = new RectF(
                cx - outerRadius, cy - outerRadius,
                cx + outerRadius, cy + outerRadius
        );
        canvas.drawArc(outerRect, 0, 360, false, outerCirclePaint);  // 绘制圆形边框

        // 2. 移动中心点（实时位置=中心+偏移，根据状态切换颜色）
        float currentDotX = cx + offsetX;
        // Offsets are drawn as given, with no clamping, so the dot can move outside the ring.
        float currentDotY = cy + offsetY;
        float dotRadius = 30f;  // 中心点半径

        // 状态判定：基于偏移距离计算偏差比（核心逻辑）
        float distance = (float) Math.sqrt(offsetX * offsetX + offsetY * offsetY);  // 偏移总距离
        // Example with maxOffset 50: offsets (3, 4) give distance 5 and ratio 0.1, which is not
        // below 0.1, and since |3| is not greater than |4| the dot turns blue; (2, 1) gives about
        // 0.045 and stays green. Equal |x| and |y| also fall to blue, and a maxOffset of 0 yields
        // an infinite or NaN ratio that is never below 0.1.
        float deviationRatio = distance / maxOffset;  // 偏差比

        if (deviationRatio < 0.1f) {  // 偏差<10% → 整平（绿色）
            centerDotPaint.setColor(COLOR_LEVEL);
        } else if (Math.abs(offsetX) > Math.abs(offsetY)) {  // 水平偏移主导 → 橙色
            centerDotPaint.setColor(COLOR_HORIZONTAL);
        } else {  // 垂直偏移主导 → 蓝色
            centerDotPaint.setColor(COLOR_VERTICAL);
        }

        // 绘制中心点（带阴影，放在最上层）
        canvas.drawCircle(currentDotX, currentDotY, dotRadius, centerDotPaint);
    }
}
