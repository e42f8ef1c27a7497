/*
 * Shows a sound level as a rotating pointer bitmap that sweeps from -135° at 0 dB to 135° at 120
 * dB. setDecibelValue clamps the value and animates currentDecibelValue toward it with a 300ms
 * decelerating ValueAnimator. Each animation frame stores the value and invalidates, and onDraw
 * turns it into an angle applied through a translate-scale-rotate-translate matrix. Detaching
 * cancels the animator and recycles the bitmap, and the next setDecibelValue call runs init again
 * to rebuild both.
 */
package com.fd.ruler.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.fd.ruler.R;

/**
 * 分贝指针视图：基于图片的分贝仪指针
 * 特点：
 * 1. 支持平滑动画过渡
 * 2. 0dB~120dB线性对应-135°~135°，顺时针旋转
 * 3. 静默状态（0dB）指针向左旋转135°
 */
public class DecibelPointerView extends View {

    private Bitmap pointerBitmap;
    private Matrix matrix;
    private Paint paint;

    /**
     * Clamped value the running animation is heading for, while currentDecibelValue is the value
     * drawn on the current frame.
     */
    private float targetDecibelValue = 0f;
    private float currentDecibelValue = 0f;

    private ValueAnimator valueAnimator;
    private static final long ANIMATION_DURATION = 300L; // 动画时长（毫秒）

    // 转角范围
    private static final float START_ANGLE = -135f; // 0dB对应的角度（向左旋转135°）
    private static final float END_ANGLE = 135f; // 120dB对应的角度
    private static final float SCALE_FACTOR = 0.35f; // 统一缩放系数：35%大小

    public DecibelPointerView(Context context) {
        super(context);
        init();
    }

    public DecibelPointerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DecibelPointerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 加载指针图片资源
        pointerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_zhen);
        // Without the bitmap nothing can be drawn, so construction fails outright.
        if (pointerBitmap == null) {
            throw new IllegalArgumentException("指针图片资源不存在，请检查ic_zhen是否正确");
        }

        // 初始化矩阵和画笔
        matrix = new Matrix();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true); // 优化图片缩放效果

        // 初始化动画
        setupAnimator();
    }

    private void setupAnimator() {
        // Start and end are placeholders; setFloatValues replaces them before every start.
        valueAnimator = ValueAnimator.ofFloat(0f, 0f); // 初始动画
        valueAnimator.setDuration(ANIMATION_DURATION);
        valueAnimator.setInterpolator(new DecelerateInterpolator()); // 减速效果，更平滑

        valueAnimator.addUpdateListener(animation -> {
            currentDecibelValue = (float) animation.getAnimatedValue();
            invalidate(); // 更新UI
        });
    }

    /**
     * 更新分贝值
     *
     * @param value 新的分贝值（0~120dB）
     */
    public void setDecibelValue(float value) {
        // onDetachedFromWindow nulls the animator and the pointer image. Rebuilding both here lets a
        // reattached view draw and animate again.
        if (valueAnimator == null) {
            init();
        }
        // 限制范围，严格匹配角度换算规则
        targetDecibelValue = Math.max(0f, Math.min(120f, value));

        // 取消现有动画，避免叠加
        if (valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
        // Starting from currentDecibelValue rather than the old target lets a new reading
        // interrupt an animation and continue from wherever the pointer stands.
        valueAnimator.setFloatValues(currentDecibelValue, targetDecibelValue);
        valueAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (pointerBitmap == null || pointerBitmap.isRecycled()) {
            return;
        }

        // The angle is linear in dB: 60 dB gives 60/120 × 270 − 135 = 0°, leaving the bitmap
        // unrotated, and 30 dB gives −67.5°.
        int width = getWidth();
        // The pivot is the bitmap's horizontal centre at 85% of its height. Moving it to the
        // origin first makes the scale and rotation happen around that point, and the last
        // translate places it at the view's horizontal centre, 85% of the way down.
        int height = getHeight();

        // 0dB~120dB线性换算为-135°~135°
        float rotation = (currentDecibelValue / 120f) * (END_ANGLE - START_ANGLE) + START_ANGLE;

        // 矩阵变换：平移、缩放、旋转、再平移到绘制位置
        matrix.reset();
        // 1. 平移：将原图旋转中心（底部中心）移到原点
        matrix.postTranslate(-pointerBitmap.getWidth() / 2f, -pointerBitmap.getHeight() * 0.85f);
        // 2. 缩小：统一缩放35%
        matrix.postScale(SCALE_FACTOR, SCALE_FACTOR);
        // 3. 旋转：按计算出的角度旋转
        matrix.postRotate(rotation);
        // 4. 平移到View水平中心、85%高度处
        matrix.postTranslate(width / 2f, height * 0.85f);

        // 绘制变换后的指针
        canvas.drawBitmap(pointerBitmap, matrix, paint);
    }

    // 当布局移除时清除相关引用
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 释放资源，避免内存泄漏
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }
        if (pointerBitmap != null && !pointerBitmap.isRecycled()) {
            // onDraw returns early while the bitmap is null or recycled.
            pointerBitmap.recycle();
            pointerBitmap = null;
        }
    }
}
