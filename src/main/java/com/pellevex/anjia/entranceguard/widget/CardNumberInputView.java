/*
 * An EditText that opens a numeric keyboard and caps the input length. Callers can read the cap
 * through getCardNumberLength.
 */
package com.pellevex.anjia.entranceguard.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 门禁卡号输入框：只能输入数字，最多为卡号的位数（卡面印的10位卡号）。
 */
public class CardNumberInputView extends EditText {
    /**
     * 卡号位数
     */
    private static final int CARD_NUMBER_LENGTH = 10;

    public CardNumberInputView(Context context) {
        // Each shorter constructor delegates down with the platform editTextStyle, so creation
        // from XML and from code ends in the same setup.
        this(context, null);
    }

    public CardNumberInputView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CardNumberInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces any existing filters, so an android:maxLength set in XML is
        // overridden by this cap.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CARD_NUMBER_LENGTH)});
    }

    public int getCardNumberLength() {
        return CARD_NUMBER_LENGTH;
    }
}
