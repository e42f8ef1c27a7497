/*
 * Draws a scrolling waveform from the most recent amplitudes: addAmplitude appends a value, drops
 * the oldest once more than 200 are held, and requests a redraw. onDraw joins consecutive values
 * with line segments, spreading 200 points over the full width and scaling each value by half the
 * view height around the vertical centre.
 */
package com.fd.ruler.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WaveformView extends View {
    private Paint wavePaint;
    /**
     * Oldest value first, so index 0 is drawn at the left edge.
     */
    private List<Float> amplitudes; // 存储波形数据点
    private int maxAmplitudes; // 最大数据点数量
    private float maxHeight; // 最大高度

    public WaveformView(Context context) {
        super(context);
        amplitudes = new ArrayList<>();
        maxAmplitudes = 200; // 波形数据点数量
        init();
    }

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        amplitudes = new ArrayList<>();
        maxAmplitudes = 200;
        init();
    }

    public WaveformView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        amplitudes = new ArrayList<>();
        maxAmplitudes = 200;
        init();
    }

    private void init() {
        wavePaint = new Paint();
        wavePaint.setColor(Color.parseColor("#4CAF50")); // 绿色
        wavePaint.setStrokeWidth(2);
        wavePaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maxHeight = h / 2f; // 最大高度为View高度的一半
    }

    public void addAmplitude(float amplitude) {
        amplitudes.add(amplitude);
        // 保持数据点数量不超过最大值
        if (amplitudes.size() > maxAmplitudes) {
            amplitudes.remove(0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (amplitudes.isEmpty()) return;
        float width = getWidth();
        float height = getHeight();
        float centerY = height / 2f;
        // Dividing by maxAmplitudes − 1 puts point 0 at x=0 and point 199 at the right edge; with
        // fewer points the trace fills only the left part.
        float xStep = width / (maxAmplitudes - 1);
        // 绘制波形
        for (int i = 0; i < amplitudes.size() - 1; i++) {
            float x1 = i * xStep;
            // Positive values go up: with height 400, 0.5 maps to 200 − 0.5 × 200 = 100, and
            // values past ±1 leave the view. A single stored value draws nothing, since each
            // segment needs a pair.
            float y1 = centerY - amplitudes.get(i) * maxHeight;

            float x2 = (i + 1) * xStep;
            float y2 = centerY - amplitudes.get(i + 1) * maxHeight;

            canvas.drawLine(x1, y1, x2, y2, wavePaint);
        }
    }
}
