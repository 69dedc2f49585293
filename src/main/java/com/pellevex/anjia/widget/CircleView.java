/*
 * Draws a filled circle centred in the view whose diameter is the smaller side, e.g. a 40 by 60 px
 * view gets radius 20. The colour starts grey; setColor only changes the paint, so the new colour
 * appears after invaliView or any other redraw.
 */
package com.pellevex.anjia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 实心圆点，颜色由 setColor("#RRGGBB") 给出，invaliView() 重画。
 */
public class CircleView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.GRAY);
    }

    /**
     * Color.parseColor throws IllegalArgumentException for text it cannot parse.
     */
    public void setColor(String color) {
        paint.setColor(Color.parseColor(color));
    }

    public void invaliView() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
