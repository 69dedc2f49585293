/*
 * A ListView whose setItemAdapter returns itself, so callers can chain setting the adapter and the
 * click listener.
 */
package com.cc.Brake.AddCarNumber.CreateSutbCarNumber;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViews extends ListView {
	public ListViews(Context c, AttributeSet a) {
		super(c, a);
	}

	public ListViews setItemAdapter(ItemAdapter adapter) {
		this.setAdapter(adapter);
		return this;
	}
}
