/*
 * Draws two overlapping translucent white sine waves, each filled down to the bottom edge with one
 * vertical line per pixel column. On each frame while Constant.CAN_DRAW is true, the phase
 * advances by 0.08 and another draw is scheduled 30 ms later. Once the flag is false, the loop
 * stops after the current frame and resumes only when something else invalidates the view.
 */
package com.pellevex.anjia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pellevex.anjia.Constant;

/**
 * 个人中心头部的动态水波：Constant.CAN_DRAW 为真时不断平移重画，为假时停在当前帧。
 */
public class DynamicWave extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float offset;

    public DynamicWave(Context context) {
        this(context, null);
    }

    public DynamicWave(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicWave(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
        paint.setAlpha(90);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // A zero width would make omega infinite, so nothing is drawn until layout gives the view
        // a size.
        if (width == 0) {
            return;
        }
        // One full sine period spans the width and the amplitude is a quarter of the height, so
        // with height 200 the crests range from 50 to 150. The second wave moves 1.5 times as fast
        // and is shifted by a third of pi.
        double omega = 2 * Math.PI / width;
        float amplitude = height / 4f;
        for (int x = 0; x < width; x++) {
            float y1 = (float) (amplitude * Math.sin(omega * x + offset)) + height / 2f;
            float y2 = (float) (amplitude * Math.sin(omega * x + offset * 1.5 + Math.PI / 3)) + height / 2f;
            canvas.drawLine(x, y1, x, height, paint);
            canvas.drawLine(x, y2, x, height, paint);
        }
        if (Constant.CAN_DRAW) {
            offset += 0.08f;
            postInvalidateDelayed(30);
        }
    }
}
