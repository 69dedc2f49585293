/*
 * Text view styled entirely in the constructor: centered, bold, 22 sp (scaled by the user's font
 * size) and a fixed color. Because these setters run after super, they override the same
 * attributes given in XML.
 */
package com.cc.anjia.myControl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 钱包动画下方的文字：居中、加粗的金色大字
 */
public class PurseTextView extends TextView {

	public PurseTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		setTextColor(Color.parseColor("#B8860B"));
		setTypeface(Typeface.DEFAULT_BOLD);
	}
}
