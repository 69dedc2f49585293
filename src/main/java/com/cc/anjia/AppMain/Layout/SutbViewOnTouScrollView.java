/*
 * A ScrollView whose interception of touch events also depends on a GestureDetector bound to a
 * ScrollGestureListener for this view.
 */
package com.cc.anjia.AppMain.Layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 仅当手势检测器也接受时才拦截触摸事件的ScrollView
 */
public class SutbViewOnTouScrollView extends ScrollView
{

	public SutbViewOnTouScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Reset to true on every ACTION_UP seen during interception.
	 */
	boolean touchReleased = true;// TouchEvent是否已释放

	private GestureDetector gestureDetector = new GestureDetector(new ScrollGestureListener(this));

	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)
			touchReleased = true;
		// Because && short-circuits, the detector only receives events that the ScrollView itself
		// would intercept.
		return super.onInterceptTouchEvent(event)
				&& gestureDetector.onTouchEvent(event);
	};
}
