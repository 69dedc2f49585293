/*
 * Reports a scroll as vertical when its Y distance exceeds its X distance. For example, dx 3 and
 * dy 10 gives true, while a tie or dx 10 and dy 3 gives false.
 */
package com.cc.anjia.myControl;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * SutbViewOnTouScrollView 的手势判断：纵向滑动为主时才让 ScrollView 拦截，
 * 横向滑动留给触摸到的子控件。
 */
class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

	final SutbViewOnTouScrollView scrollView;

	ScrollGestureListener(SutbViewOnTouScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return Math.abs(distanceY) > Math.abs(distanceX);
	}
}
