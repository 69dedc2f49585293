/*
 * Compound view that inflates R.layout.icon and fills it from two resource-id attributes of the
 * iconAttribute styleable: index 1 sets the image background and index 0 the label text. getText
 * returns the label's current text. Both attributes are needed, because a missing text id passes
 * -1 to setText(int), which fails the resource lookup.
 */
package com.cc.anjia.myControl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;

public class Icon extends LinearLayout {
	public Icon(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array=context.obtainStyledAttributes(attrs, com.pellevex.anjia.Styleable.iconAttribute);
		View view=LayoutInflater.from(context).inflate(R.layout.icon, null);
		((ImageView)view.findViewById(R.id.image)).setBackgroundResource(array.getResourceId(1, -1));
		textView=(TextView)view.findViewById(R.id.text);
		textView.setText(array.getResourceId(0, -1));
		addView(view);
	    // The TypedArray is released once both ids are read, and must not be used after this.
	    array.recycle();
	}
	TextView textView;
	public String getText()
	{
		return textView.getText().toString();
	}
}
