/*
 * Animates a white bubble: a circle grows from the centre of a 2:1 area at the top left, then
 * splits into two circles joined by a rectangle that move apart into a widening capsule until its
 * left cap reaches the left edge. Each frame schedules the next one, and the listener is told when
 * the capsule stops. onDraw does not call the image view's own drawing, so only the bubble
 * appears.
 */
package com.pellevex.anjia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class MyBubbleView extends AppCompatImageView {
	public MyBubbleView(Context context) {
        this(context, null);
    }

    public MyBubbleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBubble(canvas);
    }

    private int mLeftX;
    private int mRightX;
    private int distance=4;
    private int mRadius;
    private Paint mPaint;

    private void drawBubble(Canvas canvas) {
        int sWidth = getWidth();
        int sHeight = getHeight();
        // Fits a 2:1 box. For example, 200x50 gives sWidth 50*2*10/11 = 90. Otherwise the height
        // becomes half the width, rounded.
        if (sWidth > sHeight * 2) {
            sWidth = sHeight * 2 * 10 / 11;
        } else {
            sHeight = (int) (sWidth * 0.5 + 0.5);
        }
        //初始化
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setColor(Color.parseColor("#ffffff"));
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeWidth(2);
            // Both centres start at the middle of the fitted width. This runs only on the first
            // frame, because mPaint stays set afterwards.
            mLeftX = sWidth / 2;
            mRightX = sWidth / 2;
        }
        // The radius grows by 4 px per frame. With sHeight 50 it passes 25 after 7 frames, and
        // from then on each frame moves the centres 4 px apart and draws the capsule at radius 25.
        if (mRadius < sHeight / 2) {
            //半径没有达到上限，继续画原圆
            canvas.drawCircle(mLeftX, sHeight / 2, mRadius, mPaint);
        } else {
            //画两个圆一个矩形
            mLeftX -= distance;
            mRightX += distance;
            canvas.drawCircle(mLeftX, sHeight / 2, sHeight / 2, mPaint);
            canvas.drawCircle(mRightX, sHeight / 2, sHeight / 2, mPaint);
            canvas.drawRect(mLeftX, 0, mRightX, sHeight, mPaint);
        }
        // Animation continues while the left cap is inside the view, so centres starting at 45
        // stop after five steps, at 25. Any later redraw still runs this method, so the centres
        // keep moving and the listener fires again.
        if (mLeftX - (sHeight / 2) > 0) {
            mRadius += distance;
            postInvalidateDelayed(0);
        } else if (mListener != null) {
            mListener.onBubbleAnimationEnd();
        }
    }

    private MyBubbleView.BubbleAnimationListener mListener;

    public void setBubbleAnimationListener(MyBubbleView.BubbleAnimationListener listener) {
        mListener = listener;
    }

    public interface BubbleAnimationListener {
        void onBubbleAnimationEnd();
    }
}
