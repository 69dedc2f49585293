/*
 * Transparent, title-less activity that shows a full-width PopupWindow holding a PurseAnimView
 * labelled with the "extra" intent string. After 4.5 s it dismisses the popup and finishes.
 * Showing is deferred with layout.post, and both posted tasks check the shared destroyed flag, so
 * neither acts once onDestroy has run. onDestroy also dismisses a popup that is still showing.
 */
package com.cc.anjia.myControl;

import android.app.Service;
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

import com.cc.base.BaseActivity3;

public class Activity_PurseAnim extends BaseActivity3 
{
	void showPopup(View parent) 
	{   
	
		PurseAnimView v = new PurseAnimView(this,null); // 创建弹出的自定义视图
		String extra = getIntent().getStringExtra("extra");
		// 17 为视图中文字控件的 id
		((PurseTextView)v.findViewById(17)).setText(extra==null?"":extra);
	    WindowManager windowManager = (WindowManager) getSystemService(Service.WINDOW_SERVICE);
	    Display display = windowManager.getDefaultDisplay();
	    Rect outRect1 = new Rect(); 
	    // For example, with a 1920-pixel display and a visible-frame top of 72, the popup is 1848
	    // pixels high.
	    getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect1); 
        int statusBarHeight1= display.getHeight() - outRect1.top; // 屏幕高度减去状态栏高度
	    PopupWindow pop = new PopupWindow(v,display.getWidth(), statusBarHeight1); // 创建PopupWindow实例,宽度为屏幕宽度
	    pop.showAtLocation(parent, Gravity.CENTER, 0, 0); // 显示popWindow,第一个参数可以为Activity中的任何一个View 
		// Kept so onDestroy can dismiss a popup that is still visible.
		popup = pop;
		// Closes the popup and the activity 4500 ms after it appears.
		new Handler().postDelayed(new DismissPopupTask(this, pop),4500);
	}  
	boolean destroyed=false;
	PopupWindow popup;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed=false;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout=new LinearLayout(this);
        layout.setBackgroundColor(Color.parseColor("#00000000"));
        setContentView(layout);
        // Posting defers the popup until the layout is attached to a window, since a PopupWindow
        // needs a window token from its parent view.
        layout.post(new ShowPopupTask(this, layout));
    }

    @Override
	public void onClick(View v) {}
    
	@Override
	protected void onDestroy() {
		if (popup != null && popup.isShowing())
			popup.dismiss();
		super.onDestroy();
		// Set after teardown so any task still queued on the Handler or the view sees it and does
		// nothing.
		destroyed=true;
	}

	/** 弹出动画（界面已关闭则不弹） */
	static class ShowPopupTask implements Runnable {
		final Activity_PurseAnim activity;
		final View parent;

		ShowPopupTask(Activity_PurseAnim activity, View parent) {
			this.activity = activity;
			this.parent = parent;
		}

		@Override
		public void run() {
			if (!activity.destroyed)
				activity.showPopup(parent);
		}
	}

	/** 动画播完后收起弹窗并关闭界面 */
	static class DismissPopupTask implements Runnable {
		final Activity_PurseAnim activity;
		final PopupWindow pop;

		DismissPopupTask(Activity_PurseAnim activity, PopupWindow pop) {
			this.activity = activity;
			this.pop = pop;
		}

		@Override
		public void run() {
			if (!activity.destroyed) {
				pop.dismiss();
				activity.finish();
			}
		}
	}

}
