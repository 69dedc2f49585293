/*
 * Plays a full-screen purse animation for a fixed time, then closes. onCreate shows an empty
 * transparent layout and posts showPopup to it. showPopup opens a PopupWindow holding
 * PurseAnimView and uses the shared handler to dismiss it and finish after 4500 ms. onDestroy
 * clears that handler and dismisses the popup if the activity ends first.
 */
package com.cc.anjia;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cc.anjia.myControl.PurseAnimView;
import com.cc.base.SimpleBaseActivity;

public class Activity_PurseAnim extends SimpleBaseActivity
{

	@Override
	public void onClick(View v)
	{
	};

	View layout;
	PopupWindow pop;
	Handler handler = new Handler();

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		layout = new LinearLayout(this);
		layout.setBackgroundColor(Color.parseColor("#00000000"));
		setContentView(layout);
		// Posting delays showPopup until the layout is attached, since a PopupWindow cannot be
		// shown against a view that has no window yet.
		layout.post(new Runnable()
		{
			public void run()
			{
				showPopup(layout);
			}

		});
	}

	final void showPopup(View v)
	{
		View popView = new PurseAnimView(this, null);

		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Rect frame = new Rect();
		this.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		// Height leaves out the status bar: a 1920-pixel display with a frame top of 72 gives
		// 1848.
		int popHeight = display.getHeight() - statusBarHeight;
		pop = new PopupWindow(popView, display.getWidth(), popHeight);

		pop.showAtLocation(v, Gravity.CENTER, 0, 0);
		handler.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				pop.dismiss();
				finish();
			}
		}, 4500);
	}

	@Override
	protected void onDestroy()
	{
		// Removing the pending runnable stops it from calling dismiss and finish after
		// destruction.
		handler.removeCallbacksAndMessages(null);
		if (pop != null && pop.isShowing())
		{
			pop.dismiss();
		}
		super.onDestroy();
	}
}
