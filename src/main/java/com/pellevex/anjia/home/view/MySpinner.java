/*
 * Custom drop-down field made of an AutoCompleteTextView and an open button inflated from
 * my_spinner. The choices appear in a PopupWindow built over a vertical list of item views.
 * setData fills that list and selects the first entry, and showPop opens it below this view or
 * below its parent. Clicking an item writes its text into the field and reports spinner id,
 * position and text to OnSelectorItemListener. Every programmatic setText is wrapped in
 * saves()/resets() so the field's own suggestion drop-down stays closed. Visibility changes also
 * report position 0 unless turned off with setNotsetVisibilityChange(false).
 */
package com.pellevex.anjia.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.method.ReplacementTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.util.zoom.T;

public class MySpinner extends LinearLayout implements View.OnClickListener {

	AutoCompleteTextView mAutoCompleteTextView;
	/**
	 * Holds item views with separator views between them, so a child's index differs from its item
	 * index; the item index is stored with setId.
	 */
	LinearLayout mMainLayout;
	LayoutInflater mLayoutInflater;
	View mOpen;
	/**
	 * A new PopupWindow is created on each showPop after the previous one is dismissed.
	 */
	PopupWindow mPoP;
	String[] mData;
	OnSelectorItemListener mOnSelectorItemListener;
	boolean isGravityToParentView = false;// 是否按照父视图Gravity显示pop
	/**
	 * Gates the listener callbacks in setVisibility; set through setNotsetVisibilityChange.
	 */
	boolean is = true;
	/**
	 * Threshold saved by saves() and restored by resets(); each saves() must be followed by
	 * resets() before the next one, or the raised value would be saved instead.
	 */
	int mUp;
	/**
	 * Text of R.string.not_show_data; getCurrentSelectorItem maps it to an empty string.
	 */
	String NotShowTextData;
	OnNotShowData mOnNotShowData;

	public MySpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLayoutInflater = LayoutInflater.from(context);
		// The inflated layout supplies R.id.selector and R.id.open, which are looked up right
		// after, so it must be added first.
		addView(mLayoutInflater.inflate(R.layout.my_spinner,
				new RelativeLayout(context)));
		mMainLayout = new LinearLayout(context);
		mMainLayout.setOrientation(LinearLayout.VERTICAL);
		mMainLayout.setBackgroundResource(R.drawable.layout_block);
		mAutoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.selector);
		findViewById(R.id.open).setOnClickListener(mPoPShowList);
		NotShowTextData = context.getString(R.string.not_show_data);
	}

	OnClickListener mPoPShowList = new OnClickListener() {
		public void onClick(View v) {
			// The popup matches the text field's width.
			showPop(mAutoCompleteTextView.getWidth());
		}
	};

	void saves() {
		mUp = mAutoCompleteTextView.getThreshold();
		// With a threshold of 1000000 characters, no text set in the meantime can open the
		// suggestion list.
		mAutoCompleteTextView.setThreshold(1000000);
	}

	void resets() {
		mAutoCompleteTextView.setThreshold(mUp);
	}

	public AutoCompleteTextView getAutoCompleteTextView() {
		return mAutoCompleteTextView;
	}

	public void show() {
		// Passes null as the view; the listener ignores its argument.
		mPoPShowList.onClick(null);
	}

	public void setTransformationMethod(ReplacementTransformationMethod passwordTransformation) {
		if (passwordTransformation != null) {
			mAutoCompleteTextView
					.setTransformationMethod(passwordTransformation);
		}
	}

	public void showPop(int with) {
		if (mData != null && mData.length > 0) {
			if (mPoP != null)
				mPoP.dismiss();
			if (mMainLayout != null) {
				// A View can have only one parent, so mMainLayout is detached from the previous
				// popup's container before a new PopupWindow takes it.
				ViewParent v = mMainLayout.getParent();
				if (v != null) {
					((ViewGroup) v).removeAllViews();
				}
			}
			// The final true makes the popup focusable, so it takes input focus while shown.
			mPoP = new PopupWindow(mMainLayout, with,
					LayoutParams.WRAP_CONTENT, true);
			mPoP.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			if (isGravityToParentView) {
				mPoP.showAsDropDown((View) getParent());
			} else {
				mPoP.showAsDropDown(MySpinner.this);
			}
		} else {
			// With null or empty data no popup opens; mOnNotShowData, if set, is used instead of
			// the NotShowTextData fallback.
			if (mOnNotShowData != null) {
				mOnNotShowData.onNot();
			}else{
				T.showShort_cc(NotShowTextData);
			}
		}
	}

	/**
	 * 设置第一次false显示列表，按照pop自身显示，设置true按照父视图显示pop
	 * */
	public void enableShowGravityToParentView(boolean is) {
		isGravityToParentView = is;
	}

	public MySpinner setOnSelectorItemListener(
			OnSelectorItemListener onSelectorItemListener) {
		mOnSelectorItemListener = onSelectorItemListener;
		return this;
	}

	/**
	 * data must be non-null, since its length is read before any check.
	 */
	public void setData(String[] data) {
		mData = data;

		this.mMainLayout.removeAllViews();
		for (int i = 0; i < data.length; i++) {
			View v = mLayoutInflater.inflate(R.layout.my_spinner_item,
					new RelativeLayout(getContext()));
			((TextView) v.findViewById(R.id.text)).setText(data[i]);
			// Each item's view id is its index into mData, which onClick uses to look up the text.
			v.setId(i);
			v.setOnClickListener(this);
			mMainLayout.addView(v);
			// Separators go only between items: 3 items give item, line, item, line, item, so 5
			// children.
			if (i + 1 < data.length) {
				mMainLayout.addView(mLayoutInflater.inflate(R.layout.lin,
						new RelativeLayout(this.getContext())));
			}
		}
		saves();
		if (mData != null && mData.length > 0) {
			mAutoCompleteTextView.setText(mData[0]);
		}
		// The posted task runs later on the UI queue, after the resets() below; it closes any
		// drop-down and reports position 0 to the listener.
		mAutoCompleteTextView.post(new Runnable() {
			public void run() {
				mAutoCompleteTextView.dismissDropDown();
				callBack(0);
			}
		});
		resets();
	}

	/**
	 * Reports position p only when a listener is set and p is inside mData; any other p is
	 * ignored.
	 */
	public void callBack(int p) {
		if (mOnSelectorItemListener != null && mData != null
				&& mData.length > p) {
			mOnSelectorItemListener.onSelectorItem(getId(), p, mData[p]);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// VISIBLE reports position 0 with the first entry, while INVISIBLE and GONE report
		// position 0 with an empty string. The threshold is raised around the callbacks, so text
		// the listener sets does not open the suggestion list.
		if (is) {
			saves();
			if (visibility == View.VISIBLE
					&& mOnSelectorItemListener != null && mData != null
					&& mData.length > 0) {
				mOnSelectorItemListener.onSelectorItem(getId(), 0, mData[0]);
			}
			if (visibility == View.INVISIBLE ||
				visibility == View.GONE) {
				if (mOnSelectorItemListener != null && mData != null
						&& mData.length > 0) {
					mOnSelectorItemListener.onSelectorItem(getId(), 0, "");
				}
			}
			resets();
		}
	}

	public void setNotsetVisibilityChange(boolean is) {
		this.is = is;
	}

	public interface OnSelectorItemListener {
		/**
		 * spinnerId：当前下拉框的id
		 * 
		 * @param position
		 *            ：选中了id中的分组中那一个条目的id
		 * @param str
		 *            ：选中了id中的分组中那一个条目id对应的条目内容
		 * */
		void onSelectorItem(int spinnerId, int position, String str);
	}

	public String getCurrentSelectorItem() {
		// Returns the field text, or "" when it equals the no-data text.
		return NotShowTextData.equals(mAutoCompleteTextView.getText().toString()) ? "" :  mAutoCompleteTextView.getText()
						.toString();
	}

	public void onClick(View v) {
		saves();
		if (mPoP != null) {
			mPoP.dismiss();
		}
		// v.getId() is the index assigned in setData, so only item views from setData may use this
		// listener.
		mAutoCompleteTextView.setText(mData[v.getId()]);
		resets();
		if (mOnSelectorItemListener != null) {
			mOnSelectorItemListener.onSelectorItem(getId(), v.getId(),
					mData[v.getId()]);
		}
	}

	public String getNotDataShowText() {
		return NotShowTextData;
	}

	/**
	 * 取消输入框
	 * */
	public void cancelEditTextOut() {
		// TYPE_NULL turns off typed input, and clicking the field then opens the popup just like
		// the open button.
		mAutoCompleteTextView.setInputType(InputType.TYPE_NULL);
		mAutoCompleteTextView.setOnClickListener(mPoPShowList);
	}

	public void setOnNotShowData(OnNotShowData o) {
		this.mOnNotShowData = o;
	}

	public interface OnNotShowData {
		void onNot();
	}

}
