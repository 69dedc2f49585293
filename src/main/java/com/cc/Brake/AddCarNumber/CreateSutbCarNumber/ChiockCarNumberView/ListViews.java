/*
 * A ListView subclass whose withAdapter binds a CarNumberListAdapter and hands back the same view,
 * so binding can be chained.
 */
package com.cc.Brake.AddCarNumber.CreateSutbCarNumber.ChiockCarNumberView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViews extends ListView {

	public ListViews(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 绑定适配器
	 * 
	 * @param adapter
	 *            适配器
	 * @return 当前对象
	 */
	public final ListViews withAdapter(CarNumberListAdapter adapter) {
		setAdapter(adapter);
		// Returning this lets creating and binding the list sit in one expression.
		return this;
	}
}
