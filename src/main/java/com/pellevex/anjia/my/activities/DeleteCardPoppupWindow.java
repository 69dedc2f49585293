/*
 * A popup that offers to delete a card. It inflates item_delete_card_popupwindows at full width
 * and content height, and calls the DleteCardListener only when the delete button is tapped.
 * Tapping the background area or cancel just dismisses it. Callers create it with an activity and
 * a listener and show it themselves.
 */
package com.pellevex.anjia.my.activities;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.pellevex.anjia.R;

public class DeleteCardPoppupWindow extends PopupWindow {
	
	private Activity mActivity;
	LinearLayout ll_popup;
	private DleteCardListener mDleteCardListener;

	public DeleteCardPoppupWindow(Activity activity,DleteCardListener dleteCardListener){
		mActivity = activity;
		mDleteCardListener = dleteCardListener;
		initPopView();
	}

	private void initPopView() {
		View view = mActivity.getLayoutInflater().inflate(R.layout.item_delete_card_popupwindows,null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// A non-null background together with focusable and outside-touchable lets a touch outside
		// the window dismiss it.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		
		// 设置弹出窗体的布局
		this.setContentView(view);
		
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button btn_delete = (Button) view.findViewById(R.id.btn_delete);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		// 销毁弹出框
		parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				ll_popup.clearAnimation();
			}
		});
		
		btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				ll_popup.clearAnimation();
				// The window is dismissed before the callback, so the listener runs with the popup
				// already closed.
				mDleteCardListener.deleteCard();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				ll_popup.clearAnimation();
			}
		});
	}

	/**
	 * Single callback, invoked after a tap on btn_delete.
	 */
	public interface DleteCardListener{
		public void  deleteCard();
	}
}
