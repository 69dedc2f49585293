/*
 * Builds one account-menu row from XML attributes: attribute index 0 supplies the label text
 * resource and index 1 an optional icon. The inflated row is stacked vertically above an inflated
 * divider layout.
 */
package com.cc.anjia.AppMain.Fragment_Account;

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
import com.pellevex.anjia.Styleable;

public class ItemView extends LinearLayout{

	public ItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 读取自定义属性
		TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.iconAttribute);
		// 布局填充器
		View view = LayoutInflater.from(context).inflate(
				R.layout.fragment_account_itmelayout, new RelativeLayout(context));
		
		((TextView) view.findViewById(R.id.text)).setText(typedArray
				.getResourceId(0, -1));
		// An unset icon attribute reads as 0, which hides the image view instead of leaving an
		// empty slot.
		if (typedArray.getResourceId(1, 0) != 0) {
			((ImageView) view.findViewById(R.id.image))
					.setBackgroundResource(typedArray.getResourceId(1, -1));
		} else {
			((ImageView) view.findViewById(R.id.image))
					.setVisibility(View.GONE);
		}
		String name = getContext().getString(typedArray.getResourceId(0, -1));
		// Rows whose resolved label equals either of these two texts lose the trailing arrow; the
		// check uses the loaded string, so a label loaded in another language keeps its arrow.
		if (name.equals("开闸金币") || name.equals("版本")) {
			view.findViewById(R.id.show_arrow).setVisibility(View.GONE);
		}
		// linearLayout主布局设置垂直排列
		setOrientation(LinearLayout.VERTICAL);
	
		
		addView(view);
		addView(LayoutInflater.from(context).inflate(R.layout.lin,
				new RelativeLayout(context)));
		// Recycling has to come last because the attribute array is read above.
		typedArray.recycle();
	}

}
