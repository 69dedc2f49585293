/*
 * Builds an icon with a caption by inflating R.layout.icon and filling it from the attribute set
 * ItemView uses: index 1 is drawn as the image background and index 0 is the caption text.
 */
package com.cc.anjia.AppMain.IconView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.Styleables;

public class Icon extends LinearLayout
{
	public Icon(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray typeArray = context.obtainStyledAttributes(attrs,
				Styleables.itemAttrs);

		// With a null root, the inflated view is returned as is, with no layout params from a
		// parent, and is then added to this layout.
		View view = LayoutInflater.from(context).inflate(R.layout.icon, null);
		((ImageView) view.findViewById(R.id.image))
				.setBackgroundResource(typeArray.getResourceId(1, -1));
		((TextView) view.findViewById(R.id.text))
				.setText(typeArray.getResourceId(0, -1));
		this.addView(view);
		typeArray.recycle();
	}

}
