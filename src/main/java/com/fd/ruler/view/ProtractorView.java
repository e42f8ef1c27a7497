/*
 * Draws a protractor image with a blue arm from a fixed centre point, its angle running from 0°
 * (pointing left) through 90° (up) to 180° (right). onSizeChanged scales the image to 90% of the
 * view width and derives the centre and arm length from the scaled size; onDraw centres the image
 * the same way, so the centre marker lines up with it. Touches are turned into an angle and passed
 * to setAngle, which clamps, redraws and notifies the listener. Detach recycles the scaled image
 * and reattach rebuilds it from the stored size.
 */
package com.fd.ruler.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fd.ruler.R;

/**
 * 量角器控件：绘制量角器图片，提供角度读取功能
 * 特点：
 * 1. 支持触摸拖动旋转线段改变角度
 * 2. 圆心固定，线段自动贴合圆弧边框
 * 3. 角度范围：0°到180°（0°指向左侧，顺时针旋转）
 */
public class ProtractorView extends View {
    /**
     * Called from setAngle with the clamped angle whenever it is set, including on every touch
     * move.
     */
    private OnAngleChangeListener angleChangeListener;


    /**
     * Added in onDraw and subtracted in onTouchEvent, which keeps the drawn arm and the touched
     * angle in step.
     */
    private static final float ANGLE_OFFSET = 180f;                // 角度偏移量：0°指向左侧（9点方向）
    private static final float MAX_ANGLE = 180f;                   // 最大角度：180°
    private static final float MIN_ANGLE = 0f;                     // 最小角度：0°

    // 控制中心点相对于图片宽度的水平偏移比例
    private static final float CENTER_OFFSET_RATIO_X = 0.5f; // 0表示左，0.5表示中，1表示右
    // 控制中心点相对于图片高度的垂直偏移比例
    private static final float CENTER_OFFSET_RATIO_Y = 0.9f; // 0.9表示向下偏移到底部的10%，0.8就是20%
    // 控制上下位置的额外偏移量（单位：dp，正数向下，负数向上）
    private static final int EXTRA_VERTICAL_OFFSET_DP = 8; // 8dp向下偏移

    /**
     * Replaced by a scaled copy in onSizeChanged, recycled and nulled on detach, and scaled again
     * when the view is reattached.
     */
    private Bitmap protractorBitmap;       // 量角器图片
    /**
     * Stays within 0–180 because setAngle clamps before storing.
     */
    private float currentAngle = 0f;      // 当前角度（0-180）
    private int centerX, centerY;         // 圆心坐标
    /**
     * 45% of the scaled image width, e.g. a 900px wide image gives a 405px arm.
     */
    private int radius;                   // 半径（线段长度）
    private Paint linePaint;              // 线段画笔
    /**
     * Kept so onDraw can centre the image and onAttachedToWindow can rescale without waiting for a
     * new layout pass.
     */
    private int width, height;            // 控件尺寸


    public ProtractorView(Context context) {
        super(context);
        init();
    }

    public ProtractorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 加载量角器图片
        protractorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_protractor_image);
        // A missing resource fails construction here; onSizeChanged later replaces this decoded
        // image with a scaled one.
        if (protractorBitmap == null) {
            throw new IllegalArgumentException("请确保量角器图片资源存在");
        }

        // 初始化线段画笔
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(5);
        linePaint.setColor(Color.parseColor("#0091FF"));  // 蓝色线段
        linePaint.setStrokeCap(Paint.Cap.ROUND);          // 圆角端点
    }

    /**
     * 圆心位置 = 图片水平中心 + 图片底部附近 + 额外向下偏移
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;

        // 1. 按比例缩放图片
        float desiredWidth = w * 0.9f;
        // Every size change scales the decoded resource, not an earlier scaled copy.
        Bitmap source = BitmapFactory.decodeResource(getResources(), R.drawable.ic_protractor_image);
        // Example: a 1000px wide view targets 900px; a 600×400 source gives factor 1.5 and a
        // 900×600 image.
        float scaleFactor = desiredWidth / source.getWidth();
        int scaledWidth = (int) (source.getWidth() * scaleFactor);
        int scaledHeight = (int) (source.getHeight() * scaleFactor);
        protractorBitmap = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, true);

        // 2. 计算图片在控件中的位置（左上角坐标）
        int imageLeft = (width - scaledWidth) / 2;
        // Same formula onDraw uses with the scaled bitmap, so the computed centre stays tied to
        // the drawn image.
        int imageTop = (height - scaledHeight) / 2;

        // 3. 将dp额外向下偏移转换为像素（适配不同屏幕密度）
        int extraVerticalOffsetPx = dp2px(EXTRA_VERTICAL_OFFSET_DP);

        // 4. 计算最终圆心坐标
        centerX = imageLeft + (int) (scaledWidth * CENTER_OFFSET_RATIO_X); // 水平：图片位置+水平比例
        // With the 900×600 image in a 1000×800 view: imageLeft 50, imageTop 100, centerX 50 + 450
        // = 500, centerY 100 + 540 plus 8dp (16px at density 2) = 656.
        centerY = imageTop + (int) (scaledHeight * CENTER_OFFSET_RATIO_Y) + extraVerticalOffsetPx;

        // 5. 半径=图片宽度比例
        radius = (int) (scaledWidth * 0.45f);
    }

    // dp转px工具方法
    private int dp2px(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null between detach and the next attach.
        if (protractorBitmap == null) {
            return;
        }

        // 1. 计算图片绘制位置（确保居中）
        int bitmapLeft = (width - protractorBitmap.getWidth()) / 2;
        int bitmapTop = (height - protractorBitmap.getHeight()) / 2;

        // 2. 绘制量角器图片
        canvas.drawBitmap(protractorBitmap, bitmapLeft, bitmapTop, null);

        // 3. 绘制圆心标记
        Paint centerPaint = new Paint();
        centerPaint.setColor(Color.BLUE);
        canvas.drawCircle(centerX, centerY, 8, centerPaint);

        // 4. 绘制旋转线段（贴合圆弧边框）

        float angle = currentAngle + ANGLE_OFFSET; // 加偏移，使0°指向左侧
        // Screen y grows downward, so 90° + 180° = 270° gives sin −1 and the arm points up, while
        // 0° points left and 180° right.
        double radian = Math.toRadians(angle);     // 转弧度
        float endX = centerX + (float) (radius * Math.cos(radian)); // 终点X（半径= 线段长度）
        float endY = centerY + (float) (radius * Math.sin(radian)); // 终点Y
        canvas.drawLine(centerX, centerY, endX, endY, linePaint);  // 起点=圆心，终点=圆弧边

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false; // 禁用状态下不响应触摸

        float touchX = event.getX();
        float touchY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // 修正角度计算，考虑角度偏移
                float deltaX = touchX - centerX;
                float deltaY = touchY - centerY;
                // Example: a touch straight above the centre gives atan2 −90°, normalised to 270°,
                // then 270 − 180 = 90°. A touch to the left gives 180°, mirrored to 180, then 0°;
                // directly right gives 0°, mirrored to 360, then 180°. Touches below the centre
                // are mirrored to the matching point above, so the arm never swings under the
                // centre.
                float angle = (float) Math.toDegrees(Math.atan2(deltaY, deltaX));

                // 标准化角度到0-360
                if (angle < 0) angle += 360;

                // 应用角度偏移，使0°指向左侧
                if (angle <= 180) { // 圆心下方（屏幕坐标）
                    angle = 360 - angle;
                }
                angle -= ANGLE_OFFSET; // 减去偏移值
                setAngle(angle);
                // Consuming ACTION_DOWN is what makes the view receive the following ACTION_MOVE
                // events.
                return true;
            default:
                // Other actions, ACTION_UP among them, go to the default View handling.
                return super.onTouchEvent(event);
        }
    }

    /**
     * 设置当前角度
     *
     * @param angle 范围：0° - 180°
     */
    public void setAngle(float angle) {
        // 限制角度在0-180范围内
        if (angle < MIN_ANGLE) angle = MIN_ANGLE;
        // Out-of-range values are clamped, not rejected, e.g. −10 becomes 0 and 200 becomes 180.
        if (angle > MAX_ANGLE) angle = MAX_ANGLE;

        this.currentAngle = angle;
        invalidate(); // 重新绘制

        if (this.angleChangeListener != null) {
            this.angleChangeListener.onAngleChange(currentAngle);
        }
    }

    /**
     * 角度变化监听器接口（回调用）
     */
    public interface OnAngleChangeListener {
        void onAngleChange(float angle);
    }

    public void setAngleChangeListener(OnAngleChangeListener listener) {
        this.angleChangeListener = listener;
    }

    public void setAngle(int angle) {
        setAngle((float) angle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A reattached view keeps its size, so the image released on detach is scaled again here.
        if (protractorBitmap == null && width > 0) {
            onSizeChanged(width, height, width, height);
        }
    }

    /**
     * 释放图片资源
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // onDraw returns early while this is null.
        if (protractorBitmap != null && !protractorBitmap.isRecycled()) {
            protractorBitmap.recycle();
            protractorBitmap = null;
        }
    }
}
