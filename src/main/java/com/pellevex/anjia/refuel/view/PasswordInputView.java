/*
 * EditText that draws itself as a row of six boxes with one dot per entered character. onDraw
 * never calls super, so the text itself is never drawn. Input is limited to six numeric password
 * characters and the cursor is hidden. The listener fires after every text change, not only when
 * six digits are reached, so the receiver must check getOriginText().length() itself.
 */
package com.pellevex.anjia.refuel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 6 位支付密码输入框：画 6 个格子，已输入的位显示圆点；每次输入变化回调 OnFinishListener
 */
public class PasswordInputView extends EditText {
    private static final int LENGTH = 6;
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnFinishListener onFinishListener;

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Replaces any filters set in XML. Typing and pasting are both capped at six characters.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        // Number class with the password variation, so a numeric keyboard is shown.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setCursorVisible(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.parseColor("#C9C9C9"));
        dotPaint.setColor(Color.BLACK);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onFinishListener != null) {
                    // Fires after every change, deletions included.
                    onFinishListener.setOnPasswordFinished();
                }
            }
        });
    }

    public String getOriginText() {
        return getText().toString();
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cells are of equal width: a 600 px wide view gives 100 px cells, with dividers at 100,
        // 200, 300, 400 and 500.
        float cell = getWidth() / (float) LENGTH;
        int height = getHeight();
        // Inset by 1 px so the 2 px stroke, which is centred on the edge, is not half clipped.
        canvas.drawRect(1, 1, getWidth() - 1, height - 1, borderPaint);
        for (int i = 1; i < LENGTH; i++) {
            canvas.drawLine(cell * i, 0, cell * i, height, borderPaint);
        }
        // An eighth of the smaller of cell width and height: 100 px cells in an 80 px tall view
        // give 10 px dots.
        float radius = Math.min(cell, height) / 8;
        // One dot per character, centred in its cell. The length filter keeps the count at six or
        // less, matching the cells.
        for (int i = 0; i < getText().length(); i++) {
            canvas.drawCircle(cell * i + cell / 2, height / 2f, radius, dotPaint);
        }
    }

    /**
     * Invoked after every edit.
     */
    public interface OnFinishListener {
        void setOnPasswordFinished();
    }
}
