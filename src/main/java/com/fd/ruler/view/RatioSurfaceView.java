/*
 * A SurfaceView that measures itself to the largest size with a fixed width-to-height ratio that
 * fits the sizes its parent offers.
 */
package com.fd.ruler.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class RatioSurfaceView extends SurfaceView {
    private float aspectRatio = 4f / 3; // 默认4:3比例

    public RatioSurfaceView(Context context) {
        super(context);
    }

    public RatioSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置固定比例（如 w:h = 4:3）
     */
    public void setAspectRatio(int w, int h) {
        if (w <= 0 || h <= 0) {
            throw new IllegalArgumentException("Width and height must be positive");
        }
        // requestLayout is needed because the ratio only takes effect in onMeasure.
        this.aspectRatio = (float) w / h;
        requestLayout(); // 重新测量布局
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the sizes in the specs are used, not their modes.
        int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        int viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // 计算基于宽度的固定比例高度
        if (aspectRatio != 0) {
            // With ratio 4/3: 1080×1920 offered gives 1080×810, while 1080×600 offered gives 810 >
            // 600, so the size becomes 800×600.
            int calculatedHeight = (int) (viewWidth / aspectRatio);
            // 如果高度超出可用空间，则基于高度计算宽度
            if (calculatedHeight > viewHeight) {
                viewWidth = (int) (viewHeight * aspectRatio);
                calculatedHeight = viewHeight;
            }
            setMeasuredDimension(viewWidth, calculatedHeight);
        } else {
            setMeasuredDimension(viewWidth, viewHeight);
        }
    }
}
