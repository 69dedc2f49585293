/*
 * Draws a line chart into a given CardView, one line per value row, with labels along the bottom.
 * Labels and values are set first. init then swaps a fresh ChartView into the card, and that view
 * reads the current arrays on every draw. The vertical axis is scaled to the largest value so the
 * top of the plot area means that maximum.
 */
package com.pellevex.anjia.crowdfunding.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 收益折线图：在给定的 CardView 里按标签画出每组数值的折线（纵轴按最大值缩放）
 */
public class LineCardOne {

    /**
     * Rows take colours in turn by index modulo 2: row 0 orange, row 1 blue, row 2 orange again.
     */
    private static final int[] LINE_COLORS = {Color.parseColor("#F97952"), Color.parseColor("#4A90E2")};

    private final CardView card;
    private final Context context;
    /**
     * Empty defaults, so drawing before the setters ends at once rather than failing.
     */
    private String[] mLabels = new String[0];
    private float[][] mValues = new float[0][];

    public LineCardOne(CardView card, Context context) {
        this.card = card;
        this.context = context;
    }

    /**
     * Stores the given array itself. Later changes show up at the next redraw.
     */
    public void setmLabels(String[] mLabels) {
        this.mLabels = mLabels;
    }

    public void setmValues(float[][] mValues) {
        this.mValues = mValues;
    }

    /** 画出图表（替换卡片里原有的图） */
    public void init() {
        // Clears the card first so calling init again replaces the chart instead of stacking
        // views.
        card.removeAllViews();
        card.addView(new ChartView(context), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private class ChartView extends View {
        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ChartView(Context context) {
            super(context);
            float density = getResources().getDisplayMetrics().density;
            linePaint.setStrokeWidth(2 * density);
            textPaint.setColor(Color.GRAY);
            textPaint.setTextSize(10 * density);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The labels set the number of x positions, and rows longer than that are cut off.
            int count = mLabels.length;
            if (count == 0) {
                return;
            }
            // Starts at 0, so negative values never become the maximum. If no value is above 0,
            // max stays 0 and every point is drawn on the baseline.
            float max = 0;
            for (float[] row : mValues) {
                for (float value : row) {
                    max = Math.max(max, value);
                }
            }
            // The margin is twice the label text size. With 10 dp text at density 2 it is 40 px on
            // every side.
            float pad = textPaint.getTextSize() * 2;
            float width = getWidth() - 2 * pad;
            float height = getHeight() - 2 * pad;
            // Points are spread evenly edge to edge. For a 480 px view with 40 px margins and 5
            // labels, width is 400 and step is 100. A single label gives step 0.
            float step = count > 1 ? width / (count - 1) : 0;
            for (int i = 0; i < count; i++) {
                // Labels sit in the bottom margin, a third of the margin above the view's bottom
                // edge, centred on their x by the CENTER alignment.
                canvas.drawText(mLabels[i], pad + i * step, getHeight() - pad / 3, textPaint);
            }
            for (int r = 0; r < mValues.length; r++) {
                linePaint.setColor(LINE_COLORS[r % LINE_COLORS.length]);
                float[] row = mValues[r];
                // A line needs two points, so the segments are one fewer than min(labels, row
                // length). A row with one value, or a single label, draws nothing.
                for (int i = 0; i + 1 < Math.min(count, row.length); i++) {
                    // Scaled from the bottom of the plot area upward. With pad 40, height 400, max
                    // 200 and value 50, y = 40 + 400 − 0.25 × 400 = 340.
                    float y1 = pad + height - (max > 0 ? row[i] / max : 0) * height;
                    float y2 = pad + height - (max > 0 ? row[i + 1] / max : 0) * height;
                    canvas.drawLine(pad + i * step, y1, pad + (i + 1) * step, y2, linePaint);
                }
            }
        }
    }
}
