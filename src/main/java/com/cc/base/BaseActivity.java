/*
 * Base activity that puts a title bar with a back button over a content container. It fills the
 * container from getLayoutId and then passes the content root to onSetViewParameter.
 * onTitleChanged copies any setTitle text into the bar. The activity holds at most one message
 * dialog, whose buttons report to the subclass's onClick; it is dismissed on destroy.
 */
package com.cc.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.pellevex.anjia.R;

/**
 * 旧版界面的基类：标题栏加内容区。子类给出内容布局（getLayoutId）和标题（getTitleId），
 * 在 onSetViewParameter 中设置控件；点击事件（含提示框的确定、取消）都交给子类的 onClick。
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

	Dialog messageDialog;

	/** 内容布局，0 表示没有 */
	public abstract int getLayoutId();

	/** 标题文字资源，0 表示不显示标题 */
	public int getTitleId() {
		return 0;
	}

	/** 内容布局填充后调用，v 为内容布局的根视图（没有内容布局时为 null） */
	public abstract void onSetViewParameter(View v);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, because the platform rejects feature requests made
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_base_cc);
		findViewById(R.id.cc_title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (getTitleId() != 0)
			setTitle(getTitleId());
		View content = null;
		if (getLayoutId() != 0) {
			ViewGroup container = (ViewGroup) findViewById(R.id.cc_content);
			// With attachToRoot false, inflate returns the layout's own root, which is what
			// onSetViewParameter receives; with true it would return the container.
			content = getLayoutInflater().inflate(getLayoutId(), container, false);
			container.addView(content);
		}
		// Called even when there is no content layout, so implementations must accept null.
		onSetViewParameter(content);
	}

	/** 在内容区放入布局（不经 getLayoutId 时） */
	public void setContentLayout(int layoutId) {
		ViewGroup container = (ViewGroup) findViewById(R.id.cc_content);
		// Earlier content is removed first, so repeated calls replace the layout instead of
		// stacking it.
		container.removeAllViews();
		getLayoutInflater().inflate(layoutId, container, true);
	}

	/** setTitle 的标题显示在标题栏 */
	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		TextView titleText = (TextView) findViewById(R.id.cc_title_text);
		if (titleText != null)
			titleText.setText(title);
	}

	/**
	 * 显示提示框：文字 textId 按 gravity 排列，确定（R.id.dialog_super_ok）和取消
	 * （R.id.dialog_super_off）都回到 onClick，由子类决定何时 dismissMessageDialog。
	 */
	public void showMessageDialog(int textId, int gravity) {
		// Dismissing first keeps only one dialog referenced, so the one that onDestroy dismisses
		// is the one on screen.
		dismissMessageDialog();
		messageDialog = new Dialog(this);
		messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		messageDialog.setContentView(R.layout.dialog_super);
		TextView text = (TextView) messageDialog.findViewById(R.id.dialog_super_text);
		text.setText(textId);
		text.setGravity(gravity);
		messageDialog.findViewById(R.id.dialog_super_ok).setOnClickListener(this);
		messageDialog.findViewById(R.id.dialog_super_off).setOnClickListener(this);
		messageDialog.show();
	}

	public void dismissMessageDialog() {
		if (messageDialog != null) {
			messageDialog.dismiss();
			messageDialog = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing before the window goes away avoids a leaked-window error for a dialog that is
		// still showing.
		dismissMessageDialog();
		super.onDestroy();
	}
}
