/*
 * Shows a list of menu entries in a PopupWindow and reports the id of the tapped entry. Each
 * constructor installs an anonymous MenuAdapter through setAdapter, which builds one view per
 * entry at once and appends it to the supplied content view. The two constructors differ in the
 * item layout they inflate and in how separators are drawn. Every item's click goes to onClick,
 * which dismisses the window and passes the view id to the listener. The show methods dim the
 * activity's content view to 0.7 alpha, and the dismiss listener puts it back to 1.
 */
package com.pellevex.anjia.widget.popmenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;

public class PopMenu extends PopupWindow implements View.OnClickListener {
	OnMenuChoiceListener onMenuChoiceListener;
	ViewGroup contentView;
	MenuAdapter adapter;

	Activity activity;
	View view = null;

	public PopMenu(final ViewGroup contentView, final Menu data[], Activity context, OnMenuChoiceListener onMenuChoiceListener, View view) {
		super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.contentView = contentView;
		this.activity = context;
		// contentView must already be assigned here, because setAdapter builds the items
		// immediately and addView appends them to contentView.
		this.setAdapter(new MenuAdapter() {
			@Override
			public View getView(int item) {
				View v = new RelativeLayout(context);
				// Inflating with a root attaches menu_item to the new RelativeLayout and returns
				// that layout, so v is the wrapper that holds the button.
				v = View.inflate(context, R.layout.menu_item, (ViewGroup) v);
				Button b = (Button) v.findViewById(R.id.item);
				b.setText(data[item].getItemName());
				// The button takes the entry's id, and onClick later forwards that id.
				b.setId(data[item].getId());
				b.setOnClickListener(PopMenu.this);
				// getView itself adds a separator ahead of every item but the first, so n items give n-1
				// separators. Each further getView call adds more.
				if (item != 0) {
					View line = new RelativeLayout(context);
					line = View.inflate(context, R.layout.menu_lin, (ViewGroup) line);
					contentView.addView(line);
				}


				return v;
			}

			@Override
			public int getCount() {
				return data.length;
			}

		});

		this.onMenuChoiceListener = onMenuChoiceListener;
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.contentView = contentView;
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setBackground(1f);
			}
		});

	}

	public PopMenu(final ViewGroup contentView, final Menu data[], Activity context, OnMenuChoiceListener onMenuChoiceListener) {
		super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.contentView = contentView;
		this.activity = context;
		// activity and contentView are set first because getView and addView run inside this call.
		this.setAdapter(new MenuAdapter() {

			@Override
			public View getView(int item) {

				View v = activity.getLayoutInflater().inflate(R.layout.popup_menu_item, null);

				TextView tv = (TextView) v.findViewById(R.id.itemText);

				tv.setText(data[item].getItemName());
				v.setId(data[item].getId());

				v.setOnClickListener(PopMenu.this);

				// Only the last entry hides its len view. For example, with 3 entries, items 0 and
				// 1 keep it.
				if (data.length - 1 == item) {
					v.findViewById(R.id.len).setVisibility(View.GONE);
				}

				return v;
			}

			@Override
			public int getCount() {
				return data.length;
			}

		});

		this.onMenuChoiceListener = onMenuChoiceListener;
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setBackground(1f);
			}
		});
	}


	/**
	 * Appends items 0 to count-1 in order, and a null adapter or a zero count adds nothing.
	 * contentView is never cleared, so a second setAdapter call adds its items after the existing
	 * ones.
	 */
	void initItemView() {
		if (adapter == null || adapter.getCount() == 0)
			return;
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i));
		}
	}

	void addView(View view) {

		contentView.addView(view);
	}

	public void setAdapter(MenuAdapter adapter) {
		this.adapter = adapter;
		initItemView();
	}

	public abstract class MenuAdapter {
		public abstract View getView(int item);

		public abstract int getCount();
	}

	/**
	 * Receives the id set on the clicked item view from its Menu entry, not the entry's index.
	 */
	public interface OnMenuChoiceListener {
		public void onMenuChoicePosition(int id);
	}

	@Override
	public void showAsDropDown(View parent) {
		// Dims the activity content once the window is shown. onDismiss restores it.
		super.showAsDropDown(parent);
		setBackground(0.7f);
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
		setBackground(0.7f);
	}


	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		setBackground(0.7f);
	}

	/**
	 * Finds android.R.id.content on first use and caches it in view, then sets its alpha, where 1f
	 * is fully opaque.
	 */
	void setBackground(float alpha){
		if (view == null) {
			view = activity.findViewById(android.R.id.content);
		}
		view.setAlpha(alpha);
	}
	@Override
	public void onClick(View v) {
		dismiss();
		if (onMenuChoiceListener != null)
			onMenuChoiceListener.onMenuChoicePosition(v.getId());
	}
}
