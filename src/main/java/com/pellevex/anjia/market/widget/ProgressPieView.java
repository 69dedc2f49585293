/*
 * Draws a round, semi-transparent backdrop with a lighter pie wedge whose angle follows a progress
 * value from 0 to 100, and optional centred text on top. Each setter stores its value and
 * invalidates the view so that onDraw repaints it.
 */
package com.pellevex.anjia.market.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 饼状进度（0-100），可在中间显示文字
 */
public class ProgressPieView extends View {

    private int progress;
    private String text;
    private boolean showText = true;
    private boolean showImage;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ProgressPieView(Context context) {
        this(context, null);
    }

    public ProgressPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(Color.argb(0x80, 0, 0, 0));
        progressPaint.setColor(Color.argb(0xC0, 0xFF, 0xFF, 0xFF));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped, so 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
        invalidate();
    }

    /** 此视图不带图片，保留开关以便调用方关闭 */
    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle uses the shorter side and is centred. For example, a 200×100 view gets a
        // 100-pixel circle starting at x 50.
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        oval.set(left, top, left + size, top + size);
        canvas.drawOval(oval, backgroundPaint);
        // The wedge starts at -90 degrees, the top, and sweeps clockwise. Progress 25 gives 90
        // degrees, a quarter pie ending at the right.
        canvas.drawArc(oval, -90, progress * 360f / 100f, true, progressPaint);
        if (showText && text != null) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Offsetting the baseline by the mean of the font's top and bottom centres the glyphs
            // vertically in the view.
            canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (fm.top + fm.bottom) / 2f, textPaint);
        }
    }
}
