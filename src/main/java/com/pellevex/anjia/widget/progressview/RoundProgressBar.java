/*
 * Ring progress view drawn entirely in onDraw from its fields. Each setter stores a value and
 * calls postInvalidate, so it may be called off the UI thread and the next frame repaints. Stroke,
 * radius and text size all derive from the smaller side. The base ring is drawn first, then the
 * progress arc, then centred text chosen by showType.
 */
package com.pellevex.anjia.widget.progressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：底环 + 进度弧，中间文字。showType 1 显示“进度+单位”（如 5人），
 * 2 显示单位文字（状态），其他显示百分比。
 */
public class RoundProgressBar extends View {
    private int max = 100;
    private int progress;
    private int showType;
    private String employer = "";
    private boolean textIsDisplayable = true;
    private int textColor = Color.parseColor("#333333");
    private int cricleColor = Color.parseColor("#E0E0E0");
    private int cricleProgressColor = Color.parseColor("#F97952");
    /**
     * -90 degrees starts the arc at twelve o'clock; positive sweeps run clockwise.
     */
    private int startAngle = -90;
    private Paint.Cap progressRoundCap = Paint.Cap.BUTT;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMax(int max) {
        this.max = max;
        postInvalidate();
    }

    public void setProgress(int progress) {
        // Negative progress becomes 0. Values above max are kept and clamped only for the arc, so
        // progress 150 of 100 still reads 150%.
        this.progress = Math.max(0, progress);
        postInvalidate();
    }

    public void setShowType(int showType) {
        this.showType = showType;
        postInvalidate();
    }

    public void setEmployer(String employer) {
        this.employer = employer;
        postInvalidate();
    }

    public void setTextIsDisplayable(boolean textIsDisplayable) {
        this.textIsDisplayable = textIsDisplayable;
        postInvalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        postInvalidate();
    }

    public void setProgressRoundCap(Paint.Cap cap) {
        this.progressRoundCap = cap;
        postInvalidate();
    }

    public void setCricleColor(int cricleColor) {
        this.cricleColor = cricleColor;
        postInvalidate();
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
        postInvalidate();
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a twelfth of the side, at least 2px. The radius subtracts a full stroke,
        // keeping the ring inside the view: a 120px side gives stroke 10 and radius 50.
        float stroke = Math.max(2f, size / 12f);
        float radius = size / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // The base ring always uses a butt cap; only the progress arc uses the configurable cap.
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setColor(cricleColor);
        canvas.drawCircle(cx, cy, radius, paint);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setColor(cricleProgressColor);
        paint.setStrokeCap(progressRoundCap);
        // The sweep is the clamped fraction of a full turn: progress 30 of 120 gives 90 degrees. A
        // max of 0 or below draws no arc.
        float sweep = max > 0 ? 360f * Math.min(progress, max) / max : 0;
        canvas.drawArc(oval, startAngle, sweep, false, paint);
        if (textIsDisplayable) {
            String text;
            if (showType == 1) {
                text = progress + employer;
            } else if (showType == 2) {
                text = employer;
            } else {
                // Integer division rounds down, so 1 of 3 shows 33%.
                text = (max > 0 ? progress * 100 / max : 0) + "%";
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            // Text scales with the ring: radius 50 gives 20px.
            paint.setTextSize(radius / 2.5f);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Top and bottom are measured from the baseline, so subtracting their mean centres the
            // text vertically on cy.
            canvas.drawText(text, cx, cy - (fm.top + fm.bottom) / 2, paint);
        }
    }
}
