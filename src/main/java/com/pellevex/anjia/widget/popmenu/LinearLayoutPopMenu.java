/*
 * A LinearLayout that lays out its children vertically, centres them and paints a white
 * background, all set up in the constructor.
 */
package com.pellevex.anjia.widget.popmenu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;

public class LinearLayoutPopMenu extends LinearLayout {
	public LinearLayoutPopMenu (Context context) {
		super (context);
		setGravity (Gravity.CENTER);
		setOrientation (VERTICAL);
		setBackgroundColor (Color.WHITE);
	}
}
