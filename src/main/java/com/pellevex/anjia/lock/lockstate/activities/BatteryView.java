/*
 * Draws a battery icon whose inner bar shows a charge level held in mPower. The value starts at
 * 100, and setmPower clamps it and requests a redraw.
 */
package com.pellevex.anjia.lock.lockstate.activities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 门锁电量图标：电池外框加按电量（0-100）填充的电芯，电量低于20时显示红色。
 */
public class BatteryView extends View {
    private int mPower = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BatteryView(Context context) {
        super(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmPower(int power) {
        // Clamping keeps the fill inside the outline; for example, 130 becomes 100 and -5 becomes
        // 0.
        mPower = Math.max(0, Math.min(100, power));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = 2f;
        // Example with a 120 by 40 view: the head is 10 wide, the body ends at 108, and the head
        // spans x 108 to 118 and y 13.3 to 26.7.
        float headWidth = getWidth() / 12f;
        float bodyRight = getWidth() - headWidth - stroke;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.GRAY);
        canvas.drawRect(new RectF(stroke, stroke, bodyRight, getHeight() - stroke), paint);
        paint.setStyle(Paint.Style.FILL);
        // The paint is still gray here, so the head is filled in the outline color.
        canvas.drawRect(new RectF(bodyRight, getHeight() / 3f, getWidth() - stroke, getHeight() * 2 / 3f), paint);
        paint.setColor(mPower < 20 ? Color.RED : Color.parseColor("#4CAF50"));
        float inner = stroke * 2;
        // The fill runs from 4 to 4 + 100 * mPower / 100 in that example, so 50 reaches 54 and 100
        // reaches 104.
        float fillRight = inner + (bodyRight - inner * 2) * mPower / 100f;
        canvas.drawRect(new RectF(inner, inner, fillRight, getHeight() - inner), paint);
    }
}
