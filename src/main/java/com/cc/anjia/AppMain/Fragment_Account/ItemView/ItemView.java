/*
 * Builds an account-list row from XML attributes: a label, an optional image and an arrow, with a
 * divider layout stacked below it.
 */
package com.cc.anjia.AppMain.Fragment_Account.ItemView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.Styleables;

/**
 * 自定义组合控件
 */
public class ItemView extends LinearLayout
{

	public ItemView(Context context, AttributeSet attr)
	{
		super(context, attr);
		TypedArray ta = context.obtainStyledAttributes(attr, Styleables.itemAttrs);

		// Inflating with a root attaches the row to the new RelativeLayout and returns that
		// RelativeLayout, which is what gets added below.
		View v = LayoutInflater.from(context).inflate(
				R.layout.fragment_account_itmelayout, new RelativeLayout(context));
		((TextView) v.findViewById(R.id.text)).setText(ta.getResourceId(0, -1));
		// An image attribute that resolves to 0 hides the image; a missing one yields -1 and
		// leaves it visible.
		int p = ta.getResourceId(1, -1);
		if (p == 0)
		{
			((ImageView) v.findViewById(R.id.image)).setVisibility(View.GONE);
		}
		// The label attribute is required: without it the id is -1, and this lookup throws
		// Resources.NotFoundException. Two label texts also hide the arrow.
		String va = getContext().getString(ta.getResourceId(0, -1));
		if (va.equals("我的积分") || va.equals("版本"))
		{
			v.findViewById(R.id.show_arrow).setVisibility(View.GONE);
		}
		this.setOrientation(LinearLayout.VERTICAL);

		this.addView(v);
		this.addView(LayoutInflater.from(context).inflate(R.layout.lin, new RelativeLayout(context)));
		// Recycling has to come after the last attribute read.
		ta.recycle();
	}
}
