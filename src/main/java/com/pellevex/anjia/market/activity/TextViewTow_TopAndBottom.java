/*
 * Compound view made of two stacked TextViews inflated from a layout. Index 0 of its styleable
 * attributes gives a string resource for the bottom text. Index 1, when true, hides the
 * lin_vertical view. The public setters change either text at runtime.
 */
package com.pellevex.anjia.market.activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;

public class TextViewTow_TopAndBottom extends LinearLayout {

	public TextViewTow_TopAndBottom(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		addView(View.inflate(context, R.layout.tow_textview_top_and_bottom, null));
		mTextViewBottom=(TextView) findViewById(R.id.bottom_text);
		mTextViewContext=(TextView) findViewById(R.id.context_text);
		TypedArray type=context.obtainStyledAttributes(attrs, R.styleable.tow_top_and_bottom);
		// -1 is the fallback returned when index 0 is not set, so the bottom text keeps its layout
		// value in that case.
		if(type.getResourceId(0, -1)!=-1){
			mTextViewBottom.setText(type.getResourceId(0, -1));
		}
		if(type.getBoolean(1, false)){
			findViewById(R.id.lin_vertical).setVisibility(View.INVISIBLE);
		}
		// Recycled only after both attributes are read, because the TypedArray cannot be read
		// after recycling.
		type.recycle();
	}
	public TextView mTextViewBottom,mTextViewContext;
	public void setBottomText(String text){
		this.mTextViewBottom.setText(text);
	}
	public void setContextText(String text){
		this.mTextViewContext.setText(text);
	}
}
