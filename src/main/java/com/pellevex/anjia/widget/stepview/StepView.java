/*
 * Horizontal step bar drawn in onDraw. The width is split into equal cells, one per step, each
 * with a dot at its centre, a connector to the next dot and an optional title. Steps up to and
 * including completeStep count as done. Each setter stores a value and invalidates, and onMeasure
 * picks a height from the large radius and text size.
 */
package com.pellevex.anjia.widget.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 步骤条：一排圆点用线相连，已完成的步骤（含当前步）用完成色，当前步画大圆；标题在圆点上方
 * （setTitleBelowBar(true) 时在下方）。nextStep() 前进一步。
 */
public class StepView extends View {
    private int totalStep;
    private int completeStep;
    private List<String> stepTitles = new ArrayList<>();
    private float lineHeight;
    private float largeRadius;
    private float smallRadius;
    private int type;
    private boolean titleBelowBar;
    private int doneColor = Color.parseColor("#F97952");
    private int unDoneColor = Color.parseColor("#E0E0E0");
    private int doneLargeRadiusColor = Color.parseColor("#FCC9B9");
    private int unDoneLargeRadiusColor = Color.parseColor("#D5D5D5");
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are given in dp and converted to pixels; the text uses scaledDensity, so it
        // follows the user's font scale.
        float density = getResources().getDisplayMetrics().density;
        lineHeight = 2 * density;
        largeRadius = 10 * density;
        smallRadius = 5 * density;
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTotalStep(int totalStep) {
        this.totalStep = totalStep;
        invalidate();
    }

    public void setStepTitles(List<String> stepTitles) {
        this.stepTitles = stepTitles;
        // Titles set the step count only while it is still 0, so an explicit setTotalStep value is
        // kept.
        if (totalStep == 0) {
            totalStep = stepTitles.size();
        }
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public void setTitleBelowBar(boolean titleBelowBar) {
        this.titleBelowBar = titleBelowBar;
        invalidate();
    }

    public void setDoneColor(int doneColor) {
        this.doneColor = doneColor;
        invalidate();
    }

    public void setUnDoneColor(int unDoneColor) {
        this.unDoneColor = unDoneColor;
        invalidate();
    }

    public void setDoneLargeRadiusColor(int doneLargeRadiusColor) {
        this.doneLargeRadiusColor = doneLargeRadiusColor;
        invalidate();
    }

    public void setUnDoneLargeRadiusColor(int unDoneLargeRadiusColor) {
        this.unDoneLargeRadiusColor = unDoneLargeRadiusColor;
        invalidate();
    }

    public void setCompleteStep(int completeStep) {
        this.completeStep = completeStep;
        invalidate();
    }

    public void setLargeRadius(float largeRadius) {
        this.largeRadius = largeRadius;
        invalidate();
    }

    public void setSmallRadius(float smallRadius) {
        this.smallRadius = smallRadius;
        invalidate();
    }

    public void nextStep() {
        // Stops at the last index: with 4 steps, completeStep goes no further than 3.
        if (completeStep < totalStep - 1) {
            completeStep++;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws the larger of totalStep and the title count, so extra titles still get dots.
        int steps = Math.max(totalStep, stepTitles.size());
        if (steps == 0) {
            return;
        }
        // A 400px view with 4 steps gives 100px cells and dot centres at 50, 150, 250 and 350.
        float cellWidth = getWidth() / (float) steps;
        float textHeight = paint.getTextSize() * 1.5f;
        // With titles above, the bar sits one text line plus a large radius down. With titles
        // below, the bar sits near the top and the title baseline falls under the large circle.
        float barY = titleBelowBar ? largeRadius + 2 : textHeight + largeRadius;
        float textY = titleBelowBar ? barY + largeRadius + textHeight : textHeight * 0.8f;
        for (int i = 0; i < steps; i++) {
            float cx = cellWidth * i + cellWidth / 2;
            boolean done = i <= completeStep;
            // The connector runs from this dot's centre to the next and is drawn first, so the
            // circles cover its ends; the last step has none. It counts as done only when both
            // ends are, that is i < completeStep.
            if (i < steps - 1) {
                paint.setColor(i < completeStep ? doneColor : unDoneColor);
                canvas.drawRect(cx, barY - lineHeight / 2, cx + cellWidth, barY + lineHeight / 2, paint);
            }
            // Only the current step gets the large halo, unless type is 1; then every step gets
            // one, coloured by whether it is done.
            if (i == completeStep || type == 1) {
                paint.setColor(done ? doneLargeRadiusColor : unDoneLargeRadiusColor);
                canvas.drawCircle(cx, barY, largeRadius, paint);
            }
            paint.setColor(done ? doneColor : unDoneColor);
            canvas.drawCircle(cx, barY, smallRadius, paint);
            // Steps beyond the title list draw no title.
            if (i < stepTitles.size()) {
                paint.setColor(done ? doneColor : Color.GRAY);
                canvas.drawText(stepTitles.get(i), cx, textY, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height covers two large radii, two text sizes and 4px whatever titleBelowBar is, and
        // the width takes what the parent offers.
        int height = (int) (largeRadius * 2 + paint.getTextSize() * 2 + 4);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }
}
