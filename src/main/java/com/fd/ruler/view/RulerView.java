/*
 * Draws an on-screen ruler at a fixed 50 pixels per centimetre, with scales along the top and near
 * the bottom, a shaded area from the left edge to a blue slide line, and a 40px handle icon on
 * that line. Touches move the slide line and report its position in centimetres to an
 * OnMeasurementChangeListener, together with whether the line has been moved since start or since
 * the last resetScale. The first measure pass places the line at a quarter of the width, and
 * onDraw recomputes the icon's hit rectangle each frame, so touch handling depends on the last
 * drawn position.
 */
package com.fd.ruler.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fd.ruler.R;

public class RulerView extends View {
    private Paint paint; // 基础画笔（绘制刻度/文字）
    private Paint areaPaint; // 区域画笔（已测量区域）
    /**
     * Pixel distance of the line from the left edge; the reported value is this divided by
     * CM_INTERVAL.
     */
    private float slideLineX = 0; // 滑线X坐标（默认0，无偏移）
    private boolean focusPressed = false; // 聚焦图标按压状态
    /**
     * The scale is in pixels, so the physical length of a marked centimetre varies from screen to
     * screen.
     */
    private static final int CM_INTERVAL = 50; // 1cm=50px
    private static final int MM_INTERVAL = 5; // 1mm=5px
    private Bitmap focusIcon; // 聚焦图标（icon_huakuai）
    private RectF focusRect; // 聚焦图标点击区域
    private OnMeasurementChangeListener listener; // 数值变化监听器
    /**
     * Cleared after the first onMeasure, so the quarter-width start is set once and later layout
     * passes keep the line where it is.
     */
    private boolean isFirstMeasure = true;
    /**
     * True until a touch moves the line; resetScale sets it back.
     */
    private boolean isFirstMove = true; // 首次移动标记

    public RulerView(Context context) {
        super(context);
        init();
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化资源（仅一次，减少重复分配）
     */
    private void init() {
        // 1. 基础画笔（刻度/文字）
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // 2. 区域画笔（已测量区域）
        areaPaint = new Paint();
        areaPaint.setAntiAlias(true);
        areaPaint.setColor(Color.parseColor("#E6F0FF"));
        areaPaint.setStyle(Paint.Style.FILL);

        // 3. 聚焦图标区域和图片（缩放后使用，减少内存）
        focusRect = new RectF();
        // 要缩放的目标尺寸
        int targetWidth = 40;
        // The icon is scaled to 40×40px, and drawFocusIcon centres it on the slide line using the
        // scaled size.
        int targetHeight = 40;
        // 1. 加载原始位图
        Bitmap originalIcon = BitmapFactory.decodeResource(
                getContext().getResources(),
                R.drawable.icon_huakuai
        );
        // 2. 缩放位图到目标大小
        focusIcon = Bitmap.createScaledBitmap(
                originalIcon,       // 原始位图
                targetWidth,        // 缩放后宽度
                targetHeight,       // 缩放后高度
                true                // 双线性过滤（缩放后边缘更平滑）
        );
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isFirstMeasure) {
            // Example: a measured width of 1000px starts the line at 250px, reported as 5.0cm. The
            // listener only hears this if it was set before the first measure.
            slideLineX = getMeasuredWidth() / 4f;
            isFirstMeasure = false;
            if (listener != null) {
                float valueCm = slideLineX / CM_INTERVAL;
                listener.onMeasurementChange(
                        valueCm, // 厘米值（浮点型，如1.23）
                        0f, // 毫米值（固定传0）
                        isFirstMove   // 是否尚未移动过
                );
            }
        }
    }

    /**
     * 重置滑线到初始状态
     */
    public void resetScale() {
        // Resets to the left edge, not to the quarter-width start used on first measure.
        slideLineX = 0; // 滑线归零
        isFirstMove = true; // 标记重置
        invalidate(); // 强制刷新

        if (listener != null) {
            listener.onMeasurementChange(
                    0f, // 厘米值（0）
                    0f, // 毫米值（0）
                    isFirstMove   // 重置时标记为首次移动
            );
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        canvas.drawColor(Color.WHITE); // 背景色

        // The shade is drawn first so the scales and the line sit on top of it.
        canvas.drawRect(0, 0, slideLineX, height, areaPaint);
        drawRuler(canvas, 0, true);
        // Both calls pass true, so the lower scale also draws ticks downward from height − 40,
        // with label baselines at the bottom edge.
        drawRuler(canvas, height - 40, true);

        paint.setColor(Color.parseColor("#1B64EB"));
        paint.setStrokeWidth(4);
        canvas.drawLine(slideLineX, 0, slideLineX, height, paint);

        drawFocusIcon(canvas);
    }

    private void drawRuler(Canvas canvas, float startY, boolean isTop) {
        int width = getWidth();
        paint.setColor(Color.BLACK); // 黑色文字/刻度
        paint.setStrokeWidth(3);
        canvas.drawLine(0, startY, width, startY, paint);

        for (int xPx = 0; xPx < width; xPx += MM_INTERVAL) {
            // A tick every 5px; every tenth tick (multiples of 50px) is a 20px centimetre tick
            // with a label, the rest are 10px millimetre ticks.
            float markHeight = (xPx % CM_INTERVAL == 0) ? 20 : 10;
            paint.setStrokeWidth((xPx % CM_INTERVAL == 0) ? 3 : 2);

            if (isTop) {
                canvas.drawLine(xPx, startY, xPx, startY + markHeight, paint);
            } else {
                canvas.drawLine(xPx, startY - markHeight, xPx, startY, paint);
            }

            if (xPx % CM_INTERVAL == 0) {
                // The label is the centimetre number, e.g. xPx 150 gives 3, shifted 8px left so it
                // sits roughly over the tick.
                int cmNum = xPx / CM_INTERVAL;
                paint.setTextSize(24);
                if (isTop) {
                    canvas.drawText(String.valueOf(cmNum), xPx - 8, startY + markHeight + 20, paint);
                } else {
                    canvas.drawText(String.valueOf(cmNum), xPx - 8, startY - markHeight - 5, paint);
                }
            }
        }
    }

    private void drawFocusIcon(Canvas canvas) {
        // Skipped once onDetachedFromWindow has recycled and nulled the icon; focusRect then keeps
        // its last drawn bounds.
        if (focusIcon != null) {
            float iconCenterY = getHeight() / 2f;
            // 绘制聚焦图标
            canvas.drawBitmap(
                    focusIcon,
                    slideLineX - (focusIcon.getWidth() / 2),
                    iconCenterY - (focusIcon.getHeight() / 2),
                    paint
            );
            // 更新聚焦图标点击区域
            focusRect.set(
                    slideLineX - (focusIcon.getWidth() / 2),
                    iconCenterY - (focusIcon.getHeight() / 2),
                    slideLineX + (focusIcon.getWidth() / 2),
                    iconCenterY + (focusIcon.getHeight() / 2)
            );
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        boolean valueChanged = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // focusRect holds the icon bounds from the last onDraw; before the first draw it
                // is empty and contains no point. Pressing the icon leaves the line where it is,
                // while any other tap jumps the line to the touch point.
                if (focusRect.contains(touchX, touchY)) {
                    focusPressed = true;
                } else {
                    slideLineX = touchX;
                    valueChanged = true; // 滑线移动，值变化
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Drag positions are clamped to the view, from 0 to getWidth().
                slideLineX = Math.max(0, Math.min(touchX, getWidth()));
                valueChanged = true; // 滑线移动，值变化
                break;
            case MotionEvent.ACTION_UP:
                focusPressed = false;
                break;
        }

        // 一旦移动过，首次移动标记改为false
        if (valueChanged && isFirstMove) {
            isFirstMove = false;
        }

        if (valueChanged) {
            invalidate();
            if (listener != null) {
                // 计算厘米值（像素→厘米）
                // Example: 123px → 2.46cm.
                float cmValue = slideLineX / CM_INTERVAL; // 总厘米值
                listener.onMeasurementChange(
                        cmValue, // 厘米值（浮点型，如1.23）
                        0f, // 毫米值（固定传0）
                        isFirstMove   // 是否尚未移动过
                );
            }
        }
        // Always consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }
    /**
     * 释放资源
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (focusIcon != null && !focusIcon.isRecycled()) {
            focusIcon.recycle();
            focusIcon = null;
        }
    }

    /**
     * 设置测量值变化监听
     */
    public void setOnMeasurementChangeListener(OnMeasurementChangeListener listener) {
        this.listener = listener;
    }
    /**
     * 尺子视图测量值变化监听接口：传递厘米值和首次移动标记
     */
    public interface OnMeasurementChangeListener {
        /**
         * 测量值变化回调
         * @param cmValue 厘米值（float类型，如1.23f）
         * @param mmValue 毫米值（当前固定为0）
         * @param isFirstMove 是否尚未移动过
         */
        void onMeasurementChange(float cmValue, float mmValue, boolean isFirstMove);
    }
}
