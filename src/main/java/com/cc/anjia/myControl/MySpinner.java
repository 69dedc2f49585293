/*
 * A dropdown-style LinearLayout whose setData builds one clickable row per string, using the array
 * index as each row's view id, with divider views between rows, and shows the first string (or
 * emptyText) in selectorText. A tap on a row reaches onClick, which uses the row's id as an index
 * into items to update the text and notify the listener with this spinner's id, the index and the
 * string. setVisibility also notifies the listener with index 0, passing the first item when shown
 * and "" when hidden.
 */
package com.cc.anjia.myControl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;

public class MySpinner extends LinearLayout implements View.OnClickListener{
	LinearLayout itemContainer;
	String [] items;
	PopupWindow popupWindow;
	OnItemSelectListener listener;
	LayoutInflater inflater;
	TextView selectorText;
	/**
	 * Doubles as a sentinel: getCurrentSelectorItem returns "" whenever the shown text equals this
	 * string, including a real item with the same text.
	 */
	String emptyText="没有可以显示的数据";
	OnClickListener toggleListener=new SpinnerClickListener(this);
	
	public MySpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater=LayoutInflater.from(context);
		addView(inflater.inflate(R.layout.my_spinner, new RelativeLayout(context)));
		itemContainer=new LinearLayout(context);
		itemContainer.setOrientation(LinearLayout.VERTICAL);
		itemContainer.setBackgroundResource(R.drawable.layout_block);
		selectorText=(TextView)findViewById(R.id.selector);
		findViewById(R.id.open).setOnClickListener(toggleListener);
		selectorText.setOnClickListener(toggleListener);
	}
	public MySpinner setListener(OnItemSelectListener listener){
		this.listener=listener;
		return this;
	}
	/**
	 * 返回当前选中的
	 * @return String
	 */
	public String getCurrentSelectorItem(){
		boolean isEmpty=emptyText.equals(selectorText.getText().toString());
		return isEmpty?"":selectorText.getText().toString();
	}
	@Override
	public void onClick(View v) {
		if(popupWindow!=null) popupWindow.dismiss();
		// Only rows get this listener, and their ids were set to 0..items.length-1 in setData, so
		// the id indexes items directly.
		selectorText.setText(items[v.getId()]);
		if(listener!=null) listener.onItemSelected(getId(), v.getId(), items[v.getId()]);
	}
	public void setData(String [] items){ 
		// items must be non-null because the loop reads items.length; an empty array leaves the
		// container empty and shows emptyText.
		this.items=items;
		itemContainer.removeAllViews();
		for(int i=0;i<items.length;i++){
			View item=inflater.inflate(R.layout.my_spinner_item, new RelativeLayout(getContext()));
			((TextView)item.findViewById(R.id.text)).setText(items[i]);
			item.setId(i);
			item.setOnClickListener(this);
			itemContainer.addView(item);
			// Dividers go only between rows: three items give rows 0, 1, 2 with two dividers.
			if(i+1<items.length) itemContainer.addView(inflater.inflate(R.layout.lin, new RelativeLayout(getContext())));
		}
		if(this.items!=null && this.items.length>0){
			selectorText.setText(this.items[0]);
		}else{
			selectorText.setText(emptyText);
		}
	}
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Reports position 0 and items[0] on becoming visible, whatever row was last picked.
		if(visibility==View.VISIBLE && listener!=null && items!=null && items.length>0) listener.onItemSelected(getId(), 0, items[0]);
		if((visibility==View.INVISIBLE || visibility==View.GONE) && listener!=null && items!=null && items.length>0) listener.onItemSelected(getId(), 0, "");
	}
}
