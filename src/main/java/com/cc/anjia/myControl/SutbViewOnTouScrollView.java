/*
 * ScrollView that lets touched child views keep their gestures: it intercepts only when ScrollView
 * itself would and the gesture detector also returns true.
 */
package com.cc.anjia.myControl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Description: ScrollView 上触摸子View不能滚动处理
 * 
 */
public class SutbViewOnTouScrollView extends ScrollView {

	private GestureDetector gestureDetector = new GestureDetector(new ScrollGestureListener(this));
	boolean touchIntercepted = true;
	
	public SutbViewOnTouScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(ev.getAction()== MotionEvent.ACTION_UP){ 
			System.out.println("i####p");  
        }  
		touchIntercepted = true;
		// Order matters: because of short-circuiting, the detector only sees events that
		// ScrollView already wants to intercept.
		return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
	}
}
