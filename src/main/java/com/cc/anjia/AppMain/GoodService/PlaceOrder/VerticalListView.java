/*
 * Makes a ListView work inside an outer pager that is its fourth ancestor: that ancestor is
 * blocked from stealing touches while the list can scroll, and a downward drag with the list
 * already at its top is handed back to it. canScroll measures the room left to scroll, and
 * dispatchTouchEvent uses it on each move.
 */
package com.cc.anjia.AppMain.GoodService.PlaceOrder;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 解决 listView 与外层 viewpager 的滑动冲突问题
 *
 */
public class VerticalListView extends ListView {



	public VerticalListView(Context context) {
		super(context);
	}

	public VerticalListView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * Y of the last event, updated on every move so that each move is measured against the one
	 * before it.
	 */
	float startY = 0;

	/**
	 * A negative direction asks whether the list can scroll up; any other value asks whether it
	 * can scroll down.
	 */
	public boolean canScroll(int direction){
		boolean scrollable = true;
		boolean result = false;
		int offset = computeVerticalScrollOffset();

		int range = computeVerticalScrollRange()-computeVerticalScrollExtent();

		// Content that fits entirely on screen gives a range of 0, which counts as not scrollable
		// either way.
		if(range==0)return  result;
		if(direction<0){
			scrollable=offset<=0? false:true;
		}else{
			// For example, with a range of 500, an offset of 499 or more counts as already at the
			// bottom.
			int i = range-1;
			scrollable=offset>=i? false:true;
		}

		result = scrollable;
		return result;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
	
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			// Assumes at least four ancestors; a shallower hierarchy throws.
			getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);

			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);

			break;

		case MotionEvent.ACTION_MOVE:
			// A negative value means the finger moved down since the last event.
			float direction = startY - ev.getY();
			startY = ev.getY();
			
			Log.i("msg", "scroll:" + getScrollY()+ "   direction:"+direction);
			
			// A downward drag of more than 5 px while the list is at its top goes to the outer
			// pager.
			if(canScroll(-1)==false && direction<-5){
				getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
				((View) getParent().getParent().getParent().getParent()).onTouchEvent(ev);
			}else {
				getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);

			}

			break;

		default:
			break;
		}
		// The event still reaches the list in every case.
		return super.dispatchTouchEvent(ev);
	}
}
