/*
 * Reports scroll state through ScrollStateListener: it is at the top only when scrollY is 0, and
 * it never reports being at the bottom, so bottom-triggered behaviour cannot start from this view.
 */
package com.cc.anjia.AppMain.Fragment_Account;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.cc.anjia.PublicClass.ScrollStateListener;

public class PullScrollView extends ScrollView implements ScrollStateListener{

	public PullScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	@Override
	public boolean isAtTop() {
		return getScrollY() == 0;
	}

	@Override
	public boolean isAtBottom() {
		return false;
	}
}
