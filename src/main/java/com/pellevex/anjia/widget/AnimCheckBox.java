/*
 * Hand-drawn circular check box in which checked holds the logical state and progress, from 0 to
 * 1, controls the filled orange disc. A click flips the state through setChecked, which either
 * animates progress over 200 ms or jumps straight to the end value, then notifies the listener.
 * The ring colour follows checked at once while the fill follows progress, so during an uncheck a
 * grey ring surrounds a shrinking orange disc.
 */
package com.pellevex.anjia.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形勾选框：点一下切换选中（选中为橙色实心圆加白勾，未选中为灰色圆圈），变化时回调 OnCheckedChangeListener。
 */
public class AnimCheckBox extends View {
    private static final int CHECKED_COLOR = Color.parseColor("#F97952");
    private static final int UNCHECKED_COLOR = Color.parseColor("#C8C8C8");
    private boolean checked;
    /**
     * 0 when fully unchecked and 1 when fully checked; values in between exist only while an
     * animation runs.
     */
    private float progress;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path tick = new Path();
    private OnCheckedChangeListener onCheckedChangeListener;

    public AnimCheckBox(Context context) {
        this(context, null);
    }

    public AnimCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 调用方另设点击监听时由它决定是否切换
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!checked);
            }
        });
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, true);
    }

    /**
     * Setting the current value returns at once, so the listener never fires for a no-op. The
     * animation starts from the current progress value rather than from 0 or 1. The listener is
     * called immediately, before the animation finishes.
     */
    public void setChecked(boolean checked, boolean animation) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        if (animation) {
            ValueAnimator animator = ValueAnimator.ofFloat(progress, checked ? 1f : 0f);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            // Without animation the end value is set directly and a single redraw is requested.
            progress = checked ? 1f : 0f;
            invalidate();
        }
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onChange(checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Geometry comes from the smaller side: stroke is a twelfth of it but at least 2 px, and
        // the ring is inset by one stroke width; e.g. 48 px gives stroke 4 and radius 20.
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = Math.max(2f, size / 12f);
        float radius = size / 2f - stroke;
        paint.setStrokeWidth(stroke);
        // The one Paint is reconfigured for each shape, so style and colour must be set before
        // every draw call.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(checked ? CHECKED_COLOR : UNCHECKED_COLOR);
        canvas.drawCircle(cx, cy, radius, paint);
        // The fill radius scales with progress, but the tick path is built from fixed fractions of
        // the radius and drawn in full whenever progress is above 0.
        if (progress > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(CHECKED_COLOR);
            canvas.drawCircle(cx, cy, radius * progress, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            tick.reset();
            tick.moveTo(cx - radius * 0.45f, cy);
            tick.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
            tick.lineTo(cx + radius * 0.5f, cy - radius * 0.3f);
            canvas.drawPath(tick, paint);
        }
    }

    public interface OnCheckedChangeListener {
        void onChange(boolean checked);
    }
}
