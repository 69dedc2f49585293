/*
 * Vertical, centered layout built in code: a purse image above a PurseTextView with id 17, which
 * callers look up by that id to set the text. The image pops from 20% to full size around its own
 * center over 800 ms. The animation starts as soon as the view is constructed, not when it is
 * attached.
 */
package com.cc.anjia.myControl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellevex.anjia.R;

/**
 * 钱包动画：钱包图标从小放大弹出，下方文字（id 17，PurseTextView）显示所得内容
 */
public class PurseAnimView extends LinearLayout {

	public PurseAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);

		ImageView purse = new ImageView(context);
		purse.setImageResource(R.drawable.purse_anim);
		addView(purse);

		PurseTextView text = new PurseTextView(context, null);
		text.setId(17);
		addView(text);

		ScaleAnimation pop = new ScaleAnimation(0.2f, 1f, 0.2f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		pop.setDuration(800);
		purse.startAnimation(pop);
	}
}
