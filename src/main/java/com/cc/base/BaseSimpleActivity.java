/*
 * Title-less activity base. The feature is requested in onCreate and has to precede
 * setContentView, so subclasses call setContentLayout only after super.onCreate.
 */
package com.cc.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * 旧版不带标题栏的简单界面：setContentLayout 放入内容布局，setTitleResource 设定窗口标题。
 */
public abstract class BaseSimpleActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public void setContentLayout(int layoutId) {
		setContentView(layoutId);
	}

	public void setTitleResource(int titleId) {
		setTitle(titleId);
	}
}
